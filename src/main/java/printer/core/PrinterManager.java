/*
 * Wraps a receipt-printer driver behind one connect, print and disconnect lifecycle. connect reads
 * the address format to choose Bluetooth (six colon-separated hex pairs), USB (a slash-separated
 * path) or TCP (anything else). It builds a model-specific driver in createDriver from the
 * timeout, retry and character-set fields, starts it on the matching port object, and then
 * releases the ports of the other two kinds. Print, page-mode and query calls first pass checkOpen
 * or checkData, and most then also require driver.ready; every failure surfaces as a
 * PrinterException with a numeric code. The configuration fields are read only when a driver is
 * built, so set them before connecting. disconnect always clears driver and connected, even when
 * it fails.
 */
package printer.core;

import util.StringUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.bluetooth.BluetoothConnection2;
import app.bluetooth.TcpPrinterManager;
import app.bluetooth.UsbSerialPort;

import app.imaging.Logger;

import app.worker.CommandDecoderThread;

import printer.options.Alignment2;
import printer.options.BarcodeOption;
import printer.options.BarcodeSettings;
import printer.options.BarcodeSymbol;
import printer.options.PrintDirection;
import printer.options.ErrorLevel;
import printer.options.HriPosition;
import printer.options.ModuleSize;
import printer.options.Orientation;
import printer.options.Style;
import printer.options.Width;

import printer.driver.NetworkPrinterDriver;
import printer.driver.PageModePrinterDriver;
import printer.driver.PrinterBase;
import printer.driver.SerialPrinterDriver;

/**
 * 実際にレシートプリンターにデータを送信するメインクラス。
 */
public final class PrinterManager {

    public static final Object LOCK = new Object();

    /**
     * After a successful connect, connectDirect or connectUsb, only the port of the kind just used
     * is left non-null; the other two are shut down or destroyed and nulled. Each port object is
     * kept across disconnects and reused by the next connect of the same kind.
     */
    public BluetoothConnection2 bluetoothPort;
    public TcpPrinterManager networkPort;
    public UsbSerialPort usbPort;

    /**
     * Assigned by createDriver before any port is started and cleared by disconnect. A failed
     * connect can therefore leave a driver here while connected stays false, which is why
     * checkOpen tests both.
     */
    public PrinterBase driver;
    /**
     * Set true only as the last step of a successful connect, connectDirect or connectUsb, and
     * reset in disconnect's finally block.
     */
    public boolean connected;
    /**
     * Used for building the Bluetooth and USB ports and every driver, and by enableLog to locate
     * the log directory. connectUsb overwrites it with its argument, but only after the connection
     * succeeds.
     */
    public Context context;

    /**
     * These settings are copied into a driver only when createDriver builds one. Changing them
     * later has no effect on the current driver, except through setInternationalCharacter and
     * setCodePage, which also update a live driver.
     */
    public int readTimeout;
    public int writeTimeout;
    public int retryCount;
    /**
     * Holds the value last returned by driver.setCodePage when a driver exists, otherwise the raw
     * argument of setInternationalCharacter (0 to 12 or 17).
     */
    public int internationalCharSet;
    /**
     * Updated only for arguments 0 to 12. A call with 17 leaves it unchanged. Only the two
     * serial-driver models (281, 284) receive it.
     */
    public int internationalCharValue;
    public int codePage;
    /**
     * Set only when setCodePage is called with 1 or 16, and passed on only to the serial drivers
     * for models 281 and 284.
     */
    public int codePageExt;
    /**
     * 0 for Bluetooth, 1 for a path address, 2 for anything else. It must be set before
     * createDriver, because the model 295 driver takes it as a constructor argument.
     */
    public int connectionType;

    /**
     * 対応しているプリンタのモデルかチェックする。
     *
     * @param printerModel プリンタのモデル
     * @throws PrinterException
     */
    public static void checkPrinterModel(int printerModel) throws PrinterException {
        // The accepted codes are exactly the ones createDriver has cases for. A new model must be
        // added to both switches, or it passes this check and then fails in createDriver, or the
        // reverse.
        switch (printerModel) {
            case 281:
            case 284:
            case 291:
            case 295:
            case 298:
            case 307:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
                break;
            default:
                throw new PrinterException(-9999,
                        StringUtils.concat("Parameter is invalid.:printerModel = ", printerModel));
        }
    }

