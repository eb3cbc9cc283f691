/*
 * Drives a printer over Wi‑Fi, Bluetooth or USB and turns text, barcodes, QR codes, images and
 * files into command byte arrays for it. open() reads timeouts from a config file, builds a
 * transport in the inherited connection field, starts a receive-and-monitor thread and waits until
 * the printer status can be read. Every sending method then hands its bytes to the synchronized
 * write2, which writes them through that connection. Printer replies land in a 4096-byte ring
 * buffer on the connection, and close() and writeAndWaitResponse2 read them by remembering
 * bufferEnd from before their own write. open() must succeed before any sending method, and
 * close() clears the connection even when its final handshake fails.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import app.charset.DosCharsetProvider;
import barcode.ByteCodec;
import barcode.Code128;
import barcode.ConfigFile;
import barcode.DitherImage;
import barcode.FileLogger;
import barcode.RasterEncoder;
import util.MenuIdCodec;
import io.StreamUtil;
import link.ModeTransport;
import link.ReceiveLoop;
import link.TimedTransport;
import lombok.SneakyThrows;
import printer.AddressConfig;
import printer.BluetoothConnection2;
import printer.BluetoothPrinter;
import printer.ConnectRunnable;
import printer.SocketConnectTask;
import printer.UsbPrinter;
import printer.UsbTransport;
import printer.WifiTransport;

/**
 * Relies on the base class for context, connection, connected, checkPrinterState,
 * checkErrorStatus, checkOffline and the URI and file extension helpers; the state kept here is
 * the log tag, the text settings and the timeouts.
 */
public final class PrinterManager extends PrinterManagerBase {

    /**
     * Set by open() to the device address for Wi‑Fi and Bluetooth, or to "USB device" for USB, and
     * passed as the tag of every log line; it is still null for calls made before open().
     */
    public String logTag;

    /**
     * Not assigned in this class; printText2 maps it through BarcodeUtil.getIndexForId into the
     * third byte of its 27, 82 command.
     */
    public int printerLanguage;
    /**
     * Chooses both the encoding used by encodeText and the code page number byte in printText2,
     * which dereferences it, so it must be set before any text is printed.
     */
    public CodePage codePage;

    /**
     * Milliseconds; open() loads it from RESPONSETIMEOUT (default 5000) and it bounds both the
     * 0x8a wait in close() and the reply wait in writeAndWaitResponse2.
     */
    public int responseTimeout;
    /**
     * Milliseconds; open() loads it from WRITETIMEOUT (default 1500) and only the short command
     * writes of feedToCutPosition and setCharacterFormatting2 use it.
     */
    public int writeTimeout;
    /**
     * Not assigned in this class, so it keeps the Java default of 0 unless set from outside; every
     * bulk data write passes it to write2.
     */
    public int dataTimeout;

    /**
     * Static, so every instance shares it: the last scale byte sent, low nibble for vertical and
     * high nibble for horizontal, which lets a call that changes one axis keep the other axis from
     * an earlier call.
     */
    public static byte characterStyle;

    /**
     * Only passes the context to the base class; no link exists until open() is called.
     */
    public PrinterManager(Context activityContext) {
        super(activityContext);
    }


    /**
     * Turns text into printer bytes by one of two paths: pages in validCodePages go through a
     * DosCharsetProvider decoder, the rest through String.getBytes followed by a scan for bytes
     * that mark an unmappable character. Throws UnsupportedEncodingException when such a marker is
     * found and CharacterCodingException when the decoder rejects its input.
     */
    public static byte[] encodeText(String text, CodePage codePage)
            throws UnsupportedEncodingException, CharacterCodingException {
        if (CodePage.validCodePages.contains(codePage)) {
            // UTF-16LE writes each char as two bytes, low byte first, so 'A' becomes 0x41, 0x00;
            // the DOS charset decoder below is what turns those byte pairs back into chars.
            ByteBuffer byteBuffer = Charset.forName("UTF-16LE").newEncoder()
                    .encode(CharBuffer.wrap(text));
            DosCharsetProvider provider = new DosCharsetProvider(0);
            CharsetDecoder charsetDecoder = provider.charsetForName(codePage.charsetName).newDecoder();
            CharBuffer charBuffer = charsetDecoder.decode(byteBuffer);
            // One output byte per decoded char, so the result length is the decoded char count,
            // not the UTF-16 byte count.
            byte[] bytes = new byte[charBuffer.length()];
            for (int i = 0; i < bytes.length; i ++) {
                // The cast keeps only the low 8 bits, so a decoded char 0x00E9 becomes byte 0xE9,
                // which Java shows as -23.
                bytes[i] = (byte)charBuffer.charAt(i);
            }
            return bytes;
        }
        // Only the Katakana page rewrites the text before getBytes is called.
        if (codePage == CodePage.CODEPAGE_KATAKANA) {
            text = text.replaceAll("", "\\\\");
        }
        byte[] bytes = text.getBytes(codePage.charsetName);
        byte[] unknowns;
        // The scan treats these bytes as marking a character the charset could not map: the pair
        // -4, -4 (0xFC 0xFC) for Katakana, 127 for page 864 and 26 (0x1A) for every other page.
        if (codePage == CodePage.CODEPAGE_KATAKANA) {
            unknowns = new byte[]{-4, -4};
        } else if (codePage == CodePage.CODEPAGE_864) {
            unknowns = new byte[]{127};
        } else {
            unknowns = new byte[]{26};
        }
        for (int i = 0; i < bytes.length; i ++) {
            // Only a byte equal to the first marker byte needs further checks; all other bytes
            // pass unchanged.
            if (bytes[i] == unknowns[0]) {
                if (unknowns.length == 2 && bytes.length > i) {
                    // With a two-byte marker only a full pair fails; a lone -4, or -4 as the very
                    // last byte, is kept as ordinary data.
                    if (i < bytes.length -1 && bytes[i+1] == unknowns[1]) {
                        throw new UnsupportedEncodingException(
                                "Unsupported char found: 0x" + String.format("", bytes[i], bytes[i+1]));
                    }
                } else {
                    // On single-byte-marker pages other than 864, any 26 byte in the output throws
                    // at once.
                    if (codePage != CodePage.CODEPAGE_864) {
                        throw new UnsupportedEncodingException(
                                "Unsupported char found: 0x" + String.format("", bytes[i]));
                    }
                    switch (text.charAt(i)) {
                        case '\u20ac': bytes[i] = -89;  break;
                        case '\u0651': bytes[i] = -15;  break;
                        case '\ufec5': bytes[i] = -40;  break;
                        case '\ufec1': bytes[i] = -41;  break;
                        default:
                            throw new UnsupportedEncodingException(
                                    "Unsupported char found: 0x" + String.format("", bytes[i]));
                    }
                }
            }
        }
        return bytes;
    }


    // Describes where an exception was thrown.
    public static String describeException(Exception e) {
        // Uses only the top stack frame, so the text names the class and line where the exception
        // was created, e.g. "(printer.UsbTransport:42)", not where it was caught.
        StackTraceElement stack = e.getStackTrace()[0];
        return "(" + stack.getClassName() + ":" + stack.getLineNumber() + ")";
    }

