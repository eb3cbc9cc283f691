/*
 * Turns text, files, images, PDF pages and barcodes into printer command bytes and writes them
 * over a BaseManager connection. Subclasses supply the device-specific parts: buildCommand,
 * buildFontCommand and buildStyleCommand make command bytes from numeric codes, checkSize and
 * checkLength validate sizes, and receiveResponse reads replies. A caller first runs start or
 * init, which stores the connection and then calls initializeConnection. Each public print method
 * checks isOpen and pageMode, brackets its write between connection.checkStatus(n) and
 * releaseLock(n) with the same number, and sends through sendData and writeWithRetry. In page
 * mode, setPrintArea, setDirection and printDataAt only append to pageStream under pageLock, and
 * cut later frames and sends that buffer in one write.
 */
package printer.driver;

import util.StringUtils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import printer.options.Alignment2;
import printer.options.BarcodeOption;
import printer.options.BarcodeSettings;
import printer.options.BarcodeSymbol;
import printer.options.ErrorLevel;
import printer.options.HriPosition;
import printer.options.ModuleSize;
import printer.options.Orientation;
import printer.options.PrintDirection;
import printer.options.Style;
import printer.options.Width;
import app.bluetooth.BaseManager;
import app.bluetooth.BluetoothConnection2;
import app.bluetooth.ConnectionThread;
import app.bluetooth.TcpPrinterManager;
import app.charset.DosCharsetProvider;
import util.BitmapDither;
import app.imaging.Logger;
import printer.core.PrinterException;
import util.MenuIdCodec;

public abstract class PrinterBase {
    /**
     * Upper bound used by checkQrDataSize and quoted in its error message; it is static and not
     * final, so changing it affects every instance.
     */
    public static int qrDataLimit = 7089;
    /**
     * Command prefixes for page mode. cut frames the page buffer with escL, escT, esc3 and
     * formFeed, setPrintArea puts escW before the area, setDirection puts escT before the
     * direction, and printDataAt puts escDollar and gsDollar before the x and y positions.
     */
    public static final byte[] escL = {27, 76};
    public static final byte[] escW = {27, 87};
    public static final byte[] escT = {27, 84};
    public static final byte[] formFeed = {12};
    public static final byte[] esc3 = {27, 51};
    public static final byte[] escDollar = {27, 36};
    public static final byte[] gsDollar = {29, 36};
    public byte[] dataBuffer;
    public int rowOffset;
    /**
     * Read as the printable width in dots: it is the page area width in beginPageMode, the
     * right-hand limit in setPrintArea and printDataAt, and the target width in printPdfPage.
     */
    public int pageWidth;
    public Object rowData;
    public byte byteValue;
    /**
     * Null until beginPageMode sets it to the full page, pageWidth by 2400; setPrintArea then
     * replaces it. printDataAt reads it, and it runs only in page mode, so it never sees null
     * here.
     */
    public Rect pageArea;
    public Context context = null;
    public Boolean printing;
    /**
     * Most methods test this flag first. Line-mode output throws -511 while it is set, and
     * page-mode calls throw -512 while it is clear.
     */
    public Boolean pageMode;
    /**
     * Holds the page-mode commands until cut sends them. stop, beginPageMode and endPageMode
     * replace the stream instead of clearing it.
     */
    public ByteArrayOutputStream pageStream;
    /**
     * Final so that every synchronized block locks the same object even while pageStream is being
     * swapped.
     */
    public final Object pageLock;
    public Boolean ready;
    /**
     * beginPageMode throws -1 when this is false; the constructor sets it to true.
     */
    public Boolean pageModeSupported;
    public PrintDirection direction;
    /**
     * Gates command 5 in execute; false after construction.
     */
    public Boolean statusQueryable;
    /**
     * Null until connectWith or connectPort stores it, and set back to null by stop. isOpen treats
     * null as closed, and the lock helpers would throw a NullPointerException on it.
     */
    public BaseManager connection;
    /**
     * Both timeouts are compared with differences of Date.getTime(), so they are in milliseconds;
     * the file loops and execute subtract the time already spent from them.
     */
    public final int sendTimeout;
    public final int readTimeout;
    /**
     * Changed only through setCodePage; encodeText reads codePageIndex, not this field.
     */
    public int characterSet;
    public int codePageIndex;

    /**
     * Called by start and init after the connection is stored; any failure there is reported as
     * -31.
     */
    public abstract void initializeConnection() throws PrinterException;

    /**
     * execute passes the caller's buffer, the reply bytes and the same code it gave buildCommand
     * for the request (2, 3, 4, 5, 7 or 9).
     */
    public abstract void receiveResponse(int[] statusBuffer, byte[] response, int length);

    /**
     * Used by printFile and by printPdf for plain paths; false makes them throw -303.
     */
    public abstract boolean existsAndValid(String path) throws PrinterException;

    /**
     * Used by bitmapToRaster and bitmapToPrinterData; false makes them throw -312.
     */
    public abstract boolean checkSize(int width, int height);

    /**
     * printDataAt calls this before its range checks and passes its height argument as the last
     * parameter.
     */
    public abstract void setBarcodeCommand(BarcodeSymbol type, byte[] data, ModuleSize width, int alignment) throws PrinterException;

    /**
     * printBarcode calls this with the byte count after encodeText, before anything is sent.
     */
    public abstract void checkLength(int dataLength, ModuleSize moduleSize) throws PrinterException;

    public abstract boolean existsAndValidUri(String uriString) throws PrinterException;

    /**
     * Every command in this class is made here from a numeric code and three ints. Code 503 is
     * used with 1 before a block of data and with 0 after it throughout this class.
     */
    public abstract byte[] buildCommand(int commandCode, int arg1, int arg2, int options);

    public abstract byte[] buildFontCommand(ModuleSize moduleSize);

    /**
     * printText calls this twice: once with the caller's values and once with the cancel and
     * default values to restore the style.
     */
    public abstract byte[] buildStyleCommand(Alignment2 bold, ErrorLevel underline, Width reverse, Orientation font, Style scale, BarcodeOption alignment) throws PrinterException;

    /**
     * Only sets state and opens nothing: page mode, printing and statusQueryable start false,
     * pageModeSupported and ready start true, the direction is left to right and the connection is
     * null.
     */
    public PrinterBase(int sendTimeout, int readTimeout, int charSet, int codePage, Context context) {
        new ByteArrayOutputStream();
        new ByteArrayOutputStream();
        new ByteArrayOutputStream();
        Boolean falseValue = Boolean.FALSE;
        this.printing = falseValue;
        this.pageMode = falseValue;
        this.pageStream = new ByteArrayOutputStream();
        this.pageLock = new Object();
        this.pageModeSupported = this.ready = Boolean.TRUE;
        this.direction = PrintDirection.DIRECTION_LEFT_TO_RIGHT;
        this.statusQueryable = falseValue;
        this.connection = null;
        this.sendTimeout = sendTimeout;
        this.readTimeout = readTimeout;
        this.characterSet = charSet;
        this.codePageIndex = codePage;
        this.context = context;
    }

    /**
     * The connection is stored before any write, so isOpen and the lock calls see it even if the
     * writes fail. TCP connections get the settings through sendData and all others through
     * sendCommand with baudRate. isV08 is true only for EscPosPrinter.
     */
    public void connectWith(int baudRate, BaseManager connection, String settings) throws PrinterException {
        // isV08 is passed to the connection so that it can tell this printer family apart.
        boolean isV08 = this instanceof EscPosPrinter;
        this.connection = connection;
        if (connection instanceof TcpPrinterManager) {
            connection.sendData(settings, isV08);
        } else {
            connection.sendCommand(baudRate, settings, isV08);
        }
        // Calls applyStatus(1) after the settings are written; connectPort, which init uses, skips
        // this step.
        releaseLock(1);
    }

    /**
     * Stores the connection and writes the settings with writeData for every connection type;
     * unlike connectWith it has no TCP branch and calls no releaseLock.
     */
    public void connectPort(int baudRate, BaseManager connection, String aqua) throws PrinterException {
        boolean isV08 = this instanceof EscPosPrinter;
        this.connection = connection;
        connection.writeData(aqua, isV08);
    }

    /**
     * Runs one request and reply through connection.sendAndReceive with sub-header 0 and type 30,
     * between checkStatus(30) and applyStatus(30). Logs entry and exit, and logs a failure at
     * level 8 before rethrowing it.
     */
    public final byte[] sendAndRead(byte[] data, byte header, int timeout, int receiveTimeout) throws PrinterException {
        Logger.ensureInitialized();
        Logger.log(0, "PrinterBase");
        acquireLock(30);
        try {
            return this.connection.sendAndReceive(header, (byte) 0, 30, timeout, receiveTimeout, data);
        } catch (PrinterException e) {
            Logger.ensureInitialized();
            Logger.logText("PrinterBase", e.getMessage(), 8);
            throw e;
        } finally {
            // Runs on success and on failure, so each checkStatus(30) above is matched by
            // applyStatus(30).
            releaseLock(30);
            Logger.ensureInitialized();
            Logger.log(1, "PrinterBase");
        }
    }

    /**
     * Same as sendAndRead with the configured timeouts; execute uses it for most EscPosPrinter
     * queries.
     */
    public final byte[] sendAndReadDefault(byte[] data, byte header) throws PrinterException {
        return sendAndRead(data, header, this.sendTimeout, this.readTimeout);
    }

    /**
     * Like sendAndRead but waits for a reply pattern through sendAndWaitForPattern, with
     * caller-given header, sub-header and type, and without logging.
     */
    public final byte[] exchangeWithLock(byte header, byte subHeader, int type, int timeout, int receiveTimeout, byte[] data) throws PrinterException {
        acquireLock(30);
        try {
            return this.connection.sendAndWaitForPattern(data, header, subHeader, type, timeout, receiveTimeout);
        } finally {
            releaseLock(30);
        }
    }