    /**
     * エラー時にレスポンスの値を0に戻す。
     *
     * @param result レスポンス
     */
    public static void resetResponse(Object result) {
        // Expects an int[]. Any other type makes the cast throw ClassCastException, and null
        // throws NullPointerException. An empty array is left as it is.
        int[] values = (int[]) result;
        if (values.length > 0) {
            values[0] = 0;
        }
    }

    /**
     * バイト数を読みやすい単位の文字列にする。
     *
     * @param bytes バイト数
     * @return 単位付きの文字列
     */
    public static String formatSize(long bytes) {
        // The thresholds are powers of 1024. For example, 1023 gives "1023 B", 1536 gives 1536 /
        // 1024.0 = "1.50 KB", and 3145728 gives 3145728 / 1048576 = "3.00 MB". Negative values
        // fall into this first branch.
        if (bytes < 1024L) {
            return bytes + " B";
        }
        if (bytes < 1048576L) {
            // Locale.ENGLISH fixes the decimal separator as a dot, whatever the device locale is.
            return String.format(Locale.ENGLISH, "%.2f KB", Double.valueOf(bytes / 1024.0));
        }
        Locale locale = Locale.ENGLISH;
        double size = bytes;
        if (bytes < 1073741824L) {
            return String.format(locale, "%.2f MB", Double.valueOf(size / 1.048576E06));
        }
        return String.format(locale, "%.2f GB", Double.valueOf(size / 1.073741824E09));
    }

    /**
     * アドレスがfileまたはcontentのURIかどうかを返す。
     *
     * @param address アドレス
     * @return URIの場合true
     * @throws PrinterException
     */
    public static boolean isUriAddress(String address) throws PrinterException {
        if (address == null || address.length() == 0) {
            throw new PrinterException(-9999, "Parameter is invalid.");
        }
        return address.startsWith("file://") || address.startsWith("content://");
    }