    // Common method for transmitting data
    @SneakyThrows
    public final synchronized void write2(byte[] writeBuffer, int offset, int timeout, boolean receiveOfContinuousAddress, boolean isAtOffset) {
        FileLogger.info("", logTag, "write() start --------------------");

        checkPrinterState(1);

        if (writeBuffer == null || writeBuffer.length < 1) {
            FileLogger.error("", logTag, "Data is empty!");
            throw new PrinterException("Data is empty!");
        }

        try {
            // copyOfRange makes a new array from offset to the end, so a 10-byte buffer with
            // offset 4 sends 6 bytes; writeAtOffset checks offset against the buffer length before
            // it calls this.
            connection.writeData(Arrays.copyOfRange(writeBuffer, offset, writeBuffer.length), timeout, isAtOffset);
        } catch (IllegalArgumentException e) {
            FileLogger.error("", logTag, "Write buffer is full!" + describeException(e));
            throw new PrinterException("Write buffer is full!");
        } catch (IOException e) {
            FileLogger.error("", logTag, "Fail to send data!" + describeException(e));
            throw new PrinterException("Fail to send data!");
        } catch (PrinterException e) {
            FileLogger.error("", logTag, e.getMessage() + describeException(e));
            throw e;
        }
        FileLogger.info("", logTag, "-------------------- write() finished.");
    }


    // Closing a printer connection
    public final synchronized void close() throws PrinterException {
        FileLogger.info("", logTag, "!! PrinterManager.close() is called !!");

        checkPrinterState(0);
        try {
            if (connection == null) {
                FileLogger.error("", logTag, "No connection exists.");
                throw new IOException("No connection exists.");
            }

            boolean offlineFlg;
            try {
                // Check error/offline status.
                checkErrorStatus();
                offlineFlg = getStatus().offline;
                if (offlineFlg) {
                    throw new PrinterException("Offline status.");
                }
                long elapsed;
                long start = System.currentTimeMillis();

                // bufferEnd is read before the write so that reply bytes arriving immediately
                // afterwards are counted as new.
                int index = connection.bufferEnd;
                write2(new byte[] {}, 0, 3000, true, false);

                // Wait until the printer answers with 0x8a.
                boolean isResponseReceived = false;
                while (!isResponseReceived) {
                    try {
                        // One check every 500 ms, so the default responseTimeout of 5000 ms allows
                        // about ten rounds.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        String msg = "Failed to wait for response 0x8a: " + e;
                        FileLogger.error("", logTag, msg);
                        throw new PrinterException(msg);
                    }
                    checkErrorStatus();
                    offlineFlg = getStatus().offline;
                    if (offlineFlg) {
                        throw new PrinterException("Offline status.");
                    }
                    // Measured from just before the write, so the time spent sending also counts
                    // toward responseTimeout.
                    elapsed = System.currentTimeMillis() - start;
                    if (elapsed > responseTimeout) {
                        String msg = "Failed to wait for response 0x8a: timeout("
                                + responseTimeout + " msec)";
                        FileLogger.error("", logTag, msg);
                        throw new PrinterException(msg);
                    }
                    int indexNew = connection.bufferEnd;
                    // Nothing new in the ring since the last round; skip straight to the next
                    // sleep.
                    if (indexNew == index) {
                        continue;
                    }
                    // The receive buffer is a ring of 4096 bytes.
                    int len = indexNew > index ? indexNew - index :
                            4096 - index + indexNew;
                    byte[] buffer = connection.readBytes(index, len);
                    // Moving index forward means each received byte is examined once across
                    // rounds.
                    index = indexNew;
                    for (byte b : buffer) {
                        // -118 is 0x8a read as a signed Java byte.
                        if (b == -118) {
                            FileLogger.info("", logTag, "Found processing response 0x8a");
                            isResponseReceived = true;
                            break;
                        }
                        FileLogger.debug("", logTag, String.format("Data 0x%02x != 0x8a, continue.", b));
                    }
                }
            } catch (PrinterException e) {
                FileLogger.warn("", logTag, "Printer is in error state. Skip processing response step.");
                FileLogger.warn("", logTag, "Error state: " + e);
            }

            connection.closeConnection();
        } catch (IOException | InterruptedException e) {
            throw new PrinterException(e.getMessage() + describeException(e));
        } finally {
            // Runs on success and failure alike, so the manager always ends up closed after this
            // call.
            connection = null;
            FileLogger.info("", logTag, "Set transporter = null");
            connected = false;
            FileLogger.info("", logTag, "Set isOpened = false");
            FileLogger.info("", logTag, "Set callbackfunctionlistener = null");
            FileLogger.info("", logTag, "======================== Connection closed.");
        }
    }


    // Feeding paper to the cut position
    public final void feedToCutPosition() {
        FileLogger.info("", logTag, "feedCutPosition() start --------------------");

        checkPrinterState(2);

        byte[] bData = new byte[] {};
        write2(bData, 0, writeTimeout, false, false);

        FileLogger.info("", logTag, "-------------------- feedCutPosition() finished.");
    }


    // Getting printer status
    public final PrinterStatus getStatus() throws PrinterException {
        checkPrinterState(0);
        if (!connection.monitoring) {
            FileLogger.error("", logTag, "Data monitoring is not running!");
            throw new PrinterException("Data monitoring is not running!");
        }
        return connection.frameParser;
    }

    @SneakyThrows
    public final void sendBinaryFile(File file, byte[] preCmd) {
        int fl = (int) file.length();
        byte[] fileBinary = new byte[fl + preCmd.length];
        System.arraycopy(preCmd, 0, fileBinary, 0, preCmd.length);

        try {
            FileInputStream fs = new FileInputStream(file);
            fs.read(fileBinary, preCmd.length, fl);
            write2(fileBinary, 0, dataTimeout, false, true);
            fs.close();
        } catch (IOException e) {
            FileLogger.error("", logTag, e.getMessage() + describeException(e));
            throw new PrinterException(e.getMessage());
        }
    }

    public final void sendFileFromUri(byte[] preCmd, String dataFileName) throws PrinterException {
        long fl = getUriFileSize(dataFileName);
        byte[] fileBinary = new byte[(int) fl + preCmd.length];
        System.arraycopy(preCmd, 0, fileBinary, 0, preCmd.length);

        ParcelFileDescriptor pfd = null;
        FileInputStream fs = null;
        try {
            pfd = context.getContentResolver().
                    openFileDescriptor(Uri.parse(dataFileName), "");
            fs = new FileInputStream(pfd.getFileDescriptor());

            fs.read(fileBinary, preCmd.length, (int) fl);
            write2(fileBinary, 0, dataTimeout, false, true);
        } catch (IOException e) {
            FileLogger.error("", logTag, e.getMessage() + describeException(e));
            throw new PrinterException(e.getMessage());
        } finally {
            StreamUtil.closeDescriptor(pfd);
            StreamUtil.closeStream(fs);
        }
    }