    /**
     * Delegates to connection.checkStatus and discards its boolean; the print methods call
     * checkStatus directly because they keep that boolean as the retry flag for writeWithRetry.
     */
    public final void acquireLock(int port) throws PrinterException {
        this.connection.checkStatus(port);
    }

    public final void releaseLock(int port) throws PrinterException {
        this.connection.applyStatus(port);
    }

    /**
     * Order matters: prepare, then connectWith so that this.connection is set, then
     * initializeConnection. Only a PrinterException is mapped, by calling onReadable(true) and
     * throwing -31; the connection field stays set after that failure.
     */
    public final void start(int baudRate, BaseManager connection, String settings) throws PrinterException {
        connection.prepare();
        connectWith(baudRate, connection, settings);
        try {
            boolean isTcp = connection instanceof TcpPrinterManager;
            initializeConnection();
        } catch (PrinterException e) {
            this.connection.onReadable(true);
            throw new PrinterException(-31, "Failed to initialize.");
        }
    }

    /**
     * Same as start but through connectPort. It maps any Exception, not only PrinterException, and
     * calls onReadable(false) before throwing -31.
     */
    public final void init(int baudRate, BaseManager connection, String settings) throws PrinterException {
        connection.prepare();
        connectPort(baudRate, connection, settings);
        try {
            initializeConnection();
        } catch (Exception e) {
            this.connection.onReadable(false);
            throw new PrinterException(-31, "Failed to initialize.");
        }
    }

    /**
     * After this isOpen returns false, so every later call throws -12 until start or init runs
     * again. Page mode is left and any buffered page commands are dropped.
     */
    public final void stop() throws PrinterException {
        if (!isOpen()) {
            Logger.ensureInitialized();
            Logger.log(8, "f");
            throw new PrinterException(-12, "Port is closed.");
        }
        this.connection.onReadable(false);
        this.connection = null;
        this.pageMode = Boolean.FALSE;
        Logger.ensureInitialized();
        Logger.logText("f", "disconnect", 3);
        synchronized (this.pageLock) {
            this.pageStream = new ByteArrayOutputStream();
        }
    }

    /**
     * statusBuffer[0] receives the status. A zero-length array throws -9999, and a closed port
     * writes 0 before throwing -12.
     */
    public final void status(int[] statusBuffer) throws PrinterException {
        if (statusBuffer.length == 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
        }
        if (!isOpen()) {
            statusBuffer[0] = 0;
            throw new PrinterException(-12, "Port is closed.");
        }
        // Holds the start time for the 5000 ms polling window, not a timeout length.
        long timeout = new Date().getTime();
        // 65535 means the status is not known yet; poll for up to 5 seconds
        while (5000L > new Date().getTime() - timeout) {
            try {
                // Each poll waits 50 ms, so a status that turns up after about 120 ms is read on
                // the third or fourth pass, and at most about 100 polls fit in the window.
                if (this.connection.getStatus() == 65535) {
                    Thread.sleep(50L);
                    continue;
                }
                statusBuffer[0] = this.connection.getStatus();
            } catch (InterruptedException e) {
                // An interrupted sleep just starts the next pass; the interrupt flag is not
                // restored.
                continue;
            }
            break;
        }
        Logger.logMessage(3, "f.getStatus", 3, "getCurrentStatus = 0x" + Integer.toHexString(statusBuffer[0]).toUpperCase());
        // The buffer still holds 65535 when polling did not learn a status, and this is reported
        // as -201.
        if (statusBuffer[0] == 65535) {
            Logger.ensureInitialized();
            Logger.logMessage(3, "f.getStatus", 3, "CurrentStatus = PRINTER_STATUS_UNKNOWN");
            throw new PrinterException(-201, "Receive timeout.");
        }
    }

    /**
     * Keeps bits 5 and 6 of the status as a value from 0 to 3: 0x60 gives 3, 0x20 gives 1, and
     * 0x45 gives (0x40 >> 5) = 2. execute uses this for command 5.
     */
    public void readStatusBits(int[] statusBuffer) throws PrinterException {
        int[] currentStatus = new int[1];
        status(currentStatus);
        statusBuffer[0] = (currentStatus[0] & 0x60) >> 5;
    }

    /**
     * printBitmap uses this. checkSize runs first, then Logger.toRasterBytes makes the bytes. A
     * PrinterException passes through unchanged, OutOfMemoryError becomes -311, and any other
     * exception becomes -303.
     */
    public final byte[] bitmapToRaster(Bitmap oriBitmap, int width, int height) throws PrinterException {
        try {
            if (!checkSize(width, height)) {
                throw new PrinterException(-312, "Image data exceeds width and height limits.");
            }
            return Logger.toRasterBytes(oriBitmap);
        } catch (PrinterException e) {
            throw e;
        } catch (OutOfMemoryError e) {
            throw new PrinterException(-311, "Out of memory.");
        } catch (Exception e) {
            throw new PrinterException(-303, "File is invalid.");
        }
    }

    /**
     * Prints encoded text in line mode with codes 100, 101 and 102 before it and 103 after it, all
     * in one write on number 3. The 16384-byte limit counts only the encoded text, not the command
     * bytes.
     */
    public final void printLine(String str) throws PrinterException {
        if (!isOpen()) {
            Logger.ensureInitialized();
            Logger.log(8, "f");
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            Logger.ensureInitialized();
            Logger.log(8, "f");
            throw new PrinterException(-511, "Page mode is selected.");
        }
        byte[] targetData = encodeText(str);
        if (targetData.length > 16384) {
            Logger.ensureInitialized();
            Logger.log(8, "f");
            throw new PrinterException(-102, "Data size is over 16KB.");
        }
        try {
            // The returned flag decides in writeWithRetry whether a failed write is tried once
            // more.
            boolean IsFlow = this.connection.checkStatus(3);
            // concatBytes with null as the first argument returns the second array itself.
            byte[] command = concatBytes(null, buildCommand(100, 0, 0, 0));
            byte[] dataAreaDefByte = concatBytes(command, buildCommand(101, 0, 0, 0));
            byte[] widthByte = buildCommand(102, 0, 0, 0);
            byte[] data = concatBytes(dataAreaDefByte, widthByte);
            byte[] allPrintCodes = concatBytes(data, targetData);
            byte[] allPrintCodes2 = buildCommand(103, 0, 0, 0);
            byte[] allPrintCodes3 = concatBytes(allPrintCodes, allPrintCodes2);
            Logger.ensureInitialized();
            Logger.log(3, "f");
            sendData(3, this.sendTimeout, IsFlow, allPrintCodes3);
            Logger.ensureInitialized();
            Logger.log(3, "f");
        } finally {
            // Runs even when checkStatus(3) throws, because that call is inside the try.
            releaseLock(3);
        }
    }

