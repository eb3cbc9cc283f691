/*
 * Writes tab-separated log lines to a file, rotating it once it reaches a size limit. Info,
 * warning and error messages are also echoed to the Android log; debug messages are not. Each
 * level method adds the thread id to the tag and writes to the file only when currentLevel's
 * number is at least the message's number. Because currentLevel is ERROR (0), only error calls
 * reach the file. logFile has to be assigned before the first write, since a null there throws
 * outside the IOException handler.
 */
package barcode;

import app.printer.BarcodeUtil;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class FileLogger
{
	/**
	 * Filled once in the static block, mapping each level number from 0 to 3 to its enum constant.
	 */
	public static final HashMap levelsByValue = new HashMap();
	public static final boolean enabled = true;
	public static final int maxSize = 4;
	public static final LogLevel currentLevel;
	public static File logFile;

	public FileLogger()
	{
	}

	/**
	 * Synchronized so that a size check, a rotation and an append from one thread are not
	 * interleaved with another thread's. Each call opens and closes the file in append mode.
	 */
	public static synchronized void writeLine(String line)
	{
		if (enabled)
		{
			try
			{
				if (logFile.length() >= BarcodeUtil.getMaxSizeBytes(maxSize))
				{
					rotateLogFiles();
					info("", "", "Rotate log files.");
				}
				FileOutputStream fos = new FileOutputStream(logFile, true);
				fos.write(line.getBytes());
				fos.close();
			}
			catch (IOException e)
			{
				Log.e("", "Failed to write to file!");
			}
		}
	}

	/**
	 * Renames numbered files from 3 down to 0 so each moves to the next number before its own slot
	 * is taken; for example, .3 goes to .4 before .2 goes to .3. Missing numbers are skipped, and
	 * logging then continues in a fresh .0.
	 */
	public static void rotateLogFiles()
	{
		String parent = logFile.getParent();
		Log.d("", (new StringBuilder("parent: ")).append(parent).toString());
		for (int i = 3; i >= 0; i--)
		{
			File file = new File(parent, (new StringBuilder("PrinterManager.log.")).append(i).toString());
			if (!file.exists())
				continue;
			File newFile = new File(parent, (new StringBuilder("PrinterManager.log.")).append(i + 1).toString());
			Log.d("", (new StringBuilder("New file path: ")).append(newFile.getAbsolutePath()).toString());
			if (!file.renameTo(newFile))
				Log.e("", "Failed to rotate log files.");
		}

		logFile = new File(logFile.getParent(), "PrinterManager.log.0");
	}

	public static void debug(String tag, String function, String message)
	{
		tag = (new StringBuilder(String.valueOf(tag))).append("(").append(Thread.currentThread().getId()).append(")").toString();
		if (currentLevel.level >= LogLevel.DEBUG.level)
		{
			String timestamp = formatLine(LogLevel.DEBUG, function, tag, message);
			writeLine(timestamp);
		}
	}

	public static void info(String tag, String function, String message)
	{
		tag = (new StringBuilder(String.valueOf(tag))).append("(").append(Thread.currentThread().getId()).append(")").toString();
		Log.i(tag, message);
		if (currentLevel.level >= LogLevel.INFO.level)
		{
			String timestamp = formatLine(LogLevel.INFO, function, tag, message);
			writeLine(timestamp);
		}
	}

	public static void warn(String tag, String function, String message)
	{
		tag = (new StringBuilder(String.valueOf(tag))).append("(").append(Thread.currentThread().getId()).append(")").toString();
		Log.w(tag, message);
		if (currentLevel.level >= LogLevel.WARNING.level)
		{
			String timestamp = formatLine(LogLevel.WARNING, function, tag, message);
			writeLine(timestamp);
		}
	}

	public static void error(String tag, String function, String message)
	{
		tag = (new StringBuilder(String.valueOf(tag))).append("(").append(Thread.currentThread().getId()).append(")").toString();
		Log.e(tag, message);
		if (currentLevel.level >= LogLevel.ERROR.level)
		{
			String timestamp = formatLine(LogLevel.ERROR, function, tag, message);
			writeLine(timestamp);
		}
	}

	public static String formatLine(LogLevel level, String function, String tag, String message)
	{
		String timestamp = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
		String type = level.toString();
		LinkedList fields = new LinkedList();
		fields.add(timestamp);
		fields.add(tag);
		fields.add(type);
		fields.add(function);
		fields.add(message);
		StringBuilder builder = new StringBuilder();
		for (Iterator iterator = fields.iterator(); iterator.hasNext(); builder.append("\t"))
		{
			String field = (String)iterator.next();
			builder.append(field);
		}

		// Every field is followed by a tab, so the final tab is replaced with a newline; the line
		// ends with the message followed by a newline.
		String content = builder.replace(-1 + builder.length(), builder.length(), "\n").toString();
		return content;
	}

	static 
	{
		LogLevel levels[] = LogLevel.values();
		int i = 0;
		for (int length = levels.length; i < length; i++)
		{
			LogLevel level = levels[i];
			levelsByValue.put(Integer.valueOf(level.level), level);
		}

		// Fixing the level at ERROR means the level checks in debug, info and warn are always
		// false.
		currentLevel = LogLevel.ERROR;
	}
}