    // Raster graphics
    public final void printRasterImage(Bitmap bitmap, int width, int height) throws PrinterException {
        try {
            FileLogger.info("", logTag, "Image size: " + width + "" + height);
            // Checked before the int[width * height] allocation, so an over-wide image fails
            // before any pixel memory is taken.
            if (width > 2400) {
                String msg = "File size is over max size! width = " + width;
                FileLogger.error("", logTag, msg);
                throw new PrinterException(msg);
            }

            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            DitherImage ditherImg = new DitherImage(width, height, pixels);
            byte[] d = ditherImg.dither2();
            // Bytes per dithered row, derived by dividing the total by the row count.
            int stride = d.length / height;

            FileLogger.info("", logTag, "Image size: " + width + "" + height);
            // The height check comes after dithering, so a too-tall image still costs one pixel
            // copy and dither pass before it is refused.
            if (height > 4095) {
                String msg = "File size is over max size! height = " + height;
                FileLogger.error("", logTag, msg);
                throw new PrinterException(msg);
            }

            // (width + 7) / 8 is the byte count per row rounded up to whole bytes: width 576 gives
            // 72, width 10 gives 2.
            RasterEncoder enc = new RasterEncoder(d, (width + 7) / 8);
            enc.encode();

            byte[] imageData = enc.output;
            // The encoder's mode is passed along with its output so the command says how imageData
            // was encoded.
            byte[] rasterCmd = DitherImage.buildPrintImageCommand(
                    (width + 7) / 8, height,
                    enc.mode, imageData);

            byte[] moveCmd = new byte[] { 29, 12 };
            // Joining both commands in one buffer sends them in a single synchronized write2 call,
            // so no other sender can slip bytes between them.
            ByteArrayOutputStream cmdBuffer = new ByteArrayOutputStream();
            cmdBuffer.write(rasterCmd, 0, rasterCmd.length);
            cmdBuffer.write(moveCmd, 0, moveCmd.length);

            write2(cmdBuffer.toByteArray(), 0, dataTimeout, false, true);
        } catch (OutOfMemoryError e) {
            throw new PrinterException("Specified memory size is insufficient.");
        }
    }