    /**
     * height, width, into and i fill buildStyleCommand's bold, underline, reverse and font slots,
     * as the error messages show; style fills scale and align fills alignment.
     */
    public final void printText(String str, Alignment2 height, ErrorLevel width, Width into, Orientation i, Style style, BarcodeOption align) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is selected.");
        }
        if (height == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:bold is invalid.");
        }
        if (width == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:underline is invalid.");
        }
        if (into == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:reverse is invalid.");
        }
        if (i == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:font is invalid.");
        }
        if (style == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:scale is invalid.");
        }
        // Rejects a null align; the other five arguments are checked one by one above.
        checkAlignment(align);
        byte[] targetData = encodeText(str);
        if (targetData.length > 16384) {
            throw new PrinterException(-102, "Data size is over 16KB.");
        }
        try {
            boolean IsFlow = this.connection.checkStatus(14);
            byte[] command = concatBytes(null, buildCommand(100, 0, 0, 0));
            byte[] command2 = concatBytes(command, buildCommand(101, 0, 0, 0));
            byte[] command3 = concatBytes(command2, buildCommand(102, 0, 0, 0));
            byte[] data = concatBytes(command3, buildCommand(103, 0, 0, 0));
            // The style command goes after codes 100 to 103 and just before the text, so it
            // applies to this text only.
            byte[] textDefString = concatBytes(data, buildStyleCommand(height, width, into, i, style, align));
            byte[] allPrintCodes = concatBytes(textDefString, targetData);
            // Restores no bold, no underline, no reverse, font A, 1x1 scale and left alignment, so
            // later output does not keep this call's style.
            byte[] reserveString = buildStyleCommand(Alignment2.BOLD_CANCEL, ErrorLevel.UNDERLINE_CANCEL, Width.REVERSE_CANCEL, Orientation.FONT_A, Style.VERTICAL_1_HORIZONTAL_1, BarcodeOption.ALIGNMENT_LEFT);
            byte[] allPrintCodes2 = concatBytes(allPrintCodes, reserveString);
            sendData(14, this.sendTimeout, IsFlow, allPrintCodes2);
        } finally {
            releaseLock(14);
        }
    }

    /**
     * Sends the caller's bytes unchanged on number 4, without encodeText or command wrapping. The
     * same 16384-byte limit applies, and a null array fails when its length is read.
     */
    public final void sendRawData(byte[] data) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is selected.");
        }
        if (data.length > 16384) {
            throw new PrinterException(-102, "Data size is over 16KB.");
        }
        try {
            boolean IsFlow = this.connection.checkStatus(4);
            sendData(4, this.sendTimeout, IsFlow, data);
        } finally {
            releaseLock(4);
        }
    }

    /**
     * Picks the handling from the lower-cased text after the last dot in the file name. Images go
     * to printImageFile; txt is decoded as UTF-8 and re-encoded line by line; bin and dat are
     * streamed unchanged; htm and html are streamed after an extra header. Any other extension
     * throws -303.
     */
    public void printFile(String uri) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is selected.");
        }
        if (!existsAndValid(uri)) {
            throw new PrinterException(-303, "File is invalid.");
        }
        File file = new File(uri);
        String extention = getFileExtension(file.getName());
        if ("bmp".equals(extention) || "jpg".equals(extention) || "jpeg".equals(extention) || "png".equals(extention)) {
            printImageFile(uri);
            return;
        }
        // Shared by the three branches below; each branch closes it in its own finally.
        FileInputStream fis = null;
        if ("txt".equals(extention)) {
            InputStreamReader isr = null;
            ByteArrayOutputStream baos = null;
            try {
                // checkStatus runs before the file is opened, so the finally's releaseLock(5)
                // always pairs with it.
                boolean IsFlow = this.connection.checkStatus(5);
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis, "UTF8");
                baos = new ByteArrayOutputStream();
                StringBuffer sb = new StringBuffer();
                boolean isLine = true;
                int i = 0;
                while (true) {
                    int n = isr.read();
                    if (n == -1) {
                        break;
                    }
                    // skip a byte order mark at the start of the file
                    if (i != 0 || n != 65279) {
                        char c = (char) n;
                        sb.append(c);
                        // The line ending stays in the chunk it ends. "a\r\nb" becomes the chunks
                        // "a\r", "\n" and "b", each encoded on its own.
                        if (c == '\r' || c == '\n') {
                            baos.write(encodeText(sb.toString()));
                            sb = new StringBuffer();
                            isLine = true;
                        } else {
                            isLine = false;
                        }
                    }
                    i++;
                }
                // Flushes a last line that has no line ending. isLine starts true, so an empty
                // file, or one holding only a byte order mark, adds nothing.
                if (!isLine) {
                    baos.write(encodeText(sb.toString()));
                }
                // The whole converted text is held in memory and sent in one write between 503
                // with 1 and 503 with 0. No 16 KB limit applies here, unlike printLine.
                byte[] data = concatBytes(null, buildCommand(503, 1, 0, 0));
                byte[] data2 = concatBytes(data, buildCommand(100, 0, 0, 0));
                byte[] data3 = concatBytes(data2, buildCommand(101, 0, 0, 0));
                byte[] data4 = concatBytes(data3, buildCommand(102, 0, 0, 0));
                byte[] data5 = concatBytes(data4, buildCommand(103, 0, 0, 0));
                byte[] data6 = concatBytes(data5, baos.toByteArray());
                byte[] allPrintCodes = concatBytes(data6, buildCommand(503, 0, 0, 0));
                sendData(5, this.sendTimeout, IsFlow, allPrintCodes);
            } catch (IOException e) {
                // Any IOException, including failure to open the file, is reported as -302.
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeReader(isr);
                Logger.closeStream(fis);
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                    }
                }
                releaseLock(5);
            }
        } else if ("bin".equals(extention) || "dat".equals(extention)) {
            try {
                boolean IsFlow2 = this.connection.checkStatus(5);
                // The opening marker is sent on its own before the file is read, because the
                // content follows in chunks.
                byte[] start = buildCommand(503, 1, 0, 0);
                sendData(5, this.sendTimeout, IsFlow2, start);
                fis = new FileInputStream(file);
                // The file is sent in chunks of up to 10240 bytes, so the whole file is never held
                // in memory.
                byte[] buff = new byte[10240];
                long time = new Date().getTime();
                while (true) {
                    int n2 = fis.read(buff);
                    if (-1 == n2) {
                        break;
                    }
                    // Each chunk gets what is left of sendTimeout since reading began: with 10000
                    // ms and 3500 ms already spent, the next chunk gets 6500.
                    int timeout = this.sendTimeout - ((int) (new Date().getTime() - time));
                    // The fourth argument is the number of bytes read and the fifth the remaining
                    // time, in the same order sendData uses.
                    writeWithRetry(5, IsFlow2, buff, n2, timeout);
                }
                // The closing marker gets the full sendTimeout, not the time that is left.
                byte[] allPrintCodes2 = buildCommand(503, 0, 0, 0);
                sendData(5, this.sendTimeout, IsFlow2, allPrintCodes2);
            } catch (IOException e2) {
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeStream(fis);
                releaseLock(5);
            }
        } else if ("htm".equals(extention) || "html".equals(extention)) {
            try {
                boolean IsFlow3 = this.connection.checkStatus(5);
                fis = new FileInputStream(file);
                byte[] start2 = concatBytes(null, buildCommand(503, 1, 0, 0));
                // HTML content is preceded by code 102 with argument 1 and by code 300, both
                // inside the 503 block.
                byte[] data7 = concatBytes(start2, buildCommand(102, 1, 0, 0));
                byte[] data8 = concatBytes(data7, buildCommand(300, 0, 0, 0));
                sendData(5, this.sendTimeout, IsFlow3, data8);
                byte[] buff2 = new byte[10240];
                long time2 = new Date().getTime();
                while (true) {
                    int n3 = fis.read(buff2);
                    if (-1 == n3) {
                        break;
                    }
                    int timeout2 = this.sendTimeout - ((int) (new Date().getTime() - time2));
                    writeWithRetry(5, IsFlow3, buff2, n3, timeout2);
                }
                byte[] allPrintCodes3 = buildCommand(503, 0, 0, 0);
                sendData(5, this.sendTimeout, IsFlow3, allPrintCodes3);
            } catch (IOException e3) {
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeStream(fis);
                releaseLock(5);
            }
        } else {
            throw new PrinterException(-303, "File is invalid.");
        }
    }

    /**
     * fromUri selects a content-resolver URI or a plain path. index is the first page, counted
     * from 1, or -1 for every page; endIndex is the last page, inclusive. Each page is rendered,
     * scaled to pageWidth and sent as its own bitmap.
     */
    public void printPdf(boolean fromUri, String uri, int index, int endIndex) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is selected.");
        }
        String extention;
        boolean valid;
        if (fromUri) {
            Uri.parse(uri);
            extention = getFileExtension(getDisplayName(uri));
            valid = existsAndValidUri(uri);
        } else {
            extention = getFileExtension(new File(uri).getName());
            valid = existsAndValid(uri);
        }
        if (!valid) {
            throw new PrinterException(-303, "File is invalid.");
        }
        if (!"pdf".equals(extention)) {
            throw new PrinterException(-303, "File is invalid.");
        }
        // Rejects 0 and anything below -1. A positive start also needs endIndex not below it.
        if (index < -1 || index == 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:startIndex is invalid.");
        }
        if (index > 0 && endIndex < index) {
            throw new PrinterException(-9999, "Parameter is invalid.:endIndex is invalid.");
        }
        ParcelFileDescriptor descriptor = null;
        PdfRenderer renderer = null;
        try {
            if (fromUri) {
                descriptor = this.context.getContentResolver().openFileDescriptor(Uri.parse(uri), "r");
            } else {
                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY.
                descriptor = ParcelFileDescriptor.open(new File(uri), 268435456);
            }
            renderer = new PdfRenderer(descriptor);
            int pageCount = renderer.getPageCount();
            if (pageCount < 1) {
                throw new PrinterException(-303, "File is invalid.");
            }
            // Checked before -1 is translated, so -1 always passes here.
            if (index > pageCount) {
                throw new PrinterException(-9999, "Parameter is invalid.:startIndex is invalid.");
            }
            if (index == -1) {
                endIndex = pageCount;
                index = 1;
            }
            // An endIndex past the last page is cut down to the page count: with index 2, endIndex
            // 10 and 5 pages, the loop renders pages 2 to 5 (i from 1 to 4).
            if (endIndex <= pageCount) {
                pageCount = endIndex;
            }
            for (int i = index - 1; i < pageCount; i++) {
                PdfRenderer.Page byteStream = null;
                Bitmap fromByteArray;
                try {
                    byteStream = renderer.openPage(i);
                    // page size is in points (72 dpi), the printer uses 203 dpi
                    int bitmapWidth = (int) Math.floor(byteStream.getWidth() / 72.0 * 203.0);
                    int bitmapHeight = (int) Math.floor(byteStream.getHeight() / 72.0 * 203.0);
                    // A 612-point-wide page becomes floor(612 / 72 * 203) = 1725 pixels wide.
                    fromByteArray = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(fromByteArray);
                    Paint fillPaint = new Paint();
                    // The bitmap is filled with opaque white (-1) first, because PdfRenderer draws
                    // only the page content; render mode 2 is RENDER_MODE_FOR_PRINT.
                    fillPaint.setColor(-1);
                    canvas.drawRect(0.0f, 0.0f, bitmapWidth, bitmapHeight, fillPaint);
                    byteStream.render(fromByteArray, new Rect(0, 0, bitmapWidth, bitmapHeight), null, 2);
                } catch (IllegalArgumentException e) {
                    if (byteStream != null) {
                        byteStream.close();
                    }
                    continue;
                } catch (Throwable th) {
                    if (byteStream != null) {
                        byteStream.close();
                    }
                    throw th;
                }
                // Each page is closed before the next one opens, because PdfRenderer allows only
                // one open page at a time.
                byteStream.close();
                printPdfPage(fromByteArray);
            }
        } catch (FileNotFoundException e) {
            throw new PrinterException(-301, "File does not exist.");
        } catch (IOException e) {
            throw new PrinterException(-303, "File is invalid.");
        } catch (SecurityException e) {
            throw new PrinterException(-303, "File is invalid.");
        } catch (PrinterException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The renderer is closed before the descriptor it reads from.
            if (renderer != null) {
                try {
                    renderer.close();
                } catch (Exception e2) {
                }
            }
            Logger.closeDescriptor(descriptor);
        }
    }

    /**
     * Scales to pageWidth and keeps the aspect ratio with integer arithmetic: a 1725 x 2233 page
     * with pageWidth 576 gives 2233 * 576 / 1725 = 745 rows, and the height is raised to 1 if it
     * rounds to 0. The bitmap is then passed through BitmapDither.floydSteinbergDither and
     * printBitmap.
     */
    public final void printPdfPage(Bitmap bitmap) throws PrinterException {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int scaledWidth = this.pageWidth;
            int scaledHeight = height * scaledWidth / width;
            if (scaledHeight < 1) {
                scaledHeight = 1;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            if (scaledWidth > this.pageWidth) {
                throw new PrinterException(-312, "Image data exceeds width and height limits.");
            }
            Bitmap dithered = BitmapDither.floydSteinbergDither(scaled);
            dithered.getPixels(new int[scaledWidth * scaledHeight], 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
            printBitmap(dithered);
        } catch (OutOfMemoryError e) {
            Logger.ensureInitialized();
            Logger.logError("f", "Out of memory.");
            throw new PrinterException(-311, "Out of memory.");
        }
    }

    /**
     * Sends one bitmap on number 122: raster bytes from bitmapToRaster, wrapped by wrapBitmapData,
     * followed by code 805. It does not check isOpen itself; printPdf has done that before it gets
     * here.
     */
    public void printBitmap(Bitmap oriBitmap) throws PrinterException {
        try {
            boolean IsFlow = this.connection.checkStatus(122);
            int width = oriBitmap.getWidth();
            int height = oriBitmap.getHeight();
            byte[] sepByte = bitmapToRaster(oriBitmap, width, height);
            byte[] bitmapData = wrapBitmapData(sepByte, width, height, 0);
            byte[] bimAllDefString = buildCommand(805, 0, 0, 0);
            byte[] allPrintCodes = concatBytes(null, bitmapData);
            byte[] allPrintCodes2 = concatBytes(allPrintCodes, bimAllDefString);
            sendData(122, this.sendTimeout, IsFlow, allPrintCodes2);
        } catch (OutOfMemoryError e) {
            Logger.ensureInitialized();
            Logger.logError("f", "Out of memory.");
            throw new PrinterException(-311, "Out of memory.");
        } catch (PrinterException e2) {
            Logger.ensureInitialized();
            Logger.logError("f", e2.getMessage());
            throw e2;
        } catch (Exception e3) {
            Logger.ensureInitialized();
            Logger.logError("f", "Failed to send PDF file.");
            throw new PrinterException(-299, "Failed to send PDF file.");
        } finally {
            releaseLock(122);
        }
    }

    /**
     * BitmapFactory.decodeFile returns null when it cannot decode the file, so the next line
     * fails, and that failure is reported as -299.
     */
    public void printImageFile(String uri) throws PrinterException {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(uri);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The decoded bitmap's own size is passed, so the pixel read in bitmapToPrinterData
            // stays inside the image.
            byte[] sepByte = bitmapToPrinterData(bitmap, width, height);
            sendBitmapData(sepByte, width, height, 0);
        } catch (PrinterException e) {
            throw e;
        } catch (Exception e2) {
            throw new PrinterException(-299, "Failed to decode image file.");
        }
    }

    /**
     * Same as printImageFile but reads through the content resolver. An IOException while opening
     * becomes -303; the underlying stream is closed in finally.
     */
    public void printImageUri(Uri uri) throws PrinterException {
        InputStream inputStream = null;
        try {
            inputStream = this.context.getContentResolver().openInputStream(uri);
            BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedStream);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            byte[] sepByte = bitmapToPrinterData(bitmap, width, height);
            sendBitmapData(sepByte, width, height, 0);
        } catch (PrinterException e) {
            throw e;
        } catch (IOException e2) {
            throw new PrinterException(-303, "File is invalid.");
        } catch (Exception e3) {
            throw new PrinterException(-299, "Failed to get image file.");
        } finally {
            Logger.closeStream(inputStream);
        }
    }

    /**
     * Same dispatch as printFile, but for a URI string read through the content resolver. The
     * extension comes from the display name, so a content URI with no display-name row gives the
     * extension "" and ends in -303.
     */
    public final void printFileUri(String uri) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is selected.");
        }
        if (!existsAndValidUri(uri)) {
            throw new PrinterException(-303, "File is invalid.");
        }
        Uri inUri = Uri.parse(uri);
        String displayName = getDisplayName(uri);
        String extention = getFileExtension(displayName);
        if ("bmp".equals(extention) || "jpg".equals(extention) || "jpeg".equals(extention) || "png".equals(extention)) {
            printImageUri(inUri);
            return;
        }
        ParcelFileDescriptor parcel = null;
        FileInputStream fis = null;
        if ("txt".equals(extention)) {
            InputStreamReader isr = null;
            ByteArrayOutputStream baos = null;
            try {
                boolean IsFlow = this.connection.checkStatus(5);
                // The descriptor is opened only after checkStatus, and it is closed in finally
                // together with the streams built on it.
                parcel = this.context.getContentResolver().openFileDescriptor(inUri, "r");
                fis = new FileInputStream(parcel.getFileDescriptor());
                isr = new InputStreamReader(fis, "UTF8");
                baos = new ByteArrayOutputStream();
                StringBuffer sb = new StringBuffer();
                boolean isLine = true;
                int i = 0;
                while (true) {
                    int n = isr.read();
                    if (n == -1) {
                        break;
                    }
                    // skip a byte order mark at the start of the file
                    if (i != 0 || n != 65279) {
                        char c = (char) n;
                        sb.append(c);
                        if (c == '\r' || c == '\n') {
                            baos.write(encodeText(sb.toString()));
                            sb = new StringBuffer();
                            isLine = true;
                        } else {
                            isLine = false;
                        }
                    }
                    i++;
                }
                if (!isLine) {
                    baos.write(encodeText(sb.toString()));
                }
                byte[] data = concatBytes(null, buildCommand(503, 1, 0, 0));
                byte[] data2 = concatBytes(data, buildCommand(100, 0, 0, 0));
                byte[] data3 = concatBytes(data2, buildCommand(101, 0, 0, 0));
                byte[] data4 = concatBytes(data3, buildCommand(102, 0, 0, 0));
                byte[] data5 = concatBytes(data4, buildCommand(103, 0, 0, 0));
                byte[] data6 = concatBytes(data5, baos.toByteArray());
                byte[] allPrintCodes = concatBytes(data6, buildCommand(503, 0, 0, 0));
                sendData(5, this.sendTimeout, IsFlow, allPrintCodes);
            } catch (IOException e) {
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeDescriptor(parcel);
                Logger.closeReader(isr);
                Logger.closeStream(fis);
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                    }
                }
                releaseLock(5);
            }
        } else if ("bin".equals(extention) || "dat".equals(extention)) {
            try {
                boolean IsFlow2 = this.connection.checkStatus(5);
                byte[] start = buildCommand(503, 1, 0, 0);
                sendData(5, this.sendTimeout, IsFlow2, start);
                // Here the descriptor is opened after the opening marker has already been sent.
                parcel = this.context.getContentResolver().openFileDescriptor(inUri, "r");
                fis = new FileInputStream(parcel.getFileDescriptor());
                byte[] buff = new byte[10240];
                long time = new Date().getTime();
                while (true) {
                    int n2 = fis.read(buff);
                    if (-1 == n2) {
                        break;
                    }
                    int timeout = this.sendTimeout - ((int) (new Date().getTime() - time));
                    writeWithRetry(5, IsFlow2, buff, n2, timeout);
                }
                byte[] allPrintCodes2 = buildCommand(503, 0, 0, 0);
                sendData(5, this.sendTimeout, IsFlow2, allPrintCodes2);
            } catch (IOException e) {
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeDescriptor(parcel);
                Logger.closeStream(fis);
                releaseLock(5);
            }
        } else if ("htm".equals(extention) || "html".equals(extention)) {
            try {
                boolean IsFlow3 = this.connection.checkStatus(5);
                parcel = this.context.getContentResolver().openFileDescriptor(inUri, "r");
                fis = new FileInputStream(parcel.getFileDescriptor());
                byte[] start2 = concatBytes(null, buildCommand(503, 1, 0, 0));
                byte[] data7 = concatBytes(start2, buildCommand(102, 1, 0, 0));
                byte[] data8 = concatBytes(data7, buildCommand(300, 0, 0, 0));
                sendData(5, this.sendTimeout, IsFlow3, data8);
                byte[] buff2 = new byte[10240];
                long time2 = new Date().getTime();
                while (true) {
                    int n3 = fis.read(buff2);
                    if (-1 == n3) {
                        break;
                    }
                    int timeout2 = this.sendTimeout - ((int) (new Date().getTime() - time2));
                    writeWithRetry(5, IsFlow3, buff2, n3, timeout2);
                }
                byte[] allPrintCodes3 = buildCommand(503, 0, 0, 0);
                sendData(5, this.sendTimeout, IsFlow3, allPrintCodes3);
            } catch (IOException e) {
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeDescriptor(parcel);
                Logger.closeStream(fis);
                releaseLock(5);
            }
        } else {
            throw new PrinterException(-303, "File is invalid.");
        }
    }

    /**
     * Adds a symbol at (x, y) to the page buffer without sending it. x and y must lie in 0 to 2399
     * and also inside the current print area, clipped to pageWidth and 2400. For the two
     * horizontal directions x runs along the area's width; for the other two the axes swap.
     */
    public void printDataAt(int x, int y, BarcodeSymbol symbol, byte[] data, ModuleSize width, int height, HriPosition hri, Orientation font) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (!this.pageMode.booleanValue()) {
            throw new PrinterException(-512, "Page mode is not selected.");
        }
        if (x < 0 || x >= 2400) {
            throw new PrinterException(-9999, "Parameter is invalid.:startX is invalid.");
        }
        if (y < 0 || y >= 2400) {
            throw new PrinterException(-9999, "Parameter is invalid.:startY is invalid.");
        }
        if (data == null || data.length == 0) {
            // Null or empty data is rejected with -101 before the subclass sees it.
            throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
        }
        // The subclass check runs before the position checks below, so its errors are reported
        // first.
        setBarcodeCommand(symbol, data, width, height);
        PrintDirection printDirection = this.direction;
        int i = 1;
        // Limit for x, counted inside the area: with pageArea (100, 0, 600, 2400) and pageWidth
        // 576, right - 1 = 599 is at or past 576, so the limit is 500 - (600 - 576) - 1 = 475.
        if (printDirection == PrintDirection.DIRECTION_LEFT_TO_RIGHT || printDirection == PrintDirection.DIRECTION_RIGHT_TO_LEFT) {
            Rect rect = this.pageArea;
            int i2 = rect.right;
            if (i2 - 1 >= this.pageWidth) {
                i = (rect.width() - (i2 - this.pageWidth)) - 1;
            } else {
                i = rect.width() - 1;
            }
        } else {
            Rect rect2 = this.pageArea;
            int i3 = rect2.bottom;
            if (i3 - 1 >= 2400) {
                i = (rect2.height() - (i3 - 2400)) - 1;
            } else {
                i = rect2.height() - 1;
            }
        }
        if (x > i) {
            throw new PrinterException(-9999, "startX is out of range.");
        }
        // Limit for y, worked out the same way on the other axis, with height clipped at 2400.
        PrintDirection printDirection2 = this.direction;
        if (printDirection2 == PrintDirection.DIRECTION_LEFT_TO_RIGHT || printDirection2 == PrintDirection.DIRECTION_RIGHT_TO_LEFT) {
            Rect rect3 = this.pageArea;
            int i4 = rect3.bottom;
            if (i4 - 1 >= 2400) {
                i = (rect3.height() - (i4 - 2400)) - 1;
            } else {
                i = rect3.height() - 1;
            }
        } else {
            Rect rect4 = this.pageArea;
            int i5 = rect4.right;
            if (i5 - 1 >= this.pageWidth) {
                i = (rect4.width() - (i5 - this.pageWidth)) - 1;
            } else {
                i = rect4.width() - 1;
            }
        }
        if (y > i) {
            throw new PrinterException(-9999, "startY is out of range.");
        }
        // The limits are worked out once more from right and bottom without the - 1; the result is
        // the same limit for each case.
        int areaX = 1;
        int areaY = 1;
        PrintDirection printDirection3 = this.direction;
        if (printDirection3 == PrintDirection.DIRECTION_LEFT_TO_RIGHT || printDirection3 == PrintDirection.DIRECTION_RIGHT_TO_LEFT) {
            Rect rect5 = this.pageArea;
            int i6 = rect5.right;
            if (i6 >= this.pageWidth) {
                areaX = (rect5.width() - (i6 - this.pageWidth)) - 1;
            } else {
                areaX = rect5.width() - 1;
            }
            Rect rect6 = this.pageArea;
            int i7 = rect6.bottom;
            if (i7 >= 2400) {
                areaY = (rect6.height() - (i7 - 2400)) - 1;
            } else {
                areaY = rect6.height() - 1;
            }
        } else {
            Rect rect7 = this.pageArea;
            int i8 = rect7.bottom;
            if (i8 >= 2400) {
                areaX = (rect7.height() - (i8 - 2400)) - 1;
            } else {
                areaX = rect7.height() - 1;
            }
            Rect rect8 = this.pageArea;
            int i9 = rect8.right;
            if (i9 >= this.pageWidth) {
                areaY = (rect8.width() - (i9 - this.pageWidth)) - 1;
            } else {
                areaY = rect8.width() - 1;
            }
        }
        if (x > areaX) {
            throw new PrinterException(-9999, "Parameter is invalid.:startX is invalid.");
        }
        if (y > areaY) {
            throw new PrinterException(-9999, "Parameter is invalid.:startY is invalid.");
        }
        // x is sent as two bytes, low byte first: x = 300 becomes 44, 1.
        byte[] printPositionData = concatBytes(escDollar, new byte[]{(byte) (x % 256), (byte) (x / 256)});
        byte[] data2 = concatBytes(printPositionData, gsDollar);
        // y is sent as y + 1, low byte first, so y = 0 becomes 1, 0.
        byte[] data3 = concatBytes(data2, new byte[]{(byte) ((y + 1) % 256), (byte) ((y + 1) / 256)});
        byte[] data4 = concatBytes(data3, buildFontCommand(width));
        // After the position come the module size, code 502 with height, code 505 with the font
        // value and code 506 with the HRI value. Then come code 500 with the symbol and data
        // length, and the data itself.
        byte[] data5 = concatBytes(data4, buildCommand(502, height, 0, 0));
        byte[] data6 = concatBytes(data5, buildCommand(505, font.value, 0, 0));
        byte[] data7 = concatBytes(data6, buildCommand(506, hri.value, 0, 0));
        byte[] data8 = concatBytes(data7, buildCommand(503, 0, 0, 0));
        byte[] data9 = concatBytes(data8, buildCommand(500, symbol.value, data.length, 0));
        byte[] data10 = concatBytes(data9, data);
        byte[] data11 = concatBytes(data10, buildCommand(503, 0, 0, 0));
        // Only buffered; the bytes reach the printer when cut sends the page.
        appendPageData(data11);
    }

    /**
     * Line mode only. The encoded string is checked by the subclass with checkLength, then sent on
     * number 17 with a two-byte length, low byte first, in front of it.
     */
    public final void printBarcode(String str, ModuleSize width) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is selected.");
        }
        byte[] data = encodeText(str);
        checkLength(data.length, width);
        try {
            boolean IsFlow = this.connection.checkStatus(17);
            byte[] start = concatBytes(null, buildCommand(701, width.value, 0, 0));
            byte[] data2 = concatBytes(start, buildCommand(503, 1, 0, 0));
            // Code 700 takes 2, the value MenuIdCodec.toCode(2) and the module size.
            byte[] data3 = concatBytes(data2, buildCommand(700, 2, MenuIdCodec.toCode(2), width.value));
            byte[] datalen = new byte[2];
            // 300 bytes becomes 44, 1; the length is written in two bytes.
            datalen[0] = (byte) (data.length % 256);
            datalen[1] = (byte) (data.length / 256);
            byte[] data4 = concatBytes(data3, datalen);
            byte[] data5 = concatBytes(data4, data);
            byte[] allPrintCodes = concatBytes(data5, buildCommand(503, 0, 0, 0));
            sendData(17, this.sendTimeout, IsFlow, allPrintCodes);
        } finally {
            releaseLock(17);
        }
    }

    /**
     * Sends the page buffer framed by escL, escT 0, esc3 34 and a form feed, on number 236. A cut
     * command is added only for the four listed methods: code 800 for the two that feed and 806
     * for the two no-feed ones. pageStream is left as it is, so calling cut again sends the same
     * page.
     */
    public void cut(BarcodeSettings cuttingMethod) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (cuttingMethod == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:cuttingMethod is invalid.");
        }
        if (!this.pageMode.booleanValue()) {
            throw new PrinterException(-512, "Page mode area is not set.");
        }
        // pageLock is held through the send, so appendPageData from another thread waits until the
        // write finishes.
        synchronized (this.pageLock) {
            try {
                byte[] emlString = concatBytes(escL, escT);
                byte[] emlString2 = concatBytes(emlString, new byte[]{0});
                byte[] emlString3 = concatBytes(emlString2, esc3);
                byte[] emlString4 = concatBytes(emlString3, new byte[]{34});
                byte[] emlString5 = concatBytes(emlString4, this.pageStream.toByteArray());
                byte[] allPrintCodes = concatBytes(emlString5, formFeed);
                if (cuttingMethod == BarcodeSettings.CUT_FULL || cuttingMethod == BarcodeSettings.CUT_PARTIAL) {
                    allPrintCodes = concatBytes(allPrintCodes, buildCommand(800, cuttingMethod.value, 0, 0));
                } else if (cuttingMethod == BarcodeSettings.CUT_FULL_NO_FEED || cuttingMethod == BarcodeSettings.CUT_PARTIAL_NO_FEED) {
                    allPrintCodes = concatBytes(allPrintCodes, buildCommand(806, cuttingMethod.value, 0, 0));
                }
                boolean IsFlow = this.connection.checkStatus(236);
                sendData(236, this.sendTimeout, IsFlow, allPrintCodes);
            } finally {
                releaseLock(236);
            }
        }
    }

    /**
     * Line mode only; sends code 800 with 66 on number 19.
     */
    public void reset() throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is selected.");
        }
        try {
            boolean IsFlow = this.connection.checkStatus(19);
            byte[] allPrintCodes = buildCommand(800, 66, 0, 0);
            sendData(19, this.sendTimeout, IsFlow, allPrintCodes);
        } finally {
            releaseLock(19);
        }
    }

    /**
     * Checks support first, then the port, then that page mode is not already on. Nothing is sent:
     * the full page area, left-to-right direction and an empty buffer are only set locally.
     */
    public void beginPageMode() throws PrinterException {
        if (!this.pageModeSupported.booleanValue()) {
            throw new PrinterException(-1, "The function is not supported.");
        }
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (this.pageMode.booleanValue()) {
            throw new PrinterException(-511, "Page mode is already selected.");
        }
        this.pageMode = Boolean.TRUE;
        this.pageArea = new Rect(0, 0, this.pageWidth, 2400);
        this.direction = PrintDirection.DIRECTION_LEFT_TO_RIGHT;
        synchronized (this.pageLock) {
            this.pageStream = new ByteArrayOutputStream();
        }
    }

    /**
     * Leaves page mode and drops every buffered command without sending it, so whatever cut did
     * not send is lost.
     */
    public void endPageMode() throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (!this.pageMode.booleanValue()) {
            throw new PrinterException(-512, "Page mode is not selected.");
        }
        this.pageMode = Boolean.FALSE;
        synchronized (this.pageLock) {
            this.pageStream = new ByteArrayOutputStream();
        }
    }

    /**
     * The area must fit within pageWidth by 2400. With pageWidth 576, x = 100 allows a width of at
     * most 476. The four values are appended after escW as two bytes each, low byte first, so a
     * height of 2400 becomes 96, 9.
     */
    public void setPrintArea(int x, int y, int width, int height) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (!this.pageMode.booleanValue()) {
            throw new PrinterException(-512, "Page mode is not selected.");
        }
        if (x < 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:startX is invalid.");
        }
        if (y < 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:startY is invalid.");
        }
        if (width < 1) {
            throw new PrinterException(-9999, "Parameter is invalid.:width is invalid.");
        }
        if (height < 1) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }
        if (this.pageWidth < x + width) {
            throw new PrinterException(-9999, "Parameter is invalid.:width is invalid.");
        }
        if (2400 < y + height) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }
        byte[] parm = {(byte) (x % 256), (byte) (x / 256), (byte) (y % 256), (byte) (y / 256), (byte) (width % 256), (byte) (width / 256), (byte) (height % 256), (byte) (height / 256)};
        byte[] allPrintCodes = concatBytes(escW, parm);
        // pageArea changes only after the bytes are buffered, so a failed append leaves the old
        // area in force.
        appendPageData(allPrintCodes);
        // pageArea keeps right and bottom exclusive; printDataAt reads it for its bounds.
        this.pageArea = new Rect(x, y, x + width, y + height);
    }

    public final void setDirection(PrintDirection direction) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        if (!this.pageMode.booleanValue()) {
            throw new PrinterException(-512, "Page mode is not selected.");
        }
        if (direction == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:direction is invalid.");
        }
        // direction.value is the ESC T argument. The direction is stored so that printDataAt
        // swaps axes for the two other directions.
        byte[] parm = {(byte) direction.value};
        byte[] allPrintCodes = concatBytes(escT, parm);
        appendPageData(allPrintCodes);
        this.direction = direction;
    }

    /**
     * The second argument is the timeout and the last one the bytes; the whole array length is
     * passed on as the byte count. A null array throws -101.
     */
    public final void sendData(int port, int length, boolean retry, byte[] index) throws PrinterException {
        if (index == null) {
            throw new PrinterException(-101, "Buffer is null");
        }
        writeWithRetry(port, retry, index, index.length, length);
    }

    /**
     * With retry false the write is tried once. With retry true, any exception from writeBuffer
     * causes a 100 ms pause, a new checkStatus(port) and one more write of the same bytes; a
     * second failure propagates to the caller.
     */
    public final void writeWithRetry(int port, boolean retry, byte[] stream, int index, int length) throws PrinterException {
        Logger.ensureInitialized();
        Logger.log(3, "f");
        if (retry) {
            try {
                this.connection.writeBuffer(port, stream, index, length);
            } catch (Exception e) {
                try {
                    Thread.sleep(100L);
                    Logger.ensureInitialized();
                    Logger.logText("f", "▲▲▲sleep:100", 3);
                } catch (InterruptedException e2) {
                }
                acquireLock(port);
                this.connection.writeBuffer(port, stream, index, length);
            }
        } else {
            Logger.ensureInitialized();
            Logger.log(3, "f");
            this.connection.writeBuffer(port, stream, index, length);
            Logger.ensureInitialized();
            Logger.log(3, "f");
        }
    }

    /**
     * Writes under pageLock so that a write cannot overlap with cut reading the buffer or with a
     * method replacing it. A null array becomes -9999, other exceptions -299, and OutOfMemoryError
     * -311.
     */
    public final void appendPageData(byte[] nextPage) throws PrinterException {
        synchronized (this.pageLock) {
            try {
                this.pageStream.write(nextPage);
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                throw new PrinterException(-9999, "Parameter to write page buffer is invalid.");
            } catch (Exception e2) {
                throw new PrinterException(-299, "Failed to write page buffer.");
            } catch (OutOfMemoryError e3) {
                throw new PrinterException(-311, "Out of memory.");
            }
        }
    }

    public final String getDisplayName(String uri) throws PrinterException {
        if (uri == null || uri.length() == 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:fileName is null or 0.");
        }
        Uri file = Uri.parse(uri);
        String scheme = file.getScheme();
        String displayName = "";
        switch (scheme) {
            case "file":
                displayName = new File(file.getPath()).getName();
                break;
            case "content":
                String[] projection = {"_display_name"};
                // The cursor is closed after the read.
                Cursor cursor = this.context.getContentResolver().query(file, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
                        displayName = cursor.getString(nameIndex);
                    }
                    cursor.close();
                }
                break;
            default:
                break;
        }
        return displayName;
    }

    /**
     * Stores charSet only when it is 0 to 12 or 17; any other value leaves the field as it was. It
     * always returns the value now stored, so setCodePage(15) returns the previous setting.
     */
    public int setCodePage(int charSet) {
        switch (charSet) {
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
            case 17:
                this.characterSet = charSet;
                break;
        }
        return this.characterSet;
    }

    /**
     * Reads one reply frame with readTimeout, logging entry and exit.
     */
    public final byte[] readResponse() throws PrinterException {
        Logger.ensureInitialized();
        Logger.log(0, "PrinterBase");
        acquireLock(29);
        try {
            return this.connection.readFrame(this.readTimeout);
        } finally {
            releaseLock(30);
            Logger.ensureInitialized();
            Logger.log(1, "PrinterBase");
        }
    }

    /**
     * execute calls this for command 256 with the reply; it sets the caller's first char to NUL.
     */
    public void clearCharBuffer(char[] index, byte[] buffer) {
        index[0] = '\0';
    }

    /**
     * execute calls this for command 4; the base version empties the list it is given.
     */
    public void clearResponseList(ArrayList array, byte[] buffer) throws PrinterException {
        array.clear();
    }

    /**
     * Two paths, selected by codePageIndex. Indexes 0, 2 to 5, 13, 14, 17 to 19 and 34 go through
     * DosCharsetProvider. All others use a JDK encoder named by characterSetName, and an index
     * with no name throws -111. Characters the encoder cannot map also end in -111, because a new
     * encoder reports errors instead of replacing them.
     */
    public final byte[] encodeText(String str) throws PrinterException {
        int codePage = this.codePageIndex;
        try {
            byte[] labelTextArray;
            if (codePage != 0 && codePage != 2 && codePage != 3 && codePage != 4 && codePage != 5 && codePage != 13 && codePage != 14 && codePage != 17 && codePage != 18 && codePage != 19 && codePage != 34) {
                if (codePage == 1) {
                    // The replacement "\\\\" is one literal backslash in regex replacement syntax,
                    // so each yen sign becomes a single backslash byte.
                    str = str.replaceAll("¥", "\\\\");
                }
                String charsetName = characterSetName(codePage);
                if ("".equals(charsetName)) {
                    throw new PrinterException(-111, "Failed to encode text data.");
                }
                ByteBuffer dstBuffer = Charset.forName(charsetName).newEncoder().encode(CharBuffer.wrap(str));
                // encode returns a flipped buffer, so limit() is the number of bytes produced.
                int labelTextArray_length = dstBuffer.limit();
                labelTextArray = new byte[labelTextArray_length];
                dstBuffer.get(labelTextArray);
                if (codePage == 1) {
                    // after a 0xF0 lead byte, a valid trail byte turns the lead byte into 0xEC
                    boolean isSjisHighByte_prev = false;
                    for (int i = 0; i < labelTextArray_length; i++) {
                        if (isSjisHighByte_prev) {
                            // Lead byte 0xF0 (-16) with a trail byte in 0x40 to 0x7E or 0x80 to
                            // 0x9E (-128 to -98) is rewritten. F0 50 becomes EC 50, while F0 A0
                            // stays as it is, because 0xA0 (-96) is outside both ranges.
                            if (labelTextArray[i - 1] == -16) {
                                byte trail = labelTextArray[i];
                                if (64 <= trail && trail <= 126 || -128 <= trail && trail <= -98) {
                                    labelTextArray[i - 1] = -20;
                                }
                            }
                            // The byte after a lead byte is always taken as its trail, so it is
                            // never tested as a new lead byte.
                            isSjisHighByte_prev = false;
                        } else {
                            byte lead = labelTextArray[i];
                            // A lead byte is one outside printable ASCII (0x20 to 0x7E) and
                            // outside the single-byte range 0xA1 to 0xDF, with an unsigned value
                            // of at least 0x81.
                            if ((32 > lead || lead > 126) && (-95 > lead || lead > -33) && 129 <= (lead & 0xff)) {
                                isSjisHighByte_prev = true;
                            }
                        }
                    }
                }
            } else {
                // The text is turned into UTF-16LE bytes and decoded with the DOS charset for the
                // code page. Each resulting char is then cut to its low 8 bits to form one output
                // byte.
                ByteBuffer bb = Charset.forName("UTF-16LE").newEncoder().encode(CharBuffer.wrap(str));
                String charsetName = characterSetName(this.codePageIndex);
                CharBuffer cb2 = new DosCharsetProvider(1).charsetForName(charsetName).newDecoder().decode(bb);
                int labelTextArray_length = cb2.length();
                labelTextArray = new byte[labelTextArray_length];
                for (int i = 0; i < labelTextArray_length; i++) {
                    labelTextArray[i] = (byte) cb2.charAt(i);
                }
            }
            return labelTextArray;
        } catch (CharacterCodingException e) {
            throw new PrinterException(-111, "Failed to encode text data.");
        } catch (BufferUnderflowException e2) {
            // An underflow while decoding is reported as an encoding failure, the same as a
            // CharacterCodingException.
            throw new PrinterException(-111, "Failed to encode text data.");
        }
    }

    /**
     * Maps an index to a JDK charset name, with "" for indexes that have none, such as 6 to 12 and
     * anything past 48; for example 16 gives "Cp1252". encodeText throws -111 when it gets "" on
     * its JDK path.
     */
    public static String characterSetName(int characterSet) {
        switch (characterSet) {
            case 0:
                return "Cp437";
            case 1:
                return "SJIS";
            case 2:
                return "Cp850";
            case 3:
                return "Cp860";
            case 4:
                return "Cp863";
            case 5:
                return "Cp865";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
            case 9:
                return "";
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            case 13:
                return "Cp857";
            case 14:
                return "Cp737";
            case 15:
                return "";
            case 16:
                return "Cp1252";
            case 17:
                return "Cp866";
            case 18:
                return "Cp852";
            case 19:
                return "Cp858";
            case 20:
                return "";
            case 21:
                return "";
            case 22:
                return "";
            case 23:
                return "";
            case 24:
                return "";
            case 25:
                return "";
            case 26:
                return "";
            case 27:
                return "";
            case 28:
                return "";
            case 29:
                return "";
            case 30:
                return "";
            case 31:
                return "";
            case 32:
                return "";
            case 33:
                return "";
            case 34:
                return "Cp855";
            case 35:
                return "";
            case 36:
                return "";
            case 37:
                return "Cp864";
            case 38:
                return "";
            case 39:
                return "";
            case 40:
                return "";
            case 41:
                return "";
            case 42:
                return "";
            case 43:
                return "";
            case 44:
                return "";
            case 45:
                return "Cp1250";
            case 46:
                return "Cp1251";
            case 47:
                return "Cp1253";
            case 48:
                return "Cp1254";
            default:
                return "";
        }
    }

    /**
     * printText calls this; only null is rejected.
     */
    public static void checkAlignment(BarcodeOption alignment) throws PrinterException {
        if (alignment == null) {
            throw new PrinterException(-9999, "Parameter is invalid.:alignment is invalid.");
        }
    }

    /**
     * Length past the limit throws -102, with the limit in the message: 7090 bytes with the
     * default gives "QR code data size is over 7089 bytes." Then two values from
     * MenuIdCodec.decode(2) must lie in 0 to 3 and in 0 to 1.
     */
    public static void checkQrDataSize(int dataLength) throws PrinterException {
        if (qrDataLimit < dataLength) {
            String message = String.format("QR code data size is over %d bytes.", Integer.valueOf(qrDataLimit));
            throw new PrinterException(-102, message);
        }
        int errorCorrect = MenuIdCodec.decode(2);
        if (errorCorrect != 0 && errorCorrect != 1 && errorCorrect != 2 && errorCorrect != 3) {
            throw new PrinterException(-9999, "Parameter is invalid.:errorCorrect is invalid.");
        }
        int model = MenuIdCodec.decode(2);
        if (model != 0 && model != 1) {
            throw new PrinterException(-9999, "Parameter is invalid.:model is invalid.");
        }
    }

    /**
     * Checks a plain path. The file must exist and hold 1 to 1048576 bytes, so exactly 1048576
     * passes and 1048577 throws -102; a SecurityException becomes -303. Images must start with
     * their format signature, txt, bin, dat and pdf pass on their extension alone, and htm or html
     * pass only when isHtml is set and the first line matches.
     */
    public static boolean isSupportedFile(String fileName, boolean isHtml) throws PrinterException {
        if (fileName == null || fileName.length() == 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:fileName is null or 0.");
        }
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                throw new PrinterException(-301, "File does not exist.");
            }
            if (file.length() == 0) {
                throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
            }
            if (file.length() > 1048576) {
                throw new PrinterException(-102, "File size is over %d bytes.");
            }
        } catch (SecurityException e) {
            throw new PrinterException(-303, "File is invalid.");
        }
        String extention2 = getFileExtension(file.getName());
        boolean result;
        if ("bmp".equals(extention2)) {
            result = Logger.hasSignature(file, Logger.BMP_SIGNATURE, 2);
        } else if ("jpg".equals(extention2) || "jpeg".equals(extention2)) {
            result = Logger.hasSignature(file, Logger.JPEG_SIGNATURE, 2);
        } else if ("png".equals(extention2)) {
            result = Logger.hasSignature(file, Logger.PNG_SIGNATURE, 8);
        } else if ("txt".equals(extention2) || "bin".equals(extention2) || "dat".equals(extention2)) {
            result = true;
        } else if (isHtml && ("htm".equals(extention2) || "html".equals(extention2))) {
            FileInputStream file3 = null;
            InputStreamReader isr = null;
            BufferedReader reader = null;
            try {
                file3 = new FileInputStream(file);
                isr = new InputStreamReader(file3, "UTF8");
                reader = new BufferedReader(isr);
                String line = reader.readLine();
                if (line != null) {
                    // The first line is upper-cased with a fixed locale, so the match against the
                    // first two HTML_TAGS entries ignores case in the file.
                    String line2 = line.toUpperCase(Locale.ENGLISH);
                    for (int i = 0; i < 2; i++) {
                        if (line2.startsWith(Logger.HTML_TAGS[i])) {
                            return true;
                        }
                    }
                }
                return false;
            } catch (IOException e2) {
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeReader(reader);
                Logger.closeReader(isr);
                Logger.closeStream(file3);
            }
        } else if ("pdf".equals(extention2)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * URI form of isSupportedFile. The size comes from File.length for file URIs and from the
     * _size column for content URIs; any other scheme, or a content row without a size, counts as
     * 0 bytes and throws -101.
     */
    public final boolean existsValidUri(String uriString, boolean checkHtml) throws PrinterException {
        if (uriString == null || uriString.length() == 0) {
            throw new PrinterException(-9999, "Parameter is invalid.:fileName is null or 0.");
        }
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        long filesize;
        switch (scheme) {
            case "file":
                filesize = new File(uri.getPath()).length();
                break;
            case "content":
                filesize = 0L;
                String[] projection = {"_size"};
                Cursor cursor = this.context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int sizeIndex = cursor.getColumnIndexOrThrow("_size");
                        filesize = cursor.getLong(sizeIndex);
                    }
                    cursor.close();
                }
                break;
            default:
                filesize = 0L;
                break;
        }
        if (filesize == 0) {
            throw new PrinterException(-101, "The data with a data size of 0 bytes was specified.");
        }
        if (filesize > 1048576) {
            throw new PrinterException(-102, "File size is over %d bytes.");
        }
        // The extension comes from the display name, not from the URI path, so content URIs are
        // classified by the name the provider reports.
        String fileName = getDisplayName(uriString);
        String extension = getFileExtension(fileName);
        boolean result;
        if ("bmp".equals(extension)) {
            result = Logger.hasSignatureUri(this.context, uri, Logger.BMP_SIGNATURE, 2);
        } else if ("jpg".equals(extension) || "jpeg".equals(extension)) {
            result = Logger.hasSignatureUri(this.context, uri, Logger.JPEG_SIGNATURE, 2);
        } else if ("png".equals(extension)) {
            result = Logger.hasSignatureUri(this.context, uri, Logger.PNG_SIGNATURE, 8);
        } else if ("txt".equals(extension) || "bin".equals(extension) || "dat".equals(extension)) {
            result = true;
        } else if (checkHtml && ("htm".equals(extension) || "html".equals(extension))) {
            ParcelFileDescriptor fd = null;
            FileInputStream fis = null;
            InputStreamReader reader = null;
            BufferedReader br = null;
            try {
                fd = this.context.getContentResolver().openFileDescriptor(uri, "r");
                fis = new FileInputStream(fd.getFileDescriptor());
                reader = new InputStreamReader(fis, "UTF8");
                br = new BufferedReader(reader);
                String str = br.readLine();
                if (str != null) {
                    String upperCaseStr = str.toUpperCase(Locale.ENGLISH);
                    for (int i = 0; i < 2; i++) {
                        if (upperCaseStr.startsWith(Logger.HTML_TAGS[i])) {
                            return true;
                        }
                    }
                }
                return false;
            } catch (IOException e) {
                throw new PrinterException(-302, "The specified file is being used by another process.");
            } finally {
                Logger.closeDescriptor(fd);
                Logger.closeReader(br);
                Logger.closeReader(reader);
                Logger.closeStream(fis);
            }
        } else if ("pdf".equals(extension)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * A BluetoothConnection2 counts as open when its monitor thread exists and its connected flag,
     * read under BluetoothConnection2.openLock, is true. Otherwise, and for every other connection
     * type, a non-zero getNetworkState means open; a null connection means closed.
     */
    public final boolean isOpen() {
        BaseManager baseManager = this.connection;
        if (baseManager != null) {
            if (baseManager instanceof BluetoothConnection2) {
                ConnectionThread monitorThread = ((BluetoothConnection2) baseManager).monitorThread;
                if (monitorThread != null) {
                    boolean connected;
                    synchronized (BluetoothConnection2.openLock) {
                        connected = ((BluetoothConnection2) baseManager).connected;
                    }
                    if (connected) {
                        Logger.ensureInitialized();
                        Logger.log(3, "f");
                        return true;
                    }
                }
            }
            if (this.connection.getNetworkState() != 0) {
                Logger.ensureInitialized();
                Logger.log(3, "f");
                return true;
            }
        }
        Logger.ensureInitialized();
        Logger.log(3, "f");
        return false;
    }

    /**
     * Builds the image block without sending it: 503 with 1, code 400, code 200 with width, height
     * and alignment, the image bytes, then 503 with 0. OutOfMemoryError becomes -311 and other
     * exceptions -303.
     */
    public final byte[] wrapBitmapData(byte[] bitmapData, int width, int height, int alignment) throws PrinterException {
        try {
            int dataLength = bitmapData.length;
            byte[] eemlString = concatBytes(null, buildCommand(503, 1, 0, 0));
            byte[] eemlString2 = concatBytes(eemlString, buildCommand(400, 0, 0, 0));
            byte[] eemlString3 = concatBytes(eemlString2, buildCommand(200, width, height, alignment));
            byte[] allPrintCodes = concatBytes(eemlString3, bitmapData);
            return concatBytes(allPrintCodes, buildCommand(503, 0, 0, 0));
        } catch (OutOfMemoryError e) {
            throw new PrinterException(-311, "Out of memory.");
        } catch (Exception e2) {
            throw new PrinterException(-303, "File is invalid.");
        }
    }

    /**
     * Same block as wrapBitmapData, but sent at once on number 5. Only OutOfMemoryError is mapped;
     * a PrinterException from the send passes through.
     */
    public final void sendBitmapData(byte[] bitmapData, int width, int height, int alignment) throws PrinterException {
        try {
            boolean IsFlow = this.connection.checkStatus(5);
            int dataLength = bitmapData.length;
            byte[] eemlString = concatBytes(null, buildCommand(503, 1, 0, 0));
            byte[] eemlString2 = concatBytes(eemlString, buildCommand(400, 0, 0, 0));
            byte[] eemlString3 = concatBytes(eemlString2, buildCommand(200, width, height, alignment));
            byte[] allPrintCodes = concatBytes(eemlString3, bitmapData);
            byte[] eemlString4 = buildCommand(503, 0, 0, 0);
            byte[] allPrintCodes2 = concatBytes(allPrintCodes, eemlString4);
            sendData(5, this.sendTimeout, IsFlow, allPrintCodes2);
        } catch (OutOfMemoryError e) {
            throw new PrinterException(-311, "Out of memory.");
        } finally {
            releaseLock(5);
        }
    }

    /**
     * Returns the lower-cased text after the last dot, or the whole name lower-cased when there is
     * no dot: "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz" and "README" gives "readme".
     */
    public static String getFileExtension(String fileName) {
        int dot = fileName.lastIndexOf(".");
        if (dot != -1) {
            int i = dot + 1;
            fileName = fileName.substring(i);
        }
        return fileName.toLowerCase();
    }

    /**
     * Runs the query chosen by command and writes the reply into payload. Commands 2, 3, 4, 256
     * and 257 work only for EscPosPrinter, 6 only for other printers, 5 only when statusQueryable
     * is set, and 0 and 1 for both. Any other id throws -9999 with the id in the message.
     */
    public final void execute(int command, Object payload) throws PrinterException {
        if (!isOpen()) {
            throw new PrinterException(-12, "Port is closed.");
        }
        boolean isV08 = this instanceof EscPosPrinter;
        switch (command) {
            case 0: {
                int[] buffer = (int[]) payload;
                // The start time is taken before the checks, so the time they take counts against
                // the timeouts below.
                long startTime = new Date().getTime();
                if (buffer.length == 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
                }
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                int receiveTimeout = this.readTimeout;
                try {
                    // acquireLock sits inside the try, so releaseLock(13) runs even if acquireLock
                    // fails.
                    acquireLock(13);
                    byte[] request = buildCommand(2, buffer[0], 0, 0);
                    int base = this instanceof EscPosPrinter ? -128 : 80;
                    // The low nibble of buffer[0] is added to the base: for buffer[0] = 0x13,
                    // EscPosPrinter gets 3 - 128 = 0x83 and other printers get 3 + 80 = 0x53. The
                    // same byte is passed as both header and sub-header.
                    byte header = (byte) ((buffer[0] & 0xf) + base);
                    // the time already spent is taken from both timeouts
                    int sendRemaining = this.sendTimeout - (int) (new Date().getTime() - startTime);
                    int readRemaining = receiveTimeout - (int) (new Date().getTime() - startTime);
                    receiveResponse(buffer, this.connection.sendAndReceive(header, header, 13, sendRemaining, readRemaining, request), 2);
                } finally {
                    releaseLock(13);
                }
                break;
            }
            case 1: {
                int[] buffer = (int[]) payload;
                if (buffer.length == 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
                }
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                try {
                    acquireLock(13);
                    byte[] request = buildCommand(3, 0, 0, 0);
                    byte[] response;
                    // EscPosPrinter uses sendAndReadDefault, which brackets itself with 30. Other
                    // printers bracket sendAndWaitForHexReply with 30 here, nested inside 13.
                    if (this instanceof EscPosPrinter) {
                        response = sendAndReadDefault(request, (byte) 14);
                    } else {
                        acquireLock(30);
                        try {
                            response = this.connection.sendAndWaitForHexReply(request, this.sendTimeout, this.readTimeout);
                        } finally {
                            releaseLock(30);
                        }
                    }
                    receiveResponse(buffer, response, 3);
                } finally {
                    releaseLock(13);
                }
                break;
            }
            case 2: {
                if (!isV08) {
                    throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
                }
                int[] buffer = (int[]) payload;
                if (buffer.length == 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
                }
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                try {
                    acquireLock(13);
                    receiveResponse(buffer, sendAndReadDefault(buildCommand(4, 0, 0, 0), (byte) 14), 4);
                } finally {
                    releaseLock(13);
                }
                break;
            }
            case 3: {
                if (!isV08) {
                    throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
                }
                int[] buffer = (int[]) payload;
                if (buffer.length == 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
                }
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                try {
                    acquireLock(13);
                    receiveResponse(buffer, sendAndReadDefault(buildCommand(5, 0, 0, 0), (byte) 14), 5);
                } finally {
                    releaseLock(13);
                }
                break;
            }
            case 4: {
                if (!isV08) {
                    throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
                }
                // The payload must be an ArrayList of Strings. They are copied into responses,
                // then the caller's list is refilled from responses after the query, so with the
                // base clearResponseList the caller's list ends empty.
                if (!(payload instanceof ArrayList)) {
                    throw new PrinterException(-9999, "Parameter is invalid.: Buffer is not an int[] class.");
                }
                ArrayList buffer5 = (ArrayList) payload;
                int size = buffer5.size();
                ArrayList responses = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (!(buffer5.get(i) instanceof String)) {
                        throw new PrinterException(-9999, "Parameter is invalid.: Buffer is not an int[] class.");
                    }
                    responses.add((String) buffer5.get(i));
                }
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                try {
                    acquireLock(13);
                    clearResponseList(responses, sendAndReadDefault(buildCommand(6, 0, 0, 0), (byte) 2));
                } finally {
                    releaseLock(13);
                }
                buffer5.clear();
                for (int i = 0; i < responses.size(); i++) {
                    buffer5.add(responses.get(i));
                }
                break;
            }
            case 5:
                if (!this.statusQueryable.booleanValue()) {
                    throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
                }
                // readStatusBits writes the value of status bits 5 and 6 (0 to 3) into payload[0].
                readStatusBits((int[]) payload);
                break;
            case 6: {
                if (isV08) {
                    throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
                }
                int[] buffer = (int[]) payload;
                if (buffer.length == 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
                }
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                try {
                    acquireLock(13);
                    byte[] request = buildCommand(7, 0, 0, 0);
                    // Only printers other than EscPosPrinter get here, so exchangeWithLock runs
                    // with header 0x80 (-128), sub-header 0 and type 6.
                    receiveResponse(buffer, this instanceof EscPosPrinter ? sendAndReadDefault(request, (byte) 14)
                            : exchangeWithLock((byte) -128, (byte) 0, 6, this.sendTimeout, this.readTimeout, request), 7);
                } finally {
                    releaseLock(13);
                }
                break;
            }
            case 256: {
                boolean isBluetooth = this.connection instanceof BluetoothConnection2;
                if (!isV08 || !isBluetooth) {
                    throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
                }
                // A payload that is not a char[] is ignored without an error.
                if (payload instanceof char[]) {
                    char[] buffer12 = (char[]) payload;
                    if (buffer12.length == 0) {
                        throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
                    }
                    if (!isOpen()) {
                        throw new PrinterException(-12, "Port is closed.");
                    }
                    try {
                        acquireLock(13);
                        clearCharBuffer(buffer12, sendAndReadDefault(buildCommand(13, 0, 0, 0), (byte) 2));
                    } finally {
                        releaseLock(13);
                    }
                }
                break;
            }
            case 257: {
                if (!isV08) {
                    throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
                }
                int[] buffer = (int[]) payload;
                if (buffer.length == 0) {
                    throw new PrinterException(-9999, "Parameter is invalid.:buffer is null or 0.");
                }
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                try {
                    acquireLock(13);
                    // buffer[0] is passed to code 9 as its argument, and the reply is read with
                    // header 2.
                    receiveResponse(buffer, sendAndReadDefault(buildCommand(9, buffer[0], 0, 0), (byte) 2), 9);
                } finally {
                    releaseLock(13);
                }
                break;
            }
            default:
                throw new PrinterException(-9999, StringUtils.concat("Parameter is invalid.:id = ", command));
        }
    }

    /**
     * Makes the monochrome image bytes. Transparent images are drawn over opaque white first.
     * width by height pixels are then read from (0, 0) and passed to
     * BitmapDither(...).toMonochromeBytes(). A size larger than the bitmap makes getPixels throw,
     * which is reported as -303.
     */
    public final byte[] bitmapToPrinterData(Bitmap image, int width, int height) throws PrinterException {
        try {
            Bitmap image2;
            if (!checkSize(width, height)) {
                throw new PrinterException(-312, "Image data exceeds width and height limits.");
            }
            // transparent areas are printed as white
            if (image.hasAlpha()) {
                int image2Width = image.getWidth();
                int image2Height = image.getHeight();
                Bitmap image3 = Bitmap.createBitmap(image2Width, image2Height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image3);
                Paint tempPaint = new Paint();
                tempPaint.setColor(-1);
                canvas.drawRect(0.0f, 0.0f, image2Width, image2Height, tempPaint);
                canvas.drawBitmap(image, 0.0f, 0.0f, (Paint) null);
                image2 = image3;
            } else {
                image2 = image;
            }
            int[] pixels = new int[width * height];
            // The stride equals width, so each row fills width slots of the array.
            image2.getPixels(pixels, 0, width, 0, 0, width, height);
            BitmapDither tempObj = new BitmapDither(width, height, pixels);
            return tempObj.toMonochromeBytes();
        } catch (OutOfMemoryError e) {
            throw new PrinterException(-311, "Out of memory.");
        } catch (RuntimeException e2) {
            throw new PrinterException(-303, "File is invalid.");
        }
    }

    /**
     * Joins two arrays into a new one: {1, 2} and {3} give {1, 2, 3}. When one argument is null
     * the other array itself is returned, not a copy, and when both are null the result is null.
     */
    public static byte[] concatBytes(byte[] data1, byte[] data2) throws PrinterException {
        if (data1 == null && data2 == null) {
            return null;
        }
        if (data1 == null) {
            return data2;
        }
        if (data2 == null) {
            return data1;
        }
        try {
            byte[] printCodes = new byte[data1.length + data2.length];
            System.arraycopy(data1, 0, printCodes, 0, data1.length);
            System.arraycopy(data2, 0, printCodes, data1.length, data2.length);
            return printCodes;
        } catch (OutOfMemoryError e) {
            throw new PrinterException(-311, "Out of memory.");
        } catch (Exception e2) {
            throw new PrinterException(-111, "Parameter is invalid.");
        }
    }
}
