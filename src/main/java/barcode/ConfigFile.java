/*
 * Keeps the path of a config.ini file and one shared Properties object. initConfig must run first:
 * it sets the path and writes a default file if none exists. getSetting then reloads that file
 * into the shared properties on every call before looking up the key, and it fails if the path was
 * never set.
 */
package barcode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public abstract class ConfigFile
{
	public static final Properties properties = new Properties();
	public static File configFile;

	public ConfigFile()
	{
	}

	public static String getSetting(String key, String defValue)
		throws IOException
	{
		try (FileInputStream in = new FileInputStream(configFile))
		{
			// load adds entries to the shared object without clearing it, so a key removed from
			// the file keeps the value it was last loaded with.
			properties.load(in);
		}
		return properties.getProperty(key, defValue);
	}

	public static void initConfig(String packageName)
		throws IOException
	{
		if (packageName != null)
			configFile = new File(packageName, "config.ini");
		else
			configFile = new File("config.ini");
		if (!configFile.exists())
		{
			FileWriter fileWriter = new FileWriter(configFile, false);
			StringBuffer content = new StringBuffer();
			content.append("[PRINTER]\r\n");
			content.append("DATAPORT=9100\r\n");
			content.append("INFORMATIONPORT=26100\r\n");
			content.append("WRITETIMEOUT=10000\r\n");
			content.append("RESPONSETIMEOUT=10000\r\n");
			fileWriter.append(content);
			fileWriter.close();
		}
	}

}