    // Opening a printer connection
    @SneakyThrows
    public final synchronized void open(int printerInterface, final String address) {
        boolean connectResult = false;

        // Only the USB branch uses this model, to build its UsbPrinter.
        PrinterModel2 model = PrinterModel2.PRN_MODEL_MP_A40;

        FileLogger.info("", logTag, "Open connection ========================");
        if (connection != null) {
            FileLogger.error("", logTag, "The connection has been opened!");
            throw new PrinterException("The connection has been opened!");
        }
        if (printerInterface == 0) {
            FileLogger.error("", logTag, "printerInterface is empty!");
            throw new PrinterException("printerInterface is empty!");
        }

        try {
            FileLogger.info("", logTag, "Set up config file path.");
            // Settings are read from the app's external files directory, so the config file
            // belongs to this app.
            File extDir = context.getExternalFilesDir(null);
            String configDir = extDir.getAbsolutePath();

            ConfigFile.initConfig(configDir);
            String write = ConfigFile.getSetting("WRITETIMEOUT", "1500");
            // A non-numeric setting throws NumberFormatException, a subclass of
            // IllegalArgumentException, so it is reported through the catch below.
            writeTimeout = Integer.parseInt(write);
            String respNow = ConfigFile.getSetting("RESPONSETIMEOUT", "5000");
            responseTimeout = Integer.parseInt(respNow);
        } catch (IOException | IllegalArgumentException e) {
            String msg = "Can not set up config file: " + e;
            FileLogger.error("", logTag, msg + describeException(e));
            throw new PrinterException(msg);
        }

        // Bounds only the wait for a readable status after the receive thread starts, not the
        // connect attempts.
        int timeout = 5000;
        // The code's own labels give 0 as Wi‑Fi, 1 as Bluetooth and 2 as USB; any other code falls
        // to default.
        switch (MenuIdCodec.toCode(printerInterface)) {
            case 0:  // Wifi ---------------
                logTag = address;
                FileLogger.warn("", address, "Socket keeping time > 300(sec), set keeping time to 300(sec).");
                try {
                    // DATAPORT falls back to 9100 when the config file does not set it.
                    String portNumber = ConfigFile.getSetting("DATAPORT", "9100");
                    int dataport = Integer.parseInt(portNumber);
                    AddressConfig configAddress = new AddressConfig(address, dataport, context);
                    WifiTransport wifiTransport = new WifiTransport((Context) (configAddress).context);
                    wifiTransport.socket = null;
                    FileLogger.info(configAddress.logTag, configAddress.address,
                            "Start to connect device through wifi: " + configAddress.address + ":" + configAddress.portNumber);
                    SocketConnectTask task = new SocketConnectTask(
                            wifiTransport, configAddress.address, configAddress.portNumber);
                    // The socket connect runs on its own thread while this thread polls
                    // isConnected until the 5000 ms deadline.
                    new Thread(task, "connect by wifi").start();
                    long expireAt = System.currentTimeMillis() + 5000L;
                    while (true) {
                        // Comparing by subtraction gives the same result as now >= expireAt.
                        if (System.currentTimeMillis() - expireAt >= 0) {
                            throw new IOException("Unable to connect.");
                        }
                        if (wifiTransport.isConnected()) {
                            break;
                        }
                    }
                    // 300 matches the keeping time announced in the warning logged above.
                    this.connection = new TimedTransport(wifiTransport, 300);
                    // Read from the wrapped transport, so a link that dropped between the poll and
                    // the wrap still counts as a failure.
                    connectResult = connection.connection.isConnected();
                } catch (IOException | IllegalArgumentException e) {
                    FileLogger.error("", logTag, e.toString() + describeException(e));
                    throw new PrinterException(e.toString());
                }

                break;

            case 1:  // Bluetooth ---------------
                logTag = address;
                BluetoothPrinter printer = new BluetoothPrinter(address, context);
                try {
                    BluetoothConnection2 bluetoothConnection = new BluetoothConnection2((Context) printer.context, printer.validated);

                    FileLogger.info("", printer.address, "Start to connect bluetooth device: " + printer.address);

                    ConnectRunnable connectRunnable = new ConnectRunnable(printer.bluetoothAdapter, bluetoothConnection, printer.address, printer.validated);
                    Thread connectThread = new Thread(connectRunnable, "connect by bluetooth");

                    Date date = new Date();
                    long connectTimeout = 5000L;
                    long endTime = date.getTime() + connectTimeout;
                    // Keeps retrying the connect runnable until it connects or 5000 ms pass;
                    // calling run() directly executes the runnable on this thread, so each attempt
                    // blocks open() while it lasts.
                    while (endTime > new Date().getTime()) {
                        connectThread.run();
                        if (bluetoothConnection.isConnected()) {
                            break;
                        }
                    }

                    // One further attempt after the deadline before giving up with "Unable to
                    // connect.".
                    if (!bluetoothConnection.isConnected()) {
                        connectThread.run();
                    }

                    if (!bluetoothConnection.isConnected()) {
                        throw new IOException("Unable to connect.");
                    }
                    this.connection = new ModeTransport(bluetoothConnection, 0);
                    connectResult = connection.connection.isConnected();
                } catch (IOException e) {
                    FileLogger.error("", logTag, e.toString());
                    throw new PrinterException(e.toString() + describeException(e));
                }

                break;

            case 2:  // USB ---------------
                logTag = "USB device";
                UsbPrinter usbPrinter = new UsbPrinter(context, model);
                UsbTransport usbTransport = new UsbTransport(context);
                // The transport starts with no device, connection, endpoints or permission
                // request, so the UsbPrinter fills them in during connectDevice.
                usbTransport.device = null;
                usbTransport.connection = null;
                usbTransport.readEndpoint = null;
                usbTransport.writeEndpoint = null;
                usbTransport.permissionRequested = false;
                // The UsbPrinter connects through this transport, and the same transport is then
                // wrapped as the manager's connection below.
                usbPrinter.driver = usbTransport;

                try {
                    usbPrinter.connectDevice(context);
                } catch (IOException e) {
                    throw new PrinterException(e.toString());
                }

                // Bluetooth wraps with mode 0 and USB with mode 1.
                connection = new ModeTransport(usbTransport, 1);
                connectResult = connection.connection.isConnected();

                break;

            default:
                // Only logs; connectResult stays false, so the check below throws and no receive
                // thread starts.
                FileLogger.error("", logTag, "Invalid interface!");
                break;
        }

        // Closes any half-built transport, and the finally block clears the field so the "already
        // opened" check does not block a retry.
        if (!connectResult) {
            try {
                if (connection != null) connection.connection.close();
            } finally {
                connection = null;
            }
            FileLogger.error("", logTag, "Failed to start printer state monitor thread. Connection is not opened!");
            throw new PrinterException("Failed to start printer state monitor thread. Connection is not opened!");
        }
        // Monitoring must be on before the receive thread starts, because getStatus and
        // writeAndWaitResponse2 refuse to run without it.
        connection.setMonitoring(true);
        ReceiveLoop ta = new ReceiveLoop(connection, connection);
        connection.receiveThread = new Thread(ta, "Receive and monitor thread");
        connection.receiveThread.start();
        boolean statusValid = false;
        long monitorStart = System.currentTimeMillis();

        // Wait until the printer status can be read.
        long remaining;
        // Polls checkOffline about every 100 ms, roughly 50 tries in the 5000 ms allowed; a
        // PrinterException only means the status is not readable yet. An interrupted sleep is
        // logged and the polling goes on.
        do {
            remaining = System.currentTimeMillis() - monitorStart;
            if (remaining >= timeout) {
                break;
            }
            try {
                checkOffline();
                statusValid = true;
                break;
            } catch (PrinterException e) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e1) {
                    FileLogger.warn("", logTag, e1.getMessage());
                }
            }
        } while (true);
        if (statusValid) {
            // Both flags are true here, so connected becomes true and the manager is open.
            connected = connectResult & statusValid;
            try {
                // A failed status check after opening is only logged; the connection stays open.
                writeAndWaitResponse2(new byte[] {});
            } catch (PrinterException e) {
                FileLogger.warn("", logTag, "The command which checks a printer status was failed");
            }
        } else {
            // The status never became readable, so the transport is closed again; the finally
            // block clears the field and throws the timeout error whether or not the close
            // succeeded.
            try {
                connection.closeConnection();
            } catch (IOException | InterruptedException e) {
                String msg = "Fail to close transporter: " + e.getMessage();
                FileLogger.warn("", logTag, msg);
            } finally {
                connection = null;
                FileLogger.info("", logTag, "Set transporter = null");
                FileLogger.info("", logTag, "Set callbackfunctionlistener = null");
                FileLogger.error("", logTag, "Fail to open printer caused by timeout.");
                throw new PrinterException("Fail to open printer caused by timeout.");
            }
        }
    }

    // Printing 2D codes
    public final void print2DCode(String text, ModuleSize2D moduleSize) throws PrinterException {
        Type2DCode type2Dcode = Type2DCodeConstants.TYPE_2DCODE_QR_CODE;
        BarcodeMode modeMode = BarcodeMode.MODE_2DCODE_QR_CODE_MODEL2;
        ErrorCorrection errorCorrection = ErrorCorrection.ERR_CORRECTION_2DCODE_QR_CODE_M;

        FileLogger.info("", logTag, "print2Dcode()(text) start --------------------");

        checkPrinterState(2);

        if (text == null) {
            FileLogger.error("", logTag, "text is empty!");
            throw new PrinterException("text is empty!");
        }
        byte[] binary;
        try {
            // The size limits below count these Shift-JIS bytes, not chars.
            binary = text.getBytes("SHIFT-JIS");
        } catch (UnsupportedEncodingException e) {
            throw new PrinterException(e.getMessage() + describeException(e));
        }


        FileLogger.info("", logTag, "print2Dcode() start --------------------");

        checkPrinterState(2);
        try {
            // Check args.
            if (binary == null || binary.length == 0) {
                throw new PrinterException("binary is empty!");

            }
        } catch (PrinterException e) {
            FileLogger.error("", logTag, e.getMessage() + describeException(e));
            throw e;
        }

        int offset = 0;

        StringBuilder sb = new StringBuilder();
        for (byte aBinary : binary) {
            sb.append(String.format("", aBinary));
        }
        FileLogger.info("", logTag,
                "Parameter: Type2Dcod = " + type2Dcode
                        + ", Mode2Dcode = " + modeMode
                        + ", ModuleSize2Dcode = " + moduleSize
                        + ", moduleHeight = " + offset
                        + ", column = " + offset
                        + ", row = " + offset
                        + ", ErroCorrect2Dcode = " + errorCorrection
                        + ", binary = " + sb.toString());

        int dataSize = binary.length;

        int minCount = BarcodeUtil.getColumnCount(1);
        int maxCount = BarcodeUtil.getDataCapacity(1);
        // Both bounds are inclusive, so a byte count equal to either one is accepted.
        if (dataSize < minCount || dataSize > maxCount) {
            String msg = "data size is invalid: " + binary.length;
            FileLogger.error("", logTag, msg);
            throw new PrinterException(msg);
        }

        byte[] command;
        try {
            command = type2Dcode.encode(binary, moduleSize);
            write2(command, 0, dataTimeout, false, false);
        } catch (IllegalStateException e) {
            throw new PrinterException(e.getMessage() + describeException(e));
        }

        FileLogger.info("", logTag, "-------------------- print2Dcode() finished.");
        FileLogger.info("", logTag, "-------------------- print2Dcode()(text) finished.");
    }


    // Printing barcodes
    public final void printBarcode2(BarcodeType2 typeBarcode, String text) throws PrinterException {
        BarcodeType2 barcodeType2 = BarcodeType2.TYPE_BARCODE_JAN13_ADDON2 ;
        FileLogger.info("", logTag, "printBarcode()(text) start --------------------");

        checkPrinterState(2);
        // getBytes() uses the platform default charset.
        byte[] binary = text.getBytes();
        FileLogger.info("", logTag, "printBarcode() start --------------------");

        checkPrinterState(2);
        int moduleWidth = 2;
        int moduleWidthOffset;
        try {
            if (binary == null || binary.length == 0) {
                throw new PrinterException("binary is empty!");
            }
            // Every header field after this depends on the module width offset computed here.
            moduleWidthOffset = BarcodeUtil.shiftIndex(moduleWidth);

            // Some barcode types derive their height from the module width.
            switch (typeBarcode.ordinal()) {
                case 11:
                    typeBarcode.moduleHeight = moduleWidthOffset * 33;
                    break;

                case 12:
                    typeBarcode.moduleHeight = moduleWidthOffset * 13;
                    break;

                case 13:
                    typeBarcode.moduleHeight = moduleWidthOffset * 10;
                    break;

                case 14:
                    typeBarcode.moduleHeight = moduleWidthOffset * 34;
                    break;

                default:
                    break;
            }

            // Rejects a derived height above 100; the header sends 100 as the height in every
            // case.
            if (100 < typeBarcode.moduleHeight) {
                throw new PrinterException("moduleHeight is invalid: 100");
            }

            // Checked against the type's own dataType before length, so a wrong character is
            // reported ahead of a wrong size.
            if (!BarcodeUtil.isValidData(typeBarcode.dataType, binary)) {
                StringBuilder sb = new StringBuilder();
                sb.append("binary is invalid: ");
                for (byte aBinary : binary) {
                    sb.append(String.format(""
                            , aBinary));
                }
                throw new PrinterException(sb.toString());
            }

            if (binary.length < typeBarcode.minLength || binary.length > typeBarcode.maxLength) {
                throw new PrinterException("binary size is invalid: " + binary.length);
            }
        } catch (PrinterException e) {
            FileLogger.error("", logTag, e.getMessage() + describeException(e));
            throw e;
        }

        int nwRatioOffset = 3;

        StringBuilder sb = new StringBuilder();
        for (byte aBinary : binary) {
            sb.append(String.format(""
                    , aBinary));
        }
        FileLogger.info("", logTag,
                "Parameter: TypeBarcode = " + typeBarcode
                        + ", ModuleWidthBarcode = " + BarcodeUtil.moduleWidthName(moduleWidth)
                        + ", moduleHeight = 100"
                        + ", HriPositionBarcode = " + BarcodeUtil.hriPositionName(3)
                        + ", NwRatioBarcode = " + BarcodeUtil.nwRatioName(nwRatioOffset)
                        + ", binary = " + sb.toString());

        byte[] rawOut;
        // Add-on types need 20 header bytes instead of 19 because one separator byte goes between
        // the main digits and the add-on digits.
        if (typeBarcode == barcodeType2 || typeBarcode == BarcodeType2.TYPE_BARCODE_JAN13_ADDON5) {
            rawOut = new byte[20 + binary.length];
        } else if (typeBarcode == BarcodeType2.TYPE_BARCODE_CODE128) {
            try {
                // The length check above ran on the raw text; the array is sized from the
                // re-encoded result.
                binary = Code128.encode(binary);
                rawOut = new byte[19 + binary.length];
            } catch (IllegalArgumentException e) {
                String msg = "Data is invalid: " + e;
                FileLogger.error("", logTag, msg);
                throw new PrinterException(e.getMessage());
            }
        } else if (typeBarcode == BarcodeType2.TYPE_BARCODE_CODE93) {
            try {
                binary = ByteCodec.encode(binary);
                rawOut = new byte[19 + binary.length];
            } catch (IllegalArgumentException e) {
                String msg = "Data is invalid: " + e;
                FileLogger.error("", logTag, msg);
                throw new PrinterException(e.getMessage());
            }
        } else if (typeBarcode == BarcodeType2.TYPE_BARCODE_ITF) {
            int len = binary.length;
            // ITF needs an even number of digits; the last one is dropped.
            if (binary.length % 2 != 0) {
                ByteArrayOutputStream bt = new ByteArrayOutputStream();
                bt.write(binary, 0, binary.length - 1);
                binary = bt.toByteArray();
                len = binary.length;
            }
            rawOut = new byte[19 + len];
        } else {
            rawOut = new byte[19 + binary.length];
        }

        // Bytes 0 to 17 hold six three-byte commands, each a fixed pair followed by one parameter
        // byte; bytes 18 onward are written below.
        rawOut[0] = 29;
        rawOut[1] = 72;
        rawOut[2] = (byte) BarcodeUtil.getSubIndex(3) ;
        rawOut[3] = 29;
        rawOut[4] = 102;
        rawOut[5] = (byte) BarcodeUtil.getGroupIndex(3);
        rawOut[6] = 29;
        rawOut[7] = 104;
        rawOut[8] = (byte) 100;
        rawOut[9] = 29;
        rawOut[10] = 119;
        rawOut[11] = (byte) moduleWidthOffset;

        rawOut[12] = 18;
        rawOut[13] = 58;
        rawOut[14] = (byte)  MenuIdCodec.toCode(3);
        rawOut[15] = 29;
        rawOut[16] = 107;
        rawOut[17] = (byte) typeBarcode.code;

        int addOn2Num = 2;
        int addOn5Num = 5;
        int index = 19;
        if (typeBarcode == barcodeType2) {
            // For a 14-byte JAN13+2 input: rawOut[18] = 12, main digits fill 19 to 30, 0x02 sits
            // at 31 and the two add-on digits at 32 and 33, filling all 34 bytes.
            rawOut[18] = (byte) (binary.length - addOn2Num);
            for(int i = 0; i < binary.length - addOn2Num; i++){
                rawOut[index++] =  binary[i];
            }
            rawOut[index++] = (byte)0x02;
            for(int i = binary.length - addOn2Num; i < binary.length; i++){
                rawOut[index++] =  binary[i];
            }
        } else if (typeBarcode == BarcodeType2.TYPE_BARCODE_JAN13_ADDON5) {
            // Same layout with a five-digit add-on and 0x05 as the separator, e.g. 17 bytes give
            // rawOut[18] = 12 and a 37-byte array.
            rawOut[18] = (byte) (binary.length - addOn5Num);
            for(int i = 0; i < binary.length - addOn5Num; i++){
                rawOut[index++] =  binary[i];
            }
            rawOut[index++] = (byte)0x05;
            for(int i = binary.length - addOn5Num; i < binary.length; i++){
                rawOut[index++] =  binary[i];
            }
        } else {
            // For all other types the count byte is the whole data length, so data longer than 127
            // bytes shows up as a negative byte.
            rawOut[18] = (byte) binary.length;
            for (int i = 0; i < binary.length; i++) {
                rawOut[index++] = binary[i];
            }
        }

        write2(rawOut, 0, dataTimeout, false, false);
        FileLogger.info("", logTag, "-------------------- printBarcode() finished.");
        FileLogger.info("", logTag, "-------------------- printBarcode()(text) finished.");
    }


    // Printing strings
    @SneakyThrows
    public final void printText2(String printData) {
        FileLogger.info("", logTag, "printText() start --------------------");

        checkPrinterState(2);

        LinkedList<Byte> list = new LinkedList<>();
        if (printData != null && !printData.isEmpty()) {
            // The limit is measured in the default charset, not in the code page bytes actually
            // sent.
            if (printData.getBytes().length > 16384) {
                String msg = "Text size is bigger then " + 16384;
                FileLogger.error("", logTag, msg);
                throw new PrinterException(msg);
            }

            list.add((byte) 27);
            list.add((byte) 116);
            list.add((byte) codePage.codePageNumber);

            list.add((byte) 27);
            list.add((byte) 82);
            list.add((byte) BarcodeUtil.getIndexForId(printerLanguage));

            list.add((byte) 28);
            list.add((byte) 67);
            if (codePage.codePageNumber == 1) {
                list.add((byte) 1);
            } else {
                list.add((byte) 0);
            }

            list.add((byte) 28);
            list.add((byte) 46);
            try {
                // Encoding errors are turned into a PrinterException below, so nothing is sent for
                // text the code page cannot express.
                byte[] text = encodeText(printData, codePage);
                final StringBuilder sb = new StringBuilder();
                // Only the first 1000 bytes are logged.
                int sbLength = text.length > 1000 ? 1000 : text.length;
                for (int i = 0; i < sbLength; i++) {
                    sb.append(String.format("", text[i]));
                }
                if (text.length > 1000) {
                    sb.append("...");
                }
                FileLogger.info("", logTag, "Encode text: " + sb.toString());

                for (byte b : text) {
                    list.add(b);
                }
            } catch (UnsupportedEncodingException | CharacterCodingException e) {
                String msg = "Encode not support! " + e;
                FileLogger.error("", logTag, msg + describeException(e));
                throw new PrinterException(msg);
            }
        } else {
            FileLogger.error("", logTag, "Text is empty!");
            throw new PrinterException("Text is empty!");
        }

        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        FileLogger.info("", logTag, "String data size = " + bytes.length);
        // Sent with isAtOffset true, like the other bulk data writes.
        write2(bytes, 0, dataTimeout, false, true);
        FileLogger.info("", logTag, "-------------------- printText() finished.");
    }


    // Generic file printing
    public final void sendDataFile2(String fileName) throws PrinterException {

        if (fileName != null && (fileName.startsWith("file://") || fileName.startsWith("content://"))) {
            FileLogger.info("", logTag, "sendDataFile(uri) start --------------------");
            checkPrinterState(2);

            Uri printUri = Uri.parse(fileName);

            String dataExtension = getUriFileExtension(fileName);
            // The extension comes from the name only; the image branch later checks the real MIME
            // type.
            switch (dataExtension) {
                case "txt":
                    ParcelFileDescriptor pfd = null;
                    FileInputStream fs = null;
                    BufferedReader br = null;
                    try {
                        pfd = context.getContentResolver().
                                openFileDescriptor(printUri, "");
                        fs = new FileInputStream(pfd.getFileDescriptor());
                        br = new BufferedReader(new InputStreamReader(fs, "UTF8"));
                        char[] c = new char[1];
                        // Reading one char consumes it, so a leading BOM is skipped by continuing
                        // from here.
                        br.read(c, 0, 1);
                        // Without a BOM the first char must not be lost, so read again from the start.
                        if (c[0] != 65279) {
                            try {
                                br.close();
                            } catch (IOException ignored) {
                            }
                            StreamUtil.closeDescriptor(pfd);
                            StreamUtil.closeStream(fs);
                            pfd = context.getContentResolver().
                                    openFileDescriptor(printUri, "");
                            fs = new FileInputStream(pfd.getFileDescriptor());
                            br = new BufferedReader(new InputStreamReader(fs, "UTF8"));
                        }

                        String inputLine;
                        StringBuilder sb = new StringBuilder();
                        while ((inputLine = br.readLine()) != null) {
                            // readLine strips "\n" and "\r\n" endings, so every line ends in a
                            // single "\n" and a final line without a newline gets one.
                            sb.append(inputLine + "\n");
                        }
                        printText2(sb.toString());
                    } catch (IOException e) {
                        FileLogger.error("", logTag, e.getMessage() + describeException(e));
                        throw new PrinterException(e.getMessage());
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException ignored) {
                            }
                        }
                        StreamUtil.closeDescriptor(pfd);
                        StreamUtil.closeStream(fs);
                    }
                    break;
                case "dat":
                case "bin":
                    sendFileFromUri(new byte[]{}, fileName);
                    break;
                case "jpg":
                case "png":
                case "bmp":
                case "jpeg": {
                    InputStream inputStream = null;
                    try {
                        inputStream = context.getContentResolver().openInputStream(printUri);

                        // Decodes the full image before any size check, unlike the local path
                        // below, which reads only the bounds first.
                        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                        String fileType = "";

                        if (printUri.toString().startsWith("file://")) {
                            String fileExtension = getUriFileExtension(printUri.toString());
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            fileType = mime.getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.getDefault()));
                        } else if (printUri.toString().startsWith("content://")) {
                            fileType = context.getContentResolver().getType(printUri);
                        }
                        final int imageWidth = bitmap.getWidth();
                        final int imageHeight = bitmap.getHeight();

                        // && binds tighter than ||, so this accepts any image/ type ending in bmp,
                        // or exactly image/jpeg, or exactly image/png.
                        if (fileType != null && (fileType.startsWith("image/")
                                && fileType.endsWith("bmp")
                                || fileType.equals("image/jpeg")
                                || fileType.equals("image/png"))) {
                            FileLogger.info("", logTag, "Image size: " + imageWidth + "" + imageHeight);
                            // Same limits as printRasterImage: at most 2400 pixels wide and 4095
                            // high.
                            if (imageWidth > 2400 ||
                                    imageHeight > 4095) {
                                FileLogger.error("", logTag, "File size is over max size.");
                                throw new PrinterException("File size is over max size.");
                            }
                            // Put transparent images on a white background.
                            if (bitmap.hasAlpha()) {
                                FileLogger.info("", logTag, "bitmap.hasAlpha is true.");
                                Bitmap newBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
                                        Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(newBitmap);

                                Paint paint = new Paint();
                                paint.setColor(Color.WHITE);
                                canvas.drawRect(0, 0, imageWidth, imageHeight, paint);
                                // A null paint draws the source over the white rectangle, so
                                // transparent pixels take on the white beneath.
                                canvas.drawBitmap(bitmap, 0, 0, null);
                                bitmap = newBitmap;
                            }

                            int[] pixels = new int[imageWidth * imageHeight];
                            bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            DitherImage ditherImg = new DitherImage(imageWidth, imageHeight, pixels);
                            byte[] d = ditherImg.dither2();

                            // Row bytes rounded up to whole bytes as in printRasterImage, e.g.
                            // width 300 gives 38.
                            RasterEncoder enc = new RasterEncoder(d, (imageWidth + 7) / 8);
                            enc.encode();

                            byte[] imageData = enc.output;
                            byte[] rasterCmd = DitherImage.buildPrintImageCommand(
                                    (imageWidth + 7) / 8, imageHeight,
                                    enc.mode, imageData);

                            // send images
                            write2(rasterCmd, 0, dataTimeout, false, true);
                        } else {
                            FileLogger.error("", logTag, "Mime type not support: " + fileType);
                        }
                    } catch (OutOfMemoryError e) {
                        throw new PrinterException("Specified memory size is insufficient.");
                    } catch (FileNotFoundException e1) {
                        throw new PrinterException("File not found.");
                    } finally {
                        StreamUtil.closeStream(inputStream);
                    }
                    break;
                }
                case "htm":
                case "html":
                    sendFileFromUri(new byte[]{}, fileName);
                    break;
                default:
                    FileLogger.error("", logTag, "File type not support!");
                    throw new PrinterException("File type not support!");
            }

            FileLogger.info("", logTag, "-------------------- sendDataFile(uri) finished.");
        } else {
            FileLogger.info("", logTag, "sendDataFile() start --------------------");
            checkPrinterState(2);

            String fileExtension = getLocalFileExtension(fileName);
            File file = new File(fileName);
            switch (fileExtension) {
                case "txt":
                    String inputLine;
                    FileReader fr = null;
                    BufferedReader br = null;
                    try {
                        fr = new FileReader(file);
                        br = new BufferedReader(fr);
                        char[] c = new char[1];
                        br.read(c, 0, 1);
                        // Without a BOM the first char must not be lost, so read again from the start.
                        if (c[0] != 65279) {
                            fr = new FileReader(file);
                            br = new BufferedReader(fr);
                        }
                        StringBuilder sb = new StringBuilder();
                        while ((inputLine = br.readLine()) != null) {
                            sb.append(inputLine + "\n");
                        }

                        printText2(sb.toString());

                        br.close();
                    } catch (IOException e) {
                        FileLogger.error("", logTag, e.getMessage() + describeException(e));
                        throw new PrinterException(e.getMessage());
                    }

                    break;
                case "dat":
                case "bin":
                    sendBinaryFile(file, new byte[]{});
                    break;
                case "bmp":
                case "jpg":
                case "png":
                case "jpeg": {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth, outHeight and outMimeType without
                        // allocating pixels, so oversized images are refused before memory is
                        // spent.
                        options.inJustDecodeBounds = true;
                        Bitmap sourceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        String fileType = options.outMimeType;
                        if (fileType != null && (fileType.equals("image/bmp")
                                || fileType.equals("image/jpeg")
                                || fileType.equals("image/png"))) {
                            FileLogger.info("", logTag, "Image size: " + options.outWidth + "" + options.outHeight);
                            if (options.outWidth > 2400 ||
                                    options.outHeight > 4095) {
                                FileLogger.error("", logTag, "File size is over max size.");
                                throw new PrinterException("File size is over max size.");
                            }
                            options.inJustDecodeBounds = false;
                            options.inMutable = true;
                            // The second decode loads pixels with the same options, so its size
                            // matches the checked outWidth and outHeight.
                            sourceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            // Put transparent images on a white background.
                            if (sourceBitmap.hasAlpha()) {
                                FileLogger.info("", logTag, "bitmap.hasAlpha is true.");
                                Bitmap newBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight,
                                        Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(newBitmap);
                                Paint paint = new Paint();
                                paint.setColor(Color.WHITE);
                                canvas.drawRect(0, 0, options.outWidth, options.outHeight, paint);
                                canvas.drawBitmap(sourceBitmap, 0, 0, null);
                                sourceBitmap = newBitmap;
                            }
                            // Uses the sizes from options for every step, which match the decoded
                            // bitmap and the white-backed copy.
                            int[] pixels = new int[options.outWidth * options.outHeight];
                            sourceBitmap.getPixels(pixels, 0, options.outWidth, 0, 0, options.outWidth, options.outHeight);
                            DitherImage ditherImg = new DitherImage(options.outWidth, options.outHeight, pixels);
                            byte[] d = ditherImg.dither2();

                            RasterEncoder enc = new RasterEncoder(d, (options.outWidth + 7) / 8);
                            enc.encode();

                            byte[] imageData = enc.output;
                            byte[] rasterCmd = DitherImage.buildPrintImageCommand(
                                    (options.outWidth + 7) / 8, options.outHeight,
                                    enc.mode, imageData);

                            write2(rasterCmd, 0, dataTimeout, false, true);
                        } else {
                            FileLogger.error("", logTag, "Mime type not support: " + fileType);
                        }
                    } catch (OutOfMemoryError e) {
                        throw new PrinterException("Specified memory size is insufficient.");
                    }
                    break;
                }
                case "htm":
                case "html":
                    sendBinaryFile(file, new byte[]{});
                    break;
                default:
                    FileLogger.error("", logTag, "File type not support!");
                    throw new PrinterException("File type not support!");
            }
            FileLogger.info("", logTag, "-------------------- sendDataFile() finished.");
        }
    }

    // Setting character formatting
    @SneakyThrows
    public final void setCharacterFormatting2(int verticalExpansion, int horizontalExpansion,
                                        int doubleStrike, int emphasizedTypeface, int characterInversion) {
        FileLogger.info("", logTag, "setCharacterFormatting() start --------------------");

        checkPrinterState(2);
        // The chosen error is thrown once at the end after logging, so every refusal path leaves
        // one log line.
        PrinterException e;
        if (verticalExpansion == 0) {
            e = new PrinterException("verticalScale is empty!");
        } else if (horizontalExpansion == 0) {
            e = new PrinterException("horizontalScale is empty!");
        } else if (doubleStrike == 0) {
            e = new PrinterException("underline is empty!");
        } else if (emphasizedTypeface == 0) {
            e = new PrinterException("bold is empty!");
        } else  if (characterInversion == 0) {
            e = new PrinterException("reverse is empty!");
        } else {
            ArrayList<Byte> sendData = new ArrayList<>();
            sendData.add((byte) 27);
            sendData.add((byte) 77);
            // The same font byte follows both the 27, 77 and the 18, 46 command.
            byte fontByte = (byte) BarcodeUtil.mapSignOffset(2);
            sendData.add(fontByte);
            sendData.add((byte) 18);
            sendData.add((byte) 46);
            sendData.add(fontByte);

            // Low nibble: vertical scale, high nibble: horizontal scale.
            byte style = PrinterManager.characterStyle;
            if (verticalExpansion != 1) {
                // 240 is 0xF0, so the high horizontal nibble is kept; e.g. style 0x20 with an
                // offset of 2 gives 0x20 | 1 = 0x21.
                style = (byte) ((style & 240) |  (BarcodeUtil.getOffsetForCode(verticalExpansion)- 1));
            }
            if (horizontalExpansion != 1) {
                // 15 is 0x0F, so the vertical nibble is kept; e.g. style 0x01 with an offset of 3
                // gives 0x01 | (2 << 4) = 0x21.
                style = (byte) ((style & 15) | ((BarcodeUtil.getOffsetForCode(horizontalExpansion) - 1) << 4));
            }
            // Stored even when both scales are 1, in which case it is the unchanged earlier value.
            characterStyle = style;
            if (verticalExpansion != 1 || horizontalExpansion != 1) {
                sendData.add((byte) 29);
                sendData.add((byte) 33);
                sendData.add(style);
            }

            if (doubleStrike != 1) {
                sendData.add((byte) 27);
                sendData.add((byte) 45);
                // The same mode byte follows both the 27, 45 and the 28, 45 command.
                byte modeByte = (byte) BarcodeUtil.mapIndexOffset(doubleStrike);
                sendData.add(modeByte);
                sendData.add((byte) 28);
                sendData.add((byte) 45);
                sendData.add(modeByte);
            }
            if (emphasizedTypeface != 1) {
                sendData.add((byte) 27);
                sendData.add((byte) 69);
                switch (MenuIdCodec.toCode(emphasizedTypeface)) {
                    case 1:
                        sendData.add((byte) 0);
                        break;
                    case 2:
                        sendData.add((byte) 1);
                        break;
                }
            }
            sendData.add((byte) 27);
            // The argument is the constant 2, so the same branch is taken on every call.
            switch (MenuIdCodec.toCode(2)) {
                case 1:
                    sendData.add((byte) 86);
                    sendData.add((byte) 0);
                    sendData.add((byte) 27);
                    sendData.add((byte) 123);
                    sendData.add((byte) 0);
                    break;
                case 2:
                    sendData.add((byte) 86);
                    sendData.add((byte) 1);
                    sendData.add((byte) 27);
                    sendData.add((byte) 123);
                    sendData.add((byte) 0);
                    break;
                case 3:
                    sendData.add((byte) 86);
                    sendData.add((byte) 0);
                    sendData.add((byte) 27);
                    sendData.add((byte) 123);
                    sendData.add((byte) 1);
                    break;
                case 4:
                    sendData.add((byte) 86);
                    sendData.add((byte) 1);
                    sendData.add((byte) 27);
                    sendData.add((byte) 123);
                    sendData.add((byte) 1);
                    break;
                default:
                    break;
            }
            if (characterInversion != 1) {
                sendData.add((byte) 29);
                sendData.add((byte) 66);
                switch (MenuIdCodec.toCode(characterInversion)) {
                    case 1:
                        sendData.add((byte) 0);
                        break;
                    case 2:
                        sendData.add((byte) 1);
                        break;
                }
            }

            byte[] sendDataByte = new byte[sendData.size()];
            for (int i = 0; i < sendData.size(); i++) {
                sendDataByte[i] = sendData.get(i);
            }
            if (sendDataByte.length > 0) {
                write2(sendDataByte, 0, writeTimeout, false, false);
            }
            FileLogger.info("", logTag, "-------------------- setCharacterFormatting() finished.");
            return;
        }
        FileLogger.error("", logTag, e.getMessage());
        throw e;
    }


    // Writing data from an offset position
    @SneakyThrows
    public final void writeAtOffset(byte[] writeBuffer, int offset) {
        if (offset > writeBuffer.length) {
            FileLogger.error("", logTag, "offset is invalid!");
            throw new PrinterException("offset is invalid!");
        }
        if (offset < 0) {
            FileLogger.error("", logTag, "offset is invalid!");
            throw new PrinterException("offset is invalid!");
        }
        if (writeBuffer.length > 16384) {
            FileLogger.error("", logTag, "binary size is larger than 16384");
            throw new PrinterException("binary size is larger than 16384");
        }

        write2(writeBuffer, offset, dataTimeout, false, true);
    }


    // Writes data and waits for the printer's response
    public final void writeAndWaitResponse2(byte[] binaryData) throws PrinterException {
        FileLogger.info("", logTag, "writeAndWaitResponse() start --------------------");

        checkPrinterState(1);

        if (binaryData.length < 1) {
            FileLogger.error("", logTag, "binary size is smaller than 1");
            throw new PrinterException("binary size is smaller than 1");
        }
        if (binaryData.length > 16384) {
            FileLogger.error("", logTag, "binary size is larger than 16384");
            throw new PrinterException("binary size is larger than 16384");
        }

        // Taken before the write so that reply bytes arriving during the write are counted.
        int index = connection.bufferEnd;
        write2(binaryData, 0, dataTimeout, true, true);

        int byteCnt = 0;
        boolean isResponseReceived = false;
        byte[] responseData = new byte[100];
        byte[] buffer;
        boolean terminateFlag = false;
        long startTime = System.currentTimeMillis();
        long responseTime;
        while (!isResponseReceived) {
            try {
                if (connection != null) {
                    // The reset flag is polled on every round, so a reset on the connection ends
                    // the wait with "Function is canceled.".
                    terminateFlag = connection.resetFlag;
                }
                if (terminateFlag) {
                    String msg = "Function is canceled." + "(while waiting response)";
                    FileLogger.warn("", logTag, msg);
                    throw new PrinterException("Function is canceled.");
                }
                checkPrinterState(0);

                if (!connection.monitoring) {
                    FileLogger.error("", logTag, "Data monitoring is not running!");
                    throw new PrinterException("Data monitoring is not running!");
                }

                int indexNew = connection.bufferEnd;
                if (indexNew == index) {
                    buffer = new byte[0];
                    // A round with no new bytes ends the wait only after at least two bytes were
                    // collected; a single byte keeps waiting until the timeout.
                    if ( byteCnt > 1) {
                        isResponseReceived = true;
                    }
                } else if (indexNew > index) {
                    buffer = connection.readBytes(index, indexNew - index);
                } else {
                    // The receive buffer is a ring of 4096 bytes.
                    buffer = connection.readBytes(index,
                            4096 - index + indexNew);
                }
                index = indexNew;
                int dataIndex = 0;
                while (dataIndex < buffer.length && byteCnt < responseData.length) {
                    // The dataIndex + 8 bound ensures matchAt sees a full 8-byte block, using the
                    // address of the underlying link.
                    if (dataIndex + 8 <= buffer.length
                            && PrinterStatus.matchAt(
                            buffer, dataIndex, connection.connection.getAddress2()) != null) {
                        FileLogger.info("", logTag, "Find asbinfo at " + dataIndex);
                        // A matched 8-byte block is copied as a unit, but copying stops at 100
                        // bytes; e.g. byteCnt 96 copies 4 of the 8 and ends the wait.
                        for (int j = 0; j < 8 && byteCnt < responseData.length; j++, byteCnt ++) {
                            responseData[byteCnt] = buffer[dataIndex + j];
                        }
                        dataIndex += 8;
                    } else {
                        responseData[byteCnt++] = buffer[dataIndex++];
                    }
                    if (byteCnt == responseData.length) {
                        isResponseReceived = true;
                    }
                }
                if (!isResponseReceived) {
                    responseTime = System.currentTimeMillis() - startTime;
                    if (responseTime > responseTimeout) {
                        // Past the timeout, two or more bytes count as a reply; zero or one byte
                        // is an error.
                        if (byteCnt <= 1) {
                            FileLogger.error("", logTag, "Response timeout!");
                            throw new PrinterException("Response timeout!");
                        } else {
                            FileLogger.info("", logTag, "received data size is: " + byteCnt);
                            isResponseReceived = true;
                        }
                    }
                }
            } catch (Throwable e) {
                FileLogger.info("", logTag, "-------------------- writeAndWaitResponse() finished.");
                throw e;
            }
        }

        FileLogger.info("", logTag, "-------------------- writeAndWaitResponse() finished.");
        // Trims the array to the bytes actually received, e.g. 8 of the 100 slots.
        responseData = Arrays.copyOfRange(responseData, 0, byteCnt);
    }

} // End of PrinterManager