    /**
     * 端末のシステム情報をログに出力する。
     *
     * @param context コンテキスト
     */
    public static void logSystemInfo(Context context) {
        // "activity" is the value of Context.ACTIVITY_SERVICE. The total, available and threshold
        // memory figures are all rendered through formatSize.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        Logger.logMessage(3, "", 3,
                "\nSiiAndroidSDK Version:2.4.8\n---------------System Information---------------\nDevice Model     : "
                + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid Version  : " + Build.VERSION.RELEASE
                + "\nSDK Version      : " + Build.VERSION.SDK_INT + "\nTotal Memory     : " + formatSize(info.totalMem)
                + "\nAvailable Memory : " + formatSize(info.availMem) + "\nThreshold        : " + formatSize(info.threshold)
                + "\nLow Memory       : " + info.lowMemory + "\n------------------------------------------------");
    }

    /**
     * 入力チェックをする。
     *
     * @param text 出力する文字列
     * @throws PrinterException
     */
    public final void checkData(String text) throws PrinterException {
        // The empty-text check runs before the port check, so an empty string sent to a closed
        // port reports -101, not -12.
        if (text == null || text.length() == 0) {
            throw new PrinterException(
                    -101,
                    "The data with a data size of 0 bytes was specified.");
        }
        this.checkOpen();
    }

    /**
     * ポートがオープン済みかチェックする。
     *
     * @throws PrinterException
     */
    public final void checkNotOpen() throws PrinterException {
        // Raises -11 only when the driver reports it is open and either no USB port exists or the
        // USB port's getNetworkState returns 3. With a USB port in any other state, an open driver
        // does not block a new connection.
        if (this.driver != null && this.driver.isOpen()) {
            if (this.usbPort == null ||
                    this.usbPort.getNetworkState() == 3) {
                Logger.ensureInitialized();
                Logger.log("PrinterManager",
                        "Port is already open.",
                        8);
                throw new PrinterException(
                        -11,
                        "Port is already open.");
            }
        }
    }

    /**
     * ポートがオープン済みかチェックする。
     *
     * @throws PrinterException
     */
    public final void checkOpen() throws PrinterException {
        // Both conditions give the same -12 error. The connected flag also covers a driver left
        // over from a connect whose port start failed.
        if (!this.connected) {
            Logger.ensureInitialized();
            Logger.logEvent(8, "PrinterManager");
            throw new PrinterException(
                    -12,
                    "Port is closed.");
        }
        if (this.driver == null) {
            Logger.ensureInitialized();
            Logger.logEvent(8, "PrinterManager");
            throw new PrinterException(
                    -12,
                    "Port is closed.");
        }
    }

    /**
     * プリンタに接続する。
     *
     * @param printerModel        接続するプリンタのモデル
     * @param address             接続するプリンタのアドレス
     */
    public final void connect(int printerModel, String address) {
        // Declares no checked exception, yet failures still leave as PrinterException through
        // sneakyThrow.
        try {
            long t1Time = System.currentTimeMillis();
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.connect");
            Logger.ensureInitialized();
            Logger.logMessage(3, "PrinterManager.connect", 2, "printerModel = " + printerModel);
            Logger.ensureInitialized();
            // A null address throws NullPointerException here, before the length check. The
            // generic catch then reports it as -9999 "Parameter is invalid.", without the
            // address-specific message.
            Logger.logMessage(3, "PrinterManager.connect", 2, "address = ".concat(address));

            if (address.length() == 0) {
                throw new PrinterException(
                        -9999,
                        "Parameter is invalid.:address is null or 0.");
            }
            // The already-open check runs before model validation, so an unknown model on an open
            // port reports -11.
            this.checkNotOpen();
            checkPrinterModel(printerModel);

            // Matches a colon-separated Bluetooth address such as "00:11:22:AA:bb:CC". Letters of
            // either case are allowed, but dashes are not.
            String pattern1 = "^([0-9A-Fa-f]{2}[:]){5}[0-9A-Fa-f]{2}$";
            Pattern p1 = Pattern.compile(pattern1);
            Matcher m1 = p1.matcher(address);
            boolean bFlag1 = m1.matches();

            // With matches(), the whole string must be one or more "/segment" parts. For example,
            // "/dev/ttyS0" matches, while "/dev/" (empty last segment) and "dev/ttyS0" (no leading
            // slash) do not.
            String pattern2 = "(/[^/]+)+$";
            Pattern p2 = Pattern.compile(pattern2);
            Matcher m2 = p2.matcher(address);
            boolean bFlag2 = m2.matches();

            // Traced: a MAC match gives 0; otherwise a path match gives 1; otherwise 2.
            this.connectionType = (!bFlag1) ? (bFlag2) ? 1 : 2 : 0;
            // Models 284, 281 and 298 are refused on the TCP path with -1. They are accepted over
            // Bluetooth and on path addresses.
            if (!bFlag1 && !bFlag2 &&
                    (printerModel == 284 ||
                            printerModel == 281 ||
                            printerModel == 298)) {
                throw new PrinterException(
                        -1,
                        "The specified port cannot be used.");
            }

            // The new driver replaces the old one before the port is started. If start then
            // throws, driver stays set and connected stays false.
            this.createDriver(printerModel);

            if (bFlag1) {
                // The Bluetooth port and its ACL receiver registration are created once and reused
                // by later Bluetooth connects.
                if (this.bluetoothPort == null) {
                    this.bluetoothPort = new BluetoothConnection2(
                            BluetoothConnection2.SPP_UUID, this.context);
                    this.bluetoothPort.registerAclReceivers(this.context);
                }
                this.driver.start(
                        printerModel,
                        this.bluetoothPort,
                        address);
                // The other kinds of port are released only after start succeeds, so a failed
                // Bluetooth connect keeps any existing TCP or USB port object.
                if (this.networkPort != null) {
                    this.networkPort.releaseResources();
                    this.networkPort = null;
                }
                if (this.usbPort != null) {
                    this.usbPort.destroy();
                    this.usbPort = null;
                }
            } else if (bFlag2) {
                // connectUsb repeats the open and model checks and calls createDriver again, so
                // the driver built at the createDriver call above is discarded. Its
                // PrinterException reaches the catch below unchanged.
                this.connectUsb(printerModel,
                        address, this.context);
            } else {
                if (this.networkPort == null) {
                    // The retry count is fixed when the TCP port object is first created. Later
                    // changes to retryCount reach drivers built afterwards, but not this port.
                    this.networkPort = new TcpPrinterManager(this.retryCount);
                }
                this.driver.start(
                        printerModel,
                        this.networkPort,
                        address);
                if (this.bluetoothPort != null) {
                    this.bluetoothPort.shutdown();
                    this.bluetoothPort = null;
                }
                if (this.usbPort != null) {
                    this.usbPort.destroy();
                    this.usbPort = null;
                }
            }
            // Runs on all three paths, after the driver has been started on its port.
            this.driver.connection.init();
            CommandDecoderThread callbackThread = this.driver.connection.barcodeCallbackThread;
            // Set only after every earlier step has succeeded, so any exception leaves the manager
            // marked as not connected.
            this.connected = true;
            long t2Time = System.currentTimeMillis();
            Logger.ensureInitialized();
            Logger.logMessage(8, "PrinterManager", 3, "■time = " + (t2Time - t1Time));
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.connect");

        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.connect", ex.getMessage());
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.connect", ex.getMessage());
            // Any other exception, including the NullPointerException from a null address, is
            // reported as the generic -9999.
            throw sneakyThrow(new PrinterException(
                    -9999,
                    "Parameter is invalid."));
        }
    }

    /**
     * Bluetoothでプリンタに接続する。
     *
     * @param printerModel        接続するプリンタのモデル
     * @param address             接続するプリンタのアドレス
     */
    public final void connectDirect(int printerModel, String address) {
        try {
            long t1Time = System.currentTimeMillis();
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.connect");
            Logger.ensureInitialized();
            Logger.logMessage(3, "PrinterManager.connect", 2, "printerModel = " + printerModel);
            Logger.ensureInitialized();
            // A null address fails here in the same way as in connect and ends as -9999.
            Logger.logMessage(3, "PrinterManager.connect", 2, "address = ".concat(address));

            if (address.length() == 0) {
                throw new PrinterException(
                        -9999,
                        "Parameter is invalid.:address is null or 0.");
            }

            this.checkNotOpen();
            checkPrinterModel(printerModel);
            // This path always uses Bluetooth, so no address format is checked. Any non-empty
            // address is passed on to driver.init.
            this.connectionType = 0;
            // Model 295 receives connectionType 0 here, whatever the address looks like.
            this.createDriver(printerModel);

            // The same Bluetooth port is reused as in connect. The ACL receivers are registered
            // only when the port is first created.
            if (this.bluetoothPort == null) {
                this.bluetoothPort = new BluetoothConnection2(
                        BluetoothConnection2.SPP_UUID, this.context);
                this.bluetoothPort.registerAclReceivers(this.context);
            }

            Logger.ensureInitialized();
            // These three logEvent calls mark progress before init, after init and after
            // connection.init, which helps show in a log where a failed connect stopped.
            Logger.logEvent(3, "PrinterManager");
            // Unlike connect, this binds the Bluetooth port through driver.init.
            this.driver.init(
                    printerModel,
                    this.bluetoothPort,
                    address);
            Logger.ensureInitialized();
            Logger.logEvent(3, "PrinterManager");
            this.driver.connection.init();
            CommandDecoderThread callbackThread = this.driver.connection.barcodeCallbackThread;
            Logger.ensureInitialized();
            Logger.logEvent(3, "PrinterManager");

            // The USB and TCP ports are released only after the Bluetooth setup has fully
            // succeeded.
            if (this.usbPort != null) {
                this.usbPort.destroy();
                this.usbPort = null;
            }

            if (this.networkPort != null) {
                this.networkPort.releaseResources();
                this.networkPort = null;
            }

            // As in connect, the flag is raised only after every step has succeeded.
            this.connected = true;
            long t2Time = System.currentTimeMillis();
            Logger.ensureInitialized();
            Logger.logMessage(8, "PrinterManager", 3, "■time = " + (t2Time - t1Time));
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.connect");

        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.connect", ex.getMessage());
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.connect", ex.getMessage());
            throw sneakyThrow(new PrinterException(
                    -9999,
                    "Parameter is invalid."));
        }
    }

    /**
     * Unlike connect, this declares PrinterException and rethrows it directly instead of through
     * sneakyThrow. Its error log calls also skip Logger.ensureInitialized.
     */
    public final void connectUsb(int printerModel, String address, Context context)
            throws PrinterException {
        try {
            // A null context is rejected up front with its own message, before the open-port
            // check.
            if (context == null) {
                throw new PrinterException(
                        -9999,
                        "Parameter is invalid.:activity is null.");
            }
            this.checkNotOpen();
            checkPrinterModel(printerModel);
            this.connectionType = 1;
            // The driver is built with the context field as it stands, while the USB port below
            // uses the argument. The field is only updated to the argument at the end.
            this.createDriver(printerModel);
            if (this.usbPort == null) {
                // The port is created once with the context passed in and reused on later USB
                // connects, even if a different context is passed.
                this.usbPort = new UsbSerialPort(context);
            }
            this.driver.start(
                    printerModel,
                    this.usbPort,
                    address);
            this.driver.connection.init();
            CommandDecoderThread callbackThread = this.driver.connection.barcodeCallbackThread;
            // The TCP and Bluetooth ports are released only after the USB start and
            // connection.init succeed.
            if (this.networkPort != null) {
                this.networkPort.releaseResources();
                this.networkPort = null;
            }
            if (this.bluetoothPort != null) {
                this.bluetoothPort.shutdown();
                this.bluetoothPort = null;
            }
            // Stored only on success, so a failed USB connect leaves the previous context in
            // place.
            this.context = context;
            this.connected = true;
        } catch (PrinterException ex) {
            Logger.logError("PrinterManager" + "connect", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.logError("PrinterManager" + "connect", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * プリンタのモデルに合ったドライバを生成する。
     *
     * @param printerModel プリンタのモデル
     * @throws PrinterException
     */
    public final void createDriver(int printerModel) throws PrinterException {
        // Each model maps to a driver class and a trailing variant argument. Only the serial
        // driver (281, 284) receives internationalCharValue and codePageExt.
        PrinterBase newDriver;
        switch (printerModel) {
            case 281:
                newDriver = new SerialPrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.internationalCharValue, this.codePage,
                        this.codePageExt, this.context, 1);
                break;
            case 284:
                newDriver = new SerialPrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.internationalCharValue, this.codePage,
                        this.codePageExt, this.context, 0);
                break;
            case 291:
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.context, 5);
                break;
            case 295:
                // Model 295 is the only one given connectionType instead of a fixed variant, so it
                // must be created after connectionType is set.
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.connectionType, this.context);
                break;
            case 298:
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.context, 0);
                break;
            case 307:
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.context, 1);
                break;
            case 301:
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.context, 6);
                break;
            case 302:
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.context, 2);
                break;
            case 303: {
                // Model 303 gets fixed layout values and has bold, underline, auto-cut and status
                // turned off. Because ready is set to false, every method here that checks
                // driver.ready rejects it with -1. Only sendBinary and disconnect, which skip that
                // check, work on this model.
                NetworkPrinterDriver compactDriver = new NetworkPrinterDriver(this.readTimeout,
                        this.writeTimeout, this.retryCount, this.internationalCharSet, this.codePage,
                        this.context);
                newDriver = compactDriver;
                compactDriver.lineSpacing = 38;
                compactDriver.printWidth = 330;
                compactDriver.leftMargin = 0;
                compactDriver.dotWidth = 384;
                Boolean disabled = Boolean.FALSE;
                compactDriver.autoCutEnabled = disabled;
                compactDriver.boldSupported = disabled;
                compactDriver.underlineSupported = disabled;
                compactDriver.density = 2;
                newDriver.ready = disabled;
                compactDriver.statusEnabled = disabled;
                break;
            }
            case 304:
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.context, 3);
                break;
            case 305:
                newDriver = new PageModePrinterDriver(this.readTimeout, this.writeTimeout, this.retryCount,
                        this.internationalCharSet, this.codePage, this.context, 7);
                break;
            default:
                throw new PrinterException(-9999,
                        StringUtils.concat("Parameter is invalid.:printerModel = ", printerModel));
        }
        // The field is assigned only after a case succeeds. An unknown model throws and leaves the
        // previous driver in place.
        this.driver = newDriver;
    }

    /**
     * プリンタからの応答を受け取るコマンドを送信する。
     *
     * @param commandType 送信するコマンドの種類
     * @param result      レスポンス
     * @throws PrinterException
     */
    public final void getPrinterResponse(int commandType, Object result)
            throws PrinterException {
        // result must be an int[]. On any failure, its first element is set to 0 before the
        // exception is passed on.
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.getPrinterResponse");
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            if (commandType == 0) {
                // For command 0 this reads result[0] up front. An empty array throws here,
                // resetResponse leaves it unchanged, and the caller gets -9999.
                int current = ((int[]) result)[0];
            }
            // The driver writes its reply into result, so the caller reads the response from the
            // same array it passed in.
            this.driver.execute(commandType, result);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.getPrinterResponse");
        } catch (PrinterException ex) {
            resetResponse(result);
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.getPrinterResponse", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            resetResponse(result);
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.getPrinterResponse", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * レシートをカットする。
     */
    public final void cutPaper() {
        // Uses the same guard order as the other driver calls: open port, then ready, then
        // delegate to driver.reset. Failures leave through sneakyThrow, without a declared
        // exception.
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.cutPaper");
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            this.driver.reset();
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.cutPaper");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.cutPaper", ex.getMessage());
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.cutPaper", ex.getMessage());
            throw sneakyThrow(new PrinterException(
                    -9999,
                    "Parameter is invalid."));
        }
    }

    /**
     * ページモードへ移行させる。
     *
     * @throws PrinterException
     */
    public final void enterPageMode() throws PrinterException {
        // Like the other page-mode calls, this needs an open port and a ready driver. Failures
        // other than PrinterException are reported as -9999.
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.enterPageMode");
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            this.driver.beginPageMode();
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.enterPageMode");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.enterPageMode", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.enterPageMode", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * ページモードを解除する。
     *
     * @throws PrinterException
     */
    public final void exitPageMode() throws PrinterException {
        // Mirrors enterPageMode: the same open and ready checks, delegating to driver.endPageMode.
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.exitPageMode");
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            this.driver.endPageMode();
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.exitPageMode");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.exitPageMode", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.exitPageMode", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * ページモード時の印刷を実行する。
     *
     * @param value 印刷の設定
     * @throws PrinterException
     */
    public final void printPageMode(BarcodeSettings value)
            throws PrinterException {
        // Delegates the settings object to driver.cut after the open and ready checks. Null
        // settings are passed through without a check here.
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.printPageMode");
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            this.driver.cut(value);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.printPageMode");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.printPageMode", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.printPageMode", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * ページモード時の印刷領域を設定する。
     *
     * @param x      印刷開始位置のX座標
     * @param y      印刷開始位置のY座標
     * @param width  印刷領域の幅
     * @param height 印刷領域の高さ
     * @throws PrinterException
     */
    public final void setPageModeArea(int x, int y, int width, int height)
            throws PrinterException {
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.setPageModeArea");
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            // No range or sign checks are made on the coordinates or size; they reach the driver
            // exactly as given.
            this.driver.setPrintArea(x, y, width, height);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.setPageModeArea");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.setPageModeArea", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.setPageModeArea", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * ページモード時の印刷方向を設定する。
     *
     * @param direction 印刷方向
     * @throws PrinterException
     */
    public final void setPageModeDirection(PrintDirection direction)
            throws PrinterException {
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.setPageModeDirection");
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            // The direction value is passed through without a null check.
            this.driver.setDirection(direction);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.setPageModeDirection");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.setPageModeDirection", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.setPageModeDirection", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * QRコードを印刷する。<br>
     *
     * @param text    QRコードに変換するテキスト
     * @param qrCodes 印刷するQRコードの大きさ
     * @throws PrinterException
     */
    public final void printQRcode(String text, ModuleSize qrCodes)
            throws PrinterException {
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.printQRcode");
            // checkData rejects null or empty text with -101 before it checks the port, so the
            // text check wins over a closed port.
            this.checkData(text);
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            this.driver.printBarcode(text, qrCodes);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.printQRcode");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.printQRcode", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.printQRcode", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * ページモード時にバーコードを印刷する。<br>
     *
     * @param x           バーコード印刷位置のX座標
     * @param y           バーコード印刷位置のY座標
     * @param barcodeType バーコードのタイプ
     * @param barcodeData バーコードのデータ
     * @param width       バーコードの幅
     * @param height      バーコードの高さ
     * @param hri         HRIの印刷位置
     * @param orientation 印刷方向
     * @throws PrinterException
     */
    public final void printPageModeBarcode(int x, int y, BarcodeSymbol barcodeType,
                                           byte[] barcodeData, ModuleSize width,
                                           int height, HriPosition hri, Orientation orientation)
            throws PrinterException {
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.printPageModeBarcode");
            // Unlike sendBinary, empty or null barcode data is not rejected here; the driver gets
            // it as it is.
            this.checkOpen();
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            this.driver.printDataAt(x, y, barcodeType, barcodeData, width, height, hri, orientation);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.printPageModeBarcode");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.printPageModeBarcode", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.printPageModeBarcode", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        }
    }

    /**
     * プリンターとの接続を直接切る。
     *
     * @throws PrinterException
     */
    public final void disconnect() throws PrinterException {
        // Needs an open connection. A closed port raises -12, but the finally block still clears
        // the state.
        try {
            long t1Time = System.currentTimeMillis();
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.disconnect");
            this.checkOpen();
            // connection.init runs again before stop, the same call connect makes once the port is
            // up.
            this.driver.connection.init();
            CommandDecoderThread callbackThread = this.driver.connection.barcodeCallbackThread;
            this.driver.stop();
            long t2Time = System.currentTimeMillis();
            Logger.ensureInitialized();
            Logger.log("PrinterManager", "time = " + (t2Time - t1Time),
                    3);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.disconnect");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.disconnect", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.disconnect", ex.getMessage());
            throw new PrinterException(
                    -9999,
                    "Parameter is invalid.");
        } finally {
            // Runs on success and on failure, so after any disconnect call a new connect passes
            // checkNotOpen. The port objects themselves are kept for reuse.
            this.driver = null;
            this.connected = false;
        }
    }

    /**
     * プリンタにバイナリデータを送信する。
     *
     * @param data 送信するデータ
     * @throws PrinterException
     */
    public final void sendBinary(byte[] data) {
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.sendBinary");
            // Data is validated before the port check, so empty data reports -101 even on a closed
            // port. There is no ready check, so this works on every model, including 303.
            if (data == null || data.length == 0) {
                throw new PrinterException(
                        -101,
                        "The data with a data size of 0 bytes was specified.");
            }
            this.checkOpen();
            this.driver.sendRawData(data);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.sendBinary");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.sendBinary", ex.getMessage());
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.sendBinary", ex.getMessage());
            throw sneakyThrow(new PrinterException(
                    -9999,
                    "Parameter is invalid."));
        }
    }

    // region Text

    /**
     * プリンタに文字列を出力する。
     *
     * @param text 出力する文字列
     * @throws PrinterException
     */
    public final void sendText(String text) {
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.sendText");
            // checkData covers both empty text (-101) and a closed port (-12).
            this.checkData(text);
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }
            // Plain text goes to printLine with the driver's current style settings.
            this.driver.printLine(text);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.sendText");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.sendText", ex.getMessage());
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.sendText", ex.getMessage());
            throw sneakyThrow(new PrinterException(
                    -9999,
                    "Parameter is invalid."));
        }
    }

    /**
     * プリンタに文字列を出力する。
     *
     * @param text      出力する文字列
     * @param alignment アラインメントの設定
     * @param scale     拡大サイズの設定
     * @param weight    太さの設定
     * @param font      フォント種類の設定
     * @param decorate  装飾の設定
     * @param color     カラーの設定
     * @throws PrinterException
     */
    public final void sendTextEx(String text, Alignment2 alignment, ErrorLevel scale,
                                 Width weight, Orientation font, Style decorate, BarcodeOption color) {
        try {
            Logger.ensureInitialized();
            Logger.logCall(0, "PrinterManager.sendTextEx");
            Logger.ensureInitialized();
            Logger.logMessage(3, "PrinterManager.sendTextEx", 2, text);
            Logger.ensureInitialized();
            // The toString calls on alignment, scale, font and decorate throw on null, which ends
            // as -9999 before the text is checked. weight and color are not logged, so a null for
            // either reaches the driver.
            Logger.logMessage(3, "PrinterManager.sendTextEx", 2, alignment.toString());
            Logger.ensureInitialized();
            Logger.logMessage(3, "PrinterManager.sendTextEx", 2, scale.toString());
            Logger.ensureInitialized();
            Logger.logMessage(3, "PrinterManager.sendTextEx", 2, font.toString());
            Logger.ensureInitialized();
            Logger.logMessage(3, "PrinterManager.sendTextEx", 2, decorate.toString());

            // The argument log above runs before this check, so empty text is still logged before
            // it is rejected with -101.
            this.checkData(text);
            if (!this.driver.ready) {
                throw new PrinterException(
                        -1,
                        "The function is not supported.");
            }

            this.driver.printText(text, alignment, scale, weight, font,
                    decorate, color);
            Logger.ensureInitialized();
            Logger.logCall(1, "PrinterManager.sendTextEx");
        } catch (PrinterException ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.sendTextEx", ex.getMessage());
            throw sneakyThrow(ex);
        } catch (Exception ex) {
            Logger.ensureInitialized();
            Logger.logError("PrinterManager.sendTextEx", ex.getMessage());
            throw sneakyThrow(new PrinterException(
                    -9999,
                    "Parameter is invalid."));
        }
    }

    /**
     * 国際文字セットを設定する。対応していない値は無視する。
     *
     * @param charset 国際文字セット
     */
    public final void setInternationalCharacter(int charset) {

        Logger.ensureInitialized();
        Logger.logMessage(3,
                "PrinterManager" + "." +
                        "setInternationalCharacter", 4,
                String.valueOf(charset));

        // Cases 0 to 12 fall through into case 17. For example, 5 sets internationalCharValue to 5
        // and then internationalCharSet. Calling with 17 changes only internationalCharSet. Any
        // other value, such as 13, leaves both fields as they were.
        switch (charset) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                this.internationalCharValue = charset;
            case 17:
                this.internationalCharSet = charset;
                if (this.driver != null) {
                    // With a live driver, the field keeps the driver's return value rather than
                    // the raw argument, so the two can differ.
                    this.internationalCharSet = this.driver.setCodePage(charset);
                }
                break;
            default:
                break;
        }
    }

    /**
     * コードページを設定する。対応していない値は無視する。
     *
     * @param codePage コードページ
     */
    public final void setCodePage(int codePage) {

        Logger.ensureInitialized();
        Logger.logMessage(3,
                "PrinterManager" + "." +
                        "setCodePage", 4,
                String.valueOf(codePage));

        // 1 and 16 also record codePageExt and then continue like the other listed codes. Unlisted
        // values return without touching any field; for example, 6 changes nothing.
        switch (codePage) {
            case 1:
            case 16:
                this.codePageExt = codePage;
                break;
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 13:
            case 14:
            case 34:
            case 37:
            case 17:
            case 18:
            case 19:
            case 45:
            case 46:
            case 47:
            case 48:
                break;
            default:
                return;
        }
        this.codePage = codePage;

        if (this.driver != null) {
            // This list holds the same eighteen codes the first switch accepts, so by this point
            // the driver index is always written.
            switch (codePage) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 13:
                case 14:
                case 34:
                case 37:
                case 16:
                case 17:
                case 18:
                case 19:
                case 45:
                case 46:
                case 47:
                case 48:
                    this.driver.codePageIndex = codePage;
                    break;
                default:
                    break;
            }

            // Reads the value back from the driver, keeping this field in step with
            // driver.codePageIndex. For example, 16 leaves codePage, codePageExt and the driver
            // index all at 16.
            this.codePage = this.driver.codePageIndex;
        }
    }

    /**
     * ログの出力レベルとファイル出力を設定する。
     *
     * @param javaLogLevel       ログの出力レベル
     * @param storageLogLevel    ファイルに出力するログのレベル
     * @param isStorageLogEnable ファイルに出力するかどうか
     */
    public final void enableLog(int javaLogLevel, int storageLogLevel, boolean isStorageLogEnable) {
        // The console level is changed under the Logger class monitor. The file settings below are
        // not.
        synchronized (Logger.class) {
            Logger.level = javaLogLevel;
        }
        // context must be set before this call. getExternalFilesDir can return null when shared
        // storage is unavailable, and then getAbsolutePath throws NullPointerException.
        File file = this.context.getExternalFilesDir(null);
        String filePath = file.getAbsolutePath();
        // The file path is set before file logging is switched on, so the first file write goes to
        // this app-specific location.
        Logger.logFile = new File(filePath, "PrinterManager0.log");
        Logger.setLogLevel(storageLogLevel);
        Logger.setFileLogging(isStorageLogEnable);
    }

    // 検査例外を宣言なしで呼び出し元へ投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler treats the throw as
        // unchecked. Erasure removes the cast at run time, so the original PrinterException
        // propagates unchanged. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
