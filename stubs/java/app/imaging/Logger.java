// Stand-in for the SII SDK's static log facade (R8 also merged its stream, file-type and raster helpers into it).
// Lines go to Timber's forest while logging is on (level above 1), and to logFile while file logging is on.
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.StreamUtil;
import timber.log.Timber;
import util.BitmapDither;

public final class Logger {
    /** Java log level as PrinterManager.enableLog sets it: 1 is off, 2..10 are LOGLEVEL 1..9. */
    public static int level = 1;
    public static File logFile;
    /** The LOGSIZEMAX code: 1 = 1 MB, 2 = 5 MB, 3 = 10 MB, 4 = 50 MB; past it the file starts again. */
    public static int storageLevel = 1;
    public static boolean fileLogging;

    public static final byte[] BMP_SIGNATURE = {'B', 'M'};
    public static final byte[] JPEG_SIGNATURE = {(byte) 0xFF, (byte) 0xD8};
    public static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
    /** Upper-cased first lines that mark an HTML file. */
    public static final String[] HTML_TAGS = {"<!DOCTYPE HTML", "<HTML"};

    private static final Logger INSTANCE = new Logger();
    private static final String[] PHASES = {"enter", "leave", "", "", "", "", "", "", "error"};

    private Logger() {}

    public static Logger getInstance() { return INSTANCE; }

    public static void prepare() {}

    public static void ensureInitialized() {}

    public static void ensureReady() {}

    public static void flush() {}

    public static void setLogLevel(int storageLogLevel) { storageLevel = storageLogLevel; }

    public static void setFileLogging(boolean enabled) { fileLogging = enabled; }

    // (tag, message, kind): kind 8 is an error, 6 and 7 are sent and received data, others are debug lines.
    public static void log(String tag, String message, int kind) { emit(kind, tag, message); }

    public static void logVerbose(String tag, String message, int kind) { emit(kind, tag, message); }

    public static void debug(String tag, String message, int kind) { emit(kind, tag, message); }

    public static void logStatus(String tag, String message, int kind) { emit(kind, tag, message); }

    public static void logText(String tag, String message, int kind) { emit(kind, tag, message); }

    public static void write(String tag, String message, int kind) { emit(kind, tag, message); }

    public static void print(String tag, String message, int kind) { emit(kind, tag, message); }

    public static void debug(String tag, String message) { emit(3, tag, message); }

    public static void print(String tag, String message) { emit(3, tag, message); }

    public static void logSync(String tag, String message) { emit(3, tag, message); }

    public static void error(String tag, String message) { emit(8, tag, message); }

    public static void logError(String tag, String message) { emit(8, tag, message); }

    // (phase, tag): 0 enter, 1 leave, 3 a step, 8 an error.
    public static void log(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void trace(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void logCall(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void logMethod(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void traceVerbose(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void traceFunction(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void enter(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void leave(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void traceLock(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void logEvent(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void logTrace(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void debugTrace(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void stamp(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void logError(int phase, String tag) { emit(phase, tag, phase(phase)); }

    public static void logConstructor(int phase, String tag) { emit(phase, tag, phase(phase)); }

    // (kind, tag, detail, message): detail 2 is a parameter, 3 a note, 4 a value set, 5 a value returned.
    public static void logMessage(int kind, String tag, int detail, String message) { emit(kind, tag, message); }

    public static void logValue(int kind, String tag, int detail, String message) { emit(kind, tag, message); }

    public static void logTagged(int kind, String tag, int detail, String message) { emit(kind, tag, message); }

    private static String phase(int phase) {
        return phase >= 0 && phase < PHASES.length ? PHASES[phase] : "";
    }

    private static void emit(int kind, String tag, String message) {
        int current;
        synchronized (Logger.class) {
            current = level;
        }
        if (current <= 1) return;
        if (kind == 8) {
            Timber.Forest.tag(tag).e("%s", message);
        } else {
            Timber.Forest.tag(tag).d("%s", message);
        }
        if (fileLogging && logFile != null) toFile(tag, message);
    }

    private static synchronized void toFile(String tag, String message) {
        long[] limits = {1L << 20, 5L << 20, 10L << 20, 50L << 20};
        long limit = limits[Math.max(0, Math.min(storageLevel - 1, 3))];
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(logFile, logFile.length() < limit)) {
            out.write(stamp + " " + tag + " " + message + "\n");
        } catch (IOException ignored) {
        }
    }

    public static String toHex(byte[] data) {
        if (data == null) return "null";
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) sb.append(String.format("%02X ", b & 0xFF));
        return sb.toString().trim();
    }

    public static String toHexString(byte[] data) { return toHex(data); }

    public static String dump(byte[] data) { return toHex(data); }

    public static String bytesToString(byte[] data) { return toHex(data); }

    public static void closeStream(Closeable c) { closeQuietly(c); }

    public static void closeReader(Closeable c) { closeQuietly(c); }

    public static void closeDescriptor(ParcelFileDescriptor c) { closeQuietly(c); }

    public static void closeQuietly(Closeable c) { StreamUtil.closeQuietly(c); }

    /** True when the file's first len bytes equal signature's. */
    public static boolean hasSignature(File file, byte[] signature, int len) {
        try (InputStream in = new FileInputStream(file)) {
            return startsWith(in, signature, len);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean hasSignatureUri(Context context, Uri uri, byte[] signature, int len) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null && startsWith(in, signature, len);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private static boolean startsWith(InputStream in, byte[] signature, int len) throws IOException {
        byte[] head = new byte[len];
        int n = 0;
        while (n < len) {
            int r = in.read(head, n, len - n);
            if (r < 0) return false;
            n += r;
        }
        for (int i = 0; i < len; i++) if (head[i] != signature[i]) return false;
        return true;
    }

    /** The raster compression format is not known here; callers then send the raster as it is. */
    public static byte[] compress(byte[] raster, int rowBytes) {
        throw new UnsupportedOperationException("raster compression is not available");
    }

    /** The bitmap as a 1-bit raster, rows padded to whole bytes, a set bit a dark pixel. */
    public static byte[] toRasterBytes(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new BitmapDither(w, h, pixels).toMonochromeBytes();
    }
}
