/*
 * Base for printer management over a ReceivingTransport: it points the shared file log at app
 * storage on construction, checks connection and printer status before work, and checks files
 * given as local paths or file/content URIs. checkPrinterState runs cumulative checks chosen by a
 * level, reading status flags from the connection's frameParser. The file helpers reject missing,
 * oversized or typeless files, logging each rejection with the link address before throwing
 * PrinterException, and return a lower-cased extension otherwise.
 */
package app.printer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import barcode.FileLogger;
import link.ReachabilityChecker;
import link.ReceivingTransport;
import link.TimedTransport;
import util.StringUtils;

import java.io.File;
import java.util.Locale;

public abstract class PrinterManagerBase {
    /**
     * Must be true for checkPrinterState at level 0 or higher to pass.
     */
    public boolean connected = false;
    /**
     * Supplies the link address written in log lines and the frameParser status read by the
     * checks; the file helpers dereference it on both error and success paths, so it must be set
     * before they run.
     */
    public ReceivingTransport connection;
    public final Context context;

    public PrinterManagerBase(Context context) {
        this.context = context;
        String absolutePath = this.context.getExternalFilesDir(null).getAbsolutePath();
        // FileLogger.logFile is a static field, so each new manager redirects the log for every
        // FileLogger user to this directory.
        FileLogger.logFile = new File(absolutePath, "PrinterManager.log.0");
        FileLogger.info("f", "", "Set up file path to " + FileLogger.logFile.getAbsolutePath());
        // Asks the media scanner to index the log file so it can be listed through the media
        // store.
        this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(FileLogger.logFile)));
        FileLogger.info("a", "", "============ Log start ============");
    }

    /**
     * Levels are cumulative: a negative i checks nothing, 0 only the connected flag, 1 adds the
     * offline and thread checks, 2 adds the status flags; e.g. i = 2 with only coverOpen set
     * throws "Error cover open".
     */
    public final void checkPrinterState(int i) {
        try {
            if (i >= 0) {
                if (!this.connected) {
                    throw new PrinterException("No available connection.");
                }
            }
            if (i >= 1) {
                checkOffline();
                long id = Thread.currentThread().getId();
                // A current thread id of 0 is refused with the callback-body message.
                if (id == 0) {
                    throw new PrinterException("PrinterManager object should not be access in callback body.");
                }
            }
            if (i >= 2) {
                checkErrorStatus();
            }
        } catch (Throwable t) {
            // Rethrows PrinterException or any other throwable unchanged, although this method
            // declares no checked exception.
            throw sneakyThrow(t);
        }
    }

    public final String getUriFileExtension(String path) throws PrinterException {
        // Stays empty for an unknown scheme or when the content query finds no row; an unknown
        // scheme also gives size 0 below, so it fails the zero-size check first.
        String fileName = "";
        if (path == null) {
            FileLogger.error("a", this.connection.connection.getAddress2(), "File path is empty!");
            throw new PrinterException("File path is empty!");
        } else if (path.length() == 0) {
            FileLogger.error("a", this.connection.connection.getAddress2(), "File path is empty!");
            throw new PrinterException("File path is empty!");
        } else {
            Uri uri = Uri.parse(path);
            String scheme = uri.getScheme();
            char kind = 65535;
            // Maps the scheme to kind 0 for "file" and 1 for "content"; any other scheme keeps
            // 65535 and matches no case below, and the comparison is case-sensitive.
            switch (scheme.hashCode()) {
                case 3143036:
                    if (scheme.equals("file")) {
                        kind = 0;
                        break;
                    }
                    break;
                case 951530617:
                    if (scheme.equals("content")) {
                        kind = 1;
                        break;
                    }
                    break;
            }
            switch (kind) {
                case 0:
                    fileName = new File(uri.getPath()).getName();
                    break;
                case 1:
                    // Only the display-name column is asked for, and only the first row is read.
                    Cursor cursor = this.context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        }
                        cursor.close();
                        break;
                    }
                    break;
            }
            // The size comes from a second, separate resolution of the same path.
            long uriFileSize = getUriFileSize(path);
            // Zero bytes is rejected with the file name in the message; above 1048576 bytes is
            // rejected, while exactly 1048576 passes.
            if (uriFileSize == 0) {
                String message = StringUtils.join("The data whose data size is 0 byte was specified. ", fileName);
                FileLogger.error("a", this.connection.connection.getAddress2(), message);
                throw new PrinterException(message);
            } else if (uriFileSize > 1048576) {
                FileLogger.error("a", this.connection.connection.getAddress2(), "File size is larger than 1 MByte!");
                throw new PrinterException("File size is larger than 1 MByte!");
            } else {
                int lastIndexOf = fileName.lastIndexOf(".");
                if (lastIndexOf < 0) {
                    FileLogger.error("a", this.connection.connection.getAddress2(), "Can not recognize file type!");
                    throw new PrinterException("Can not recognize file type!");
                }
                String message = "File path: ".concat(fileName);
                FileLogger.info("a", this.connection.connection.getAddress2(), message);
                // Text after the last dot, lower-cased with Locale.US so casing does not vary with
                // the device locale; e.g. Label.PNG gives png, and a name ending in a dot gives an
                // empty string.
                return fileName.substring(lastIndexOf + 1).toLowerCase(Locale.US);
            }
        }
    }

    /**
     * An empty string is not rejected up front here; new File("") does not exist, so it fails the
     * existence check instead.
     */
    public final String getLocalFileExtension(String path) throws PrinterException {
        if (path == null) {
            FileLogger.error("a", this.connection.connection.getAddress2(), "File path is empty!");
            throw new PrinterException("File path is empty!");
        } else if (!new File(path).exists()) {
            String message = "File does not exist! ".concat(new File(path).getAbsolutePath());
            FileLogger.error("a", this.connection.connection.getAddress2(), message);
            throw new PrinterException(message);
        } else if (new File(path).length() > 1048576) {
            FileLogger.error("a", this.connection.connection.getAddress2(), "File size is larger than 1 MByte!");
            throw new PrinterException("File size is larger than 1 MByte!");
        } else {
            // The dot is searched in the file name only, not in the whole path.
            String name = new File(path).getName();
            int lastIndexOf = name.lastIndexOf(".");
            if (lastIndexOf < 0) {
                FileLogger.error("a", this.connection.connection.getAddress2(), "Can not recognize file type!");
                throw new PrinterException("Can not recognize file type!");
            }
            // The full path is logged here, whereas the URI variant logs only the name.
            String message = "File path: ".concat(path);
            FileLogger.info("a", this.connection.connection.getAddress2(), message);
            return name.substring(lastIndexOf + 1).toLowerCase(Locale.US);
        }
    }

    /**
     * Returns the byte length for file URIs, the size column of the first row for content URIs,
     * and 0 for any other scheme or an empty query, which getUriFileExtension treats as empty
     * data.
     */
    public final long getUriFileSize(String path) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        long size = 0;
        char kind = 65535;
        switch (scheme.hashCode()) {
            case 3143036:
                if (scheme.equals("file")) {
                    kind = 0;
                    break;
                }
                break;
            case 951530617:
                if (scheme.equals("content")) {
                    kind = 1;
                    break;
                }
                break;
        }
        switch (kind) {
            case 0:
                // File.length() is also 0 when the file does not exist.
                return new File(uri.getPath()).length();
            case 1:
                Cursor cursor = this.context.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    }
                    cursor.close();
                    break;
                }
                break;
        }
        return size;
    }

    /**
     * Only the first set flag is reported, in this fixed order; e.g. outOfPaper and coverOpen both
     * set give "Error out of paper".
     */
    public final void checkErrorStatus() throws PrinterException {
        PrinterStatus printerStatus;
        try {
            printerStatus = this.connection.frameParser;
            if (printerStatus.voltageError) {
                throw new PrinterException("Error voltage");
            } else if (printerStatus.hardwareError) {
                throw new PrinterException("Error hardware");
            } else if (printerStatus.headTemperatureError) {
                throw new PrinterException("Error head temperature");
            } else if (printerStatus.outOfPaper) {
                throw new PrinterException("Error out of paper");
            } else if (printerStatus.markPaperJam) {
                throw new PrinterException("Error mark paper jam");
            } else if (printerStatus.coverOpen) {
                throw new PrinterException("Error cover open");
            } else if (printerStatus.batteryError) {
                throw new PrinterException("Error battery");
            } else if (printerStatus.stateReturnWaiting) {
                throw new PrinterException("State return waiting");
            } else if (printerStatus.flashRewriting) {
                throw new PrinterException("State flash memory rewriting");
            }
        } catch (PrinterException e) {
            // Logs the message with class and line from the first stack frame, then rethrows the
            // same exception.
            FileLogger.error("a", this.connection.connection.getAddress2(), e.getMessage() + "(" + e.getStackTrace()[0].getClassName() + ":" + e.getStackTrace()[0].getLineNumber() + ")");
            throw e;
        }
    }

    /**
     * Offline is reported only when the parsed status says offline and the reachability probe
     * fails; transports that are not TimedTransport count as unreachable, so for them the status
     * flag alone decides.
     */
    public final void checkOffline() throws PrinterException {
        boolean reachable;
        try {
            ReceivingTransport conn = this.connection;
            if (conn instanceof TimedTransport) {
                TimedTransport timed = (TimedTransport) conn;
                ReachabilityChecker checker = new ReachabilityChecker(timed);
                checker.start();
                // Polls in 1 ms sleeps until the checker sets finished, with no timeout here; an
                // interrupt is ignored and the wait goes on.
                while (!checker.finished) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        /* continue */
                    }
                }
                reachable = checker.reachable;
            } else {
                reachable = false;
            }
            PrinterStatus printerStatus = this.connection.frameParser;
            if (printerStatus.offline && !reachable) {
                throw new PrinterException("Offline error");
            }
        } catch (PrinterException e) {
            FileLogger.error("a", this.connection.connection.getAddress2(), e.getMessage() + "(" + e.getStackTrace()[0].getClassName() + ":" + e.getStackTrace()[0].getLineNumber() + ")");
            throw e;
        } catch (NullPointerException e) {
            FileLogger.error("a", "", e.getMessage() + "(" + e.getStackTrace()[0].getClassName() + ":" + e.getStackTrace()[0].getLineNumber() + ")");
            throw new PrinterException("Offline error");
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves as it is; the RuntimeException return
        // type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
