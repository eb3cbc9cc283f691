/*
 * Builds ESC/P-style command byte arrays for a printer driver on top of PrinterBase, and parses
 * the printer's status replies. initializeConnection sends an initialize-and-status request and
 * decodes the reply into statusA and statusB. If that read fails, it first tries to recover the
 * link, then appends the character set, code page and kanji settings and sends them. isStatusReady
 * combines statusA, statusB and minLevel, and it decides which character sets and code pages
 * initializeConnection, setCodePage and buildLevelCommand accept, so those choices depend on a
 * status read having run first. buildCommand maps numeric command indexes to byte arrays without
 * sending them, and several page, file and cut operations reject every call with code -1.
 */
package printer.driver;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Date;

import printer.core.PrinterException;
import app.bluetooth.UsbSerialPort;
import app.imaging.Logger;

import printer.options.Alignment2;
import printer.options.BarcodeOption;
import printer.options.BarcodeSettings;
import printer.options.BarcodeSymbol;
import printer.options.ErrorLevel;
import printer.options.HriPosition;
import printer.options.ModuleSize;
import printer.options.Orientation;
import printer.options.Style;
import printer.options.Width;

/**
 * This class is base class of ESC/P Abstraction Class.
 */
public abstract class EscPPrinter extends PrinterBase {
    /**
     * printer status A flag
     */
    public int statusA = 0xFF;
    /**
     * printer status B flag
     */
    public int statusB = 0xFF;

    /**
     * minimum supported level
     */
    public int minLevel;
    /**
     * maximum supported width
     */
    public int maxWidth;
    /**
     * maximum supported height
     */
    public int maxHeight;
    /**
     * limit size of using bitImage
     */
    public int limit;
    /**
     * default support level
     */
    public final int defaultLevel;
    /**
     * default support size
     */
    public final int defaultSize;


    /**
     * constructs EscPPrinter
     * @param portId  identifier of port
     * @param statusCount  expected receive data size
     * @param acquisitionSize  not used by this class
     * @param timeout  timeout passed to the base class
     * @param level default level
     * @param printTime  time passed to the base class
     * @param size default size
     * @param context  context
     */
    public EscPPrinter(int portId,int statusCount,int acquisitionSize,int timeout,int level,int printTime,int size,Context context){
        // statusCount, timeout and printTime go to the base class, while acquisitionSize is
        // neither forwarded nor stored.
        super(portId,statusCount,timeout,printTime,context);
        // initializeConnection later puts this value into characterSet whenever the requested
        // character set is outside the accepted range.
        defaultLevel = level;
        // initializeConnection later puts this value into codePageIndex whenever the requested
        // code page is outside the accepted range.
        defaultSize = size;
    }
    /**
     * data initializing
     */
    public static final byte[] initCommand = {0x1B, '@'};
    /**
     * acquire printer status command
     */
    public static final byte[] statusCommand = {0x12, '='};
    /**
     * arguments for acquiring printer status
     */
    public static final byte[] statusArg = {0x01};
    /**
     * send printer status command
     */
    public static final byte[] sendStatusCommand = {0x12, 'e'};
    /**
     * arguments for sending printer status
     */
    public static final byte[] sendStatusArg = {0x01};
    /**
     * argument zero
     */
    public static final byte[] zeroArg = {0x00};
    /**
     * release sequence
     */
    public static final byte[] releaseSequence =
            {0x11, '@', (byte) 0xAA, 0x55, 0x00, (byte) 0xFF,
                    (byte) 0xAA, 0x55, 0x00, (byte) 0xFF,
                    (byte) 0xAA, 0x55, 0x00, (byte) 0xFF,
                    (byte) 0xAA, 0x55, 0x00, (byte) 0xFF,
                    'D', 'A', 'R'};
    /**
     * set character set Command
     */
    public static final byte[] charsetCommand = {0x1B, 'R'};
    /**
     * set code page command
     */
    public static final byte[] codeTableCommand = {0x1B, 't'};
    /**
     * argument one
     */
    public static final byte[] oneArg = {0x01};
    /**
     * argument two
     */
    public static final byte[] twoArg = {0x02};
    /**
     * argument three
     */
    public static final byte[] threeArg = {0x03};
    /**
     * set kanji charge mode Command
     */
    public static final byte[] kanjiModeCommand = {0x1C, 'C'};
    /**
     * argument of kanji charge mode off
     */
    public static final byte[] kanjiOffArg = {0x00};
    /**
     * argument of kanji charge mode on
     */
    public static final byte[] kanjiOnArg = {0x01};
    /**
     * cancel kanji charge mode Command
     */
    public static final byte[] kanjiCancelCommand = {0x1C, '.'};
    /**
     * set unit of print Command
     */
    public static final byte[] printUnitCommand = {0x1B, 'w'};
    /**
     * argument of expression that display character as doubled width
     */
    public static final byte[] printUnitArgOne = {0x01};
    /**
     * argument of expression that display character as normal width
     */
    public static final byte[] printUnitArgZero = {0x00};
    /**
     * set character size Command
     */
    public static final byte[] fontSelectCommand = {0x1C, '!'};
    /**
     * base size
     */
    public static final byte[] baseSizeCode = {0x08};
    /**
     * size offset
     */
    public static final byte[] sizeOffset = {0x04};
    /**
     * set print mode Command
     */
    public static final byte[] printModeCommand = {0x1B, '!'};
    /**
     * bit that display bold character
     */
    public static final byte[] fontStyleBits = {0x08};
    /**
     * bit that display underline under character
     */
    public static final byte[] underlineBit = {0x20};
    /**
     * bit that display power of 180 degrees character
     */
    public static final byte[] rotateBit = {(byte) 0x80};
    /**
     * set underline Command
     */
    public static final byte[] underlineCommand = {0x1C, '-'};
    /**
     * argument of set no underline
     */
    public static final byte[] levelZero = {0x00};
    /**
     * argument of set underline
     */
    public static final byte[] levelOne = {0x01};
    /**
     * argument of set double underline
     */
    public static final byte[] levelTwo = {0x02};
    /**
     * printer of Barcode Command
     */
    public static final byte[] printBarcodeCommand = {0x12, 'F'};
    /**
     * argument of orientation that normal
     */
    public static final byte[] orientZero = {0x00};
    /**
     * argument of orientation that rotated by 180 degrees
     */
    public static final byte[] orientOne = {0x01};
    /**
     * raw data print command
     */
    public static final byte[] rasterImageCommand = {0x1D, 'v', 0x30, 0x00};
    /**
     * barcode of width setting Command
     */
    public static final byte[] barcodeWidthCommand = {0x12, 'T'};

    /**
     * set barcode Command
     */
    public static final byte[] barcodeSetupCommand = {0x12, 'S'};

    /**
     * set qr code Command
     */
    public static final byte[] qrCodeSetupCommand = {0x12, 'V'};
    /**
     * set PDF417 Command
     */
    public static final byte[] pdfCommand = {0x12, 'U'};
    /**
     * set DataMatrix Command
     */
    public static final byte[] dataMatrixCommand = {0x12, 'j'};
    /**
     * set PDF417 detail additional settings Command
     */
    public static final byte[] pdfSetupCommand = {0x12, '*', '2'};
    /**
     * set MaxiCode Command
     */
    public static final byte[] maxiCodeCommand = {0x12, 'r'};

    /**
     * set line separation Command
     */
    public static final byte[] lineDensityCommand = {0x12, '{'};
    /**
     * selection between the various types of barcode Command
     */
    public static final byte[] barcodeSelectCommand = {0x1D, 'k'};
    /**
     * barcode settings width Command
     */
    public static final byte[] barcodeWidthSetCommand = {0x1D, 'w'};
    /**
     * barcode setting height Command
     */
    public static final byte[] barcodeHeightSetCommand = {0x1D, 'h'};
    /**
     * set space between barcodes Command
     */
    public static final byte[] barcodeSpacingCommand = {0x1D, 'P'};
    /**
     * barcode human-readable character settings - font Command
     */
    public static final byte[] hriFontCommand = {0x1D, 'f'};
    /**
     * barcode human-readable character settings - location Command
     */
    public static final byte[] hriPositionCommand = {0x1D, 'H'};
    /**
     * set PDF417 detail additional settings Command
     */
    public static final byte[] pdfLayoutCommand = {0x1D, 'p', 0x00};
    /**
     * set QR code mode Command
     */
    public static final byte[] qrModelCommand = {0x1D, 'o'};
    /**
     * QR code error correction level Command
     */
    public static final byte[] qrEccCommand = {0x1D, 'n'};
    /**
     * set QR Code size Command
     */
    public static final byte[] qrSizeCommand = {0x1D, 'p', 0x01};
    /**
     * DataMatrix symbol size Command
     */
    public static final byte[] dmSizeCommand = {0x12, ';'};
    /**
     * set QR Code size Command
     */
    public static final byte[] qrCellCommand = {0x1D, 'p', 0x02};
    /**
     * set QR Code mask Command
     */
    public static final byte[] qrMaskCommand = {0x1D, 'p', 0x03};
    /**
     * Reads printer status, then pushes the character set, code page and kanji settings in one
     * final transmit. If the first status exchange throws, a non-USB link gets repeated zero-fill
     * plus releaseSequence sends until a status exchange works or readTimeout runs out (then
     * -201). A USB link gets one locked reset exchange followed by one status read whose failure
     * is ignored. A closed USB port gives -12.
     */
    @Override
    public final void initializeConnection() throws PrinterException {

        Logger.flush();
        Logger.log("EscPPrinter", "initialize Start", Log.DEBUG);

        // Start time for the recovery deadline, so time already spent on the first exchange counts
        // against readTimeout; with readTimeout 3000 ms and a first exchange taking 1200 ms, the
        // loop has 1800 ms left.
        long firstTimeoutCount = new Date().getTime();

        byte[] initializeSendData = null;

    // Add to Data Sending for Status Acquisition
        initializeSendData = PrinterBase.concatBytes(initializeSendData, initCommand);
        // The request is assembled in a fixed order: initCommand, then statusCommand with
        // statusArg, then sendStatusCommand with sendStatusArg, 2+2+1+2+1 = 8 bytes.
        initializeSendData = PrinterBase.concatBytes(initializeSendData, statusCommand);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, statusArg);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, sendStatusCommand);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, sendStatusArg);

        // Send data

        Logger.flush();
        Logger.log("EscPPrinter", "send Start", Log.DEBUG);
        // The status request must go out before exchangeWithLock below, whose reply is what
        // receiveResponse decodes.
        connection.transmit(initializeSendData, 1, sendTimeout);
        Logger.flush();
        Logger.log("EscPPrinter", "send End", Log.DEBUG);

        int[] tempReceiveBuf;
        // analyse
        boolean isAnalyzeSucceeded = false;

        // Holds 254 ints because receiveResponse mode 8 turns 508 nibbles into one int per pair,
        // filling indexes 0 to 253; statusA is read from the last index.
        tempReceiveBuf = new int[(508 / 2)];
        try {
            // analyse

            Logger.flush();
            Logger.log("EscPPrinter", "analyzeReceiveData Start", Log.DEBUG);

            // The success flag below is set whenever this exchange returns without
            // PrinterException, because receiveResponse does not throw. If fewer than 508 valid
            // nibbles arrive, tempReceiveBuf keeps its zeros.
            byte[] stateData = exchangeWithLock((byte) 0xF0, (byte) 0x00, 508, 500, 500, releaseSequence);
            receiveResponse(tempReceiveBuf, stateData, 8);
            isAnalyzeSucceeded = true;

        } catch (PrinterException ignored) {

        } finally {

            Logger.flush();
            Logger.log("EscPPrinter", "analyzeReceiveData End", Log.DEBUG);

        }

        // The transport type picks the recovery path: a timed flush-and-release loop for non-USB
        // links, or a single locked reset for UsbSerialPort.
        boolean isUsb = connection instanceof UsbSerialPort;

        // when the status could not be analyzed, release the printer
        if (!isAnalyzeSucceeded) {
            // Recovery sends 10240 zero bytes followed by releaseSequence, then retries the status
            // exchange; the same combined array is rebuilt on every pass.
            if (!isUsb) {
                int clear_count = 10240;

                byte[] clear = new byte[clear_count];
                Arrays.fill(clear, (byte) 0x00);

                long thisTimeoutCount = new Date().getTime();
                long targetTimeoutCount = firstTimeoutCount + readTimeout;
                // If the deadline has already passed when this point is reached, the body never
                // runs and no exception is thrown, so the method continues with a zeroed status
                // buffer.
                while (thisTimeoutCount < targetTimeoutCount) {
                    initializeSendData = PrinterBase.concatBytes(clear, releaseSequence);

                    // Send data

                    long secondTimeoutCount = new Date().getTime();
                    // Each send gets only the time left until the deadline.
                    int timeout = (int) (targetTimeoutCount - secondTimeoutCount);

                    Logger.flush();
                    Logger.log("EscPPrinter", "sendForRelease Start", Log.DEBUG);
                    // If the deadline falls between the loop check and this line, the computed
                    // timeout can be zero or negative, and it is passed to transmit unchanged.
                    connection.transmit(initializeSendData, 1, timeout);
                    Logger.flush();
                    Logger.log("EscPPrinter", "sendForRelease End", Log.DEBUG);

                    // analyse
                    boolean isAnalyzeAfterReleaseSucceeded = false;
                    try {

                        Logger.flush();
                        Logger.log("EscPPrinter", "analyzeAfterRelease Start", Log.DEBUG);

                        byte[] stateData = exchangeWithLock((byte) 0xF0, (byte) 0x00, 508, 500, 500, releaseSequence);
                        receiveResponse(tempReceiveBuf, stateData, 8);
                        isAnalyzeAfterReleaseSucceeded = true;
                        Logger.log("EscPPrinter", "analyzeSucceeded! End", Log.DEBUG);

                    } catch (PrinterException ignored) {

                    } finally {

                        Logger.log("EscPPrinter", "analyzeAfterRelease End", Log.DEBUG);

                    }

                    // when Release response is success
                    if (isAnalyzeAfterReleaseSucceeded) {
                        break;
                    }

                    // The deadline is checked again only after a failed attempt; a success breaks
                    // out first, so a late success still counts.
                    thisTimeoutCount = new Date().getTime();
                    if (thisTimeoutCount >= targetTimeoutCount) {
                        // The only exit that throws in the non-USB path, after every attempt
                        // inside readTimeout has failed.
                        throw new PrinterException(-201,
                                "Receive timeout.");
                    }
                }
            } else {
                // printer reset and Cancel the receive handler
                byte[] resetSendData1 = {18, 101, 1};

                Logger.flush();
                Logger.log("EscPPrinter", "resetPrinter Start", Log.DEBUG);

                // in the case of disconnecting
                if (!isOpen()) {
                    // Checked before taking lock 12 so a dropped USB link fails fast with -12
                    // instead of waiting on the exchange.
                    throw new PrinterException(-12,
                            "Port is closed.");
                }

                try {
                    // Lock 12 is held across setState and the reset exchange, and the finally
                    // block releases it even when the exchange throws; that exception is not
                    // caught here and ends initializeConnection.
                    acquireLock(12);

                    // Applies sendTimeout to the connection before the reset bytes, which equal
                    // sendStatusCommand followed by sendStatusArg, are exchanged.
                    connection.setState(sendTimeout);

                    // Send  data
                    exchangeWithLock((byte) 128, (byte) 128, 1, sendTimeout, readTimeout,
                            resetSendData1);
                } finally {
                    releaseLock(12);
                }

                Logger.flush();
                Logger.log("EscPPrinter", "resetPrinter End", Log.DEBUG);

                // analyse
                try {

                    // Unlike the non-USB path, a failed read here is ignored and nothing is
                    // retried, so statusA and statusB may come from a zeroed buffer.
                    byte[] stateData = exchangeWithLock((byte) 0xF0, (byte) 0x00, 508, 500, 500, releaseSequence);
                    receiveResponse(tempReceiveBuf, stateData, 8);

                } catch (PrinterException ignored) {

                }
            }

        }

        // The & 0x0ff undoes the sign extension from receiveResponse's byte cast: a stored -16
        // becomes 240. After failed reads the buffer holds zeros, giving statusA 0 and statusB 0,
        // so isStatusReady returns false because statusB must be 8.
        statusA = tempReceiveBuf[253] & 0x0ff;
        statusB = tempReceiveBuf[248] & 0x0ff;

        // Add to Data Sending for Status Acquisition
        initializeSendData = PrinterBase.concatBytes(null, initCommand);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, statusCommand);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, statusArg);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, sendStatusCommand);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, sendStatusArg);

        // setting code page
        switch (characterSet) {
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
                break;
            case 17:
                // only allowed when the printer status permits it
                if(!isStatusReady()){
                    characterSet = defaultLevel;
                }
                break;
            default:
                characterSet = defaultLevel;
                break;
        }

        // Only the low byte of characterSet is sent after charsetCommand.
        byte[] arg = new byte[3];
        System.arraycopy(charsetCommand, 0, arg, 0, 2);
        arg[2] = (byte) (characterSet & 0x0ff);
        initializeSendData = PrinterBase.concatBytes(initializeSendData, arg);

        // Code pages 1 and 16 are kept, 37 and 45 to 48 need isStatusReady, and any other value
        // becomes defaultSize. This has to run before buildLevelCommand, which reads the
        // normalized codePageIndex.
        switch (codePageIndex) {
            case 1:
            case 16:
                break;
            case 37:
            case 45:
            case 46:
            case 47:
            case 48:
                if (!isStatusReady()) {
                    codePageIndex = defaultSize;
                }
                break;
            default:
                codePageIndex = defaultSize;
                break;
        }

        initializeSendData = PrinterBase.concatBytes(initializeSendData, buildLevelCommand());

        arg = new byte[3];
        System.arraycopy(kanjiModeCommand, 0, arg, 0, 2);
        // Kanji mode is switched on only for code page 1; every other code page sends the off
        // argument.
        if (codePageIndex != 1) {
            System.arraycopy(kanjiOffArg, 0, arg, 2, 1);
        } else {
            System.arraycopy(kanjiOnArg, 0, arg, 2, 1);
        }
        initializeSendData = PrinterBase.concatBytes(initializeSendData, arg);

        // kanjiCancelCommand always follows the kanji mode command, and the whole settings block
        // goes out in the single transmit below.
        initializeSendData = PrinterBase.concatBytes(initializeSendData, kanjiCancelCommand);

        connection.transmit(initializeSendData, 1, sendTimeout);

    }

    /**
     * Returns the bytes for one command index without sending them. Parameters are masked to 7
     * bits, 8 bits or fewer, so out-of-range values wrap silently, and an unknown index returns an
     * empty array rather than throwing. Indexes 100, 101 and 102 read characterSet and
     * codePageIndex instead of the parameters.
     */
    @Override
    public final byte[] buildCommand(int commandIndex, int param1, int param2, int param3) {
        byte[] dataBytes;
        byte[] arg;
        switch (commandIndex) {
            // A 3-byte status request: statusCommand followed by statusArg.
            case 400:
                arg = new byte[3];
                System.arraycopy(statusCommand, 0, arg, 0, 2);
                System.arraycopy(statusArg, 0, arg, 2, 1);
                dataBytes = arg;
                break;
            case 8:
                dataBytes = releaseSequence;
                break;
            // The three arguments are masked to 3, 7 and 1 bits; for example, param1 = 9 becomes
            // 1.
            case 201:
                dataBytes = new byte[5];
                System.arraycopy(lineDensityCommand, 0, dataBytes, 0, 2);
                dataBytes[2] = (byte) (param1 & 0x7);
                dataBytes[3] = (byte) (param2 & 0x7F);
                dataBytes[4] = (byte) (param3 & 0x1);
                break;
            // Raster header: param1 is a width in dots rounded up to whole bytes, and param2 is a
            // height; both are little-endian 16-bit values. Width 385 gives 49 bytes (49, 0), and
            // height 300 gives (44, 1).
            case 200:
                arg = new byte[8];
                System.arraycopy(rasterImageCommand, 0, arg, 0, 4);
                int widthBytes = param1 / 8;
                if (param1 % 8 != 0) {
                    widthBytes++;
                }
                int widthLower = widthBytes % 256;
                int widthUpper = widthBytes / 256;
                arg[4] = (byte) (widthLower & 0x0ff);
                arg[5] = (byte) (widthUpper & 0x0ff);
                int heightLower = param2 % 256;
                int heightUpper = param2 / 256;
                arg[6] = (byte) (heightLower & 0x0ff);
                arg[7] = (byte) (heightUpper & 0x0ff);
                dataBytes = arg;
                break;
            // Uses the current characterSet field; the parameters are ignored.
            case 100:
                arg = new byte[3];
                System.arraycopy(charsetCommand, 0, arg, 0, 2);
                arg[2] = (byte) (characterSet & 0x0ff);
                dataBytes = arg;
                break;
            // Two commands share one array: barcodeSetupCommand with param1 and a zero byte, then
            // qrCodeSetupCommand with no argument.
            case 12:
                arg = new byte[6];
                System.arraycopy(barcodeSetupCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x7F);
                arg[3] = (byte) (0x00);
                System.arraycopy(qrCodeSetupCommand, 0, arg, 4, 2);
                dataBytes = arg;
                break;
            // param2 is in dots and is rounded up to bytes, and param3 is sent low byte first. For
            // example, param2 = 20 gives 3, and param3 = 600 gives 88 then 2.
            case 10:
                arg = new byte[6];
                System.arraycopy(barcodeWidthCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x0ff);
                int widthCount = param2 / 8;
                if (param2 % 8 != 0) {
                    widthCount++;
                }
                arg[3] = (byte) (widthCount & 0x0ff);
                int height = param3;
                int upper = height / 256;
                int lower = height % 256;
                arg[4] = (byte) (lower & 0x0ff);
                arg[5] = (byte) (upper & 0x0ff);
                dataBytes = arg;
                break;
            case 11:
                arg = new byte[3];
                System.arraycopy(pdfCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x0ff);
                dataBytes = arg;
                break;
            case 505:
                arg = new byte[3];
                System.arraycopy(hriFontCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x7F);
                dataBytes = arg;
                break;
            case 506:
                arg = new byte[3];
                System.arraycopy(hriPositionCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x7F);
                dataBytes = arg;
                break;
            // The last two bytes are fixed at 0x00 and 0x4D, whatever the parameters.
            case 700:
                arg = new byte[7];
                System.arraycopy(qrSizeCommand, 0, arg, 0, 3);
                arg[3] = (byte) (param1 & 0x7F);
                arg[4] = (byte) (param2 & 0x7F);
                arg[5] = (byte) (0x00);
                arg[6] = (byte) (0x4D);
                dataBytes = arg;
                break;
            case 701:
                arg = new byte[3];
                System.arraycopy(dmSizeCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x7F);
                dataBytes = arg;
                break;
            // Three 7-bit arguments followed by a fixed zero byte.
            case 600:
                arg = new byte[7];
                System.arraycopy(pdfLayoutCommand, 0, arg, 0, 3);
                arg[3] = (byte) (param1 & 0x7F);
                arg[4] = (byte) (param2 & 0x7F);
                arg[5] = (byte) (param3 & 0x7F);
                arg[6] = (byte) (0x00);
                dataBytes = arg;
                break;
            case 601:
                arg = new byte[3];
                System.arraycopy(qrModelCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x7F);
                dataBytes = arg;
                break;
            case 602:
                arg = new byte[3];
                System.arraycopy(qrEccCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x7F);
                dataBytes = arg;
                break;
            case 2:
                arg = new byte[3];
                System.arraycopy(dataMatrixCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x0ff);
                dataBytes = arg;
                break;
            case 7:
                dataBytes = maxiCodeCommand;
                break;
            case 500:
                arg = new byte[3];
                System.arraycopy(barcodeSelectCommand, 0, arg, 0, 2);
                // type 73 is sent as 7
                if (param1 == 73) {
                    arg[2] = 7;
                } else {
                    // Masking with 0x7F wraps larger types; for example, 200 becomes 72.
                    arg[2] = (byte) (param1 & 0x7F);
                }
                dataBytes = arg;
                break;
            case 501:
                arg = new byte[4];
                System.arraycopy(barcodeWidthSetCommand, 0, arg, 0, 2);
                // The subtraction happens before the mask because - binds tighter than &. param1 =
                // 2 gives 0, and param1 = 1 gives -1 & 0x7f = 127.
                arg[2] = (byte) (param1 - 2 & 0x7f);
                arg[3] = (byte) (param2 - 1 & 0x7f);
                dataBytes = arg;
                break;
            case 502:
                arg = new byte[3];
                System.arraycopy(barcodeHeightSetCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x0ff);
                dataBytes = arg;
                break;
            case 503:
                arg = new byte[3];
                System.arraycopy(barcodeSpacingCommand, 0, arg, 0, 2);
                arg[2] = (byte) (param1 & 0x0ff);
                dataBytes = arg;
                break;
            case 3:
                dataBytes = pdfSetupCommand;
                break;
            // Unlike most cases here, the mask argument keeps all 8 bits.
            case 1000:
                arg = new byte[4];
                System.arraycopy(qrMaskCommand, 0, arg, 0, 3);
                arg[3] = (byte) (param1 & 0xFF);
                dataBytes = arg;
                break;
            // Uses the same rule as initializeConnection: kanji mode is on only when codePageIndex
            // is 1.
            case 102:
                arg = new byte[3];
                System.arraycopy(kanjiModeCommand, 0, arg, 0, 2);
                if (codePageIndex != 1) {
                    System.arraycopy(kanjiOffArg, 0, arg, 2, 1);
                } else {
                    System.arraycopy(kanjiOnArg, 0, arg, 2, 1);
                }
                dataBytes = arg;
                break;
            case 103:
                dataBytes = kanjiCancelCommand;
                break;
            case 101:
                dataBytes = buildLevelCommand();
                break;
            // param1 picks a rows and columns pair from a fixed table: 1 to 24 are square (for
            // example, 10 gives 32 × 32), and 25 to 30 are rectangular (for example, 27 gives 12 ×
            // 26). Any other value falls through with both at 0.
            case 900:
                dataBytes = new byte[6];
                System.arraycopy(qrCellCommand, 0, dataBytes, 0, 3);
                dataBytes[3] = 0x00;
                int row = 0;
                int col = 0;
                switch (param1) {
                    case 1:
                        row = 10;
                        col = 10;
                        break;
                    case 2:
                        row = 12;
                        col = 12;
                        break;
                    case 3:
                        row = 14;
                        col = 14;
                        break;
                    case 4:
                        row = 16;
                        col = 16;
                        break;
                    case 5:
                        row = 18;
                        col = 18;
                        break;
                    case 6:
                        row = 20;
                        col = 20;
                        break;
                    case 7:
                        row = 22;
                        col = 22;
                        break;
                    case 8:
                        row = 24;
                        col = 24;
                        break;
                    case 9:
                        row = 26;
                        col = 26;
                        break;
                    case 10:
                        row = 32;
                        col = 32;
                        break;
                    case 11:
                        row = 36;
                        col = 36;
                        break;
                    case 12:
                        row = 40;
                        col = 40;
                        break;
                    case 13:
                        row = 44;
                        col = 44;
                        break;
                    case 14:
                        row = 48;
                        col = 48;
                        break;
                    case 15:
                        row = 52;
                        col = 52;
                        break;
                    case 16:
                        row = 64;
                        col = 64;
                        break;
                    case 17:
                        row = 72;
                        col = 72;
                        break;
                    case 18:
                        row = 80;
                        col = 80;
                        break;
                    case 19:
                        row = 88;
                        col = 88;
                        break;
                    case 20:
                        row = 96;
                        col = 96;
                        break;
                    case 21:
                        row = 104;
                        col = 104;
                        break;
                    case 22:
                        row = 120;
                        col = 120;
                        break;
                    case 23:
                        row = 132;
                        col = 132;
                        break;
                    case 24:
                        row = 144;
                        col = 144;
                        break;
                    case 25:
                        row = 8;
                        col = 18;
                        break;
                    case 26:
                        row = 8;
                        col = 32;
                        break;
                    case 27:
                        row = 12;
                        col = 26;
                        break;
                    case 28:
                        row = 12;
                        col = 36;
                        break;
                    case 29:
                        row = 16;
                        col = 36;
                        break;
                    case 30:
                        row = 16;
                        col = 48;
                        break;
                }
                dataBytes[4] = (byte) row;
                dataBytes[5] = (byte) col;
                break;
            // Two send-status commands back to back: the first with zeroArg, the second with
            // sendStatusArg.
            case 1:
                dataBytes = new byte[6];
                System.arraycopy(sendStatusCommand, 0, dataBytes, 0, 2);
                System.arraycopy(zeroArg, 0, dataBytes, 2, 1);
                System.arraycopy(sendStatusCommand, 0, dataBytes, 3, 2);
                System.arraycopy(sendStatusArg, 0, dataBytes, 5, 1);
                break;
            default:
                dataBytes = new byte[0];
                break;
        }
        return dataBytes;

    }

    /**
     * Same layout as buildCommand index 501, but the second argument is fixed at 2; size.value 3
     * gives a first argument of 1.
     */
    @Override
    public final byte[] buildFontCommand(ModuleSize size) {
        byte[] arg = new byte[4];
        System.arraycopy(barcodeWidthSetCommand, 0, arg, 0, 2);
        arg[2] = (byte) (size.value - 2 & 0x7f);
        arg[3] = (byte) 2;
        return arg;
    }

    /**
     * Fills one 15-byte array with five 3-byte commands: print unit at 0–2, font select at 3–5,
     * print mode at 6–8, underline at 9–11, and printBarcodeCommand with its orientation byte at
     * 12–14. Only alignment, correction, orientation and style are read. PrinterException -9999 is
     * thrown for a style other than 0, 1, 16 or 17, a correction ordinal above 2, or an
     * orientation ordinal above 1.
     */
    @Override
    public final byte[] buildStyleCommand(Alignment2 alignment,
                                             ErrorLevel correction, Width height, Orientation orientation,
                                             Style style, BarcodeOption option) throws PrinterException {

        byte unitArg, fontArg;
        byte fontStyle = 0;

        byte[] dataBytes = new byte[15];
        System.arraycopy(printUnitCommand, 0, dataBytes, 0, 2);

        // Style values 0 and 16 select normal width, and 1 and 17 select doubled width; any other
        // value is rejected before any bytes are returned.
        switch (style.value) {
            case 0:
                // expression that display character as normal width
            case 16:
                unitArg = printUnitArgZero[0];
                break;
            case 1:
                // expression that display character as doubled width
            case 17:
                unitArg = printUnitArgOne[0];
                break;
            default:
                throw new PrinterException(-9999,
                        "Parameter is invalid.");
        }
        dataBytes[2] = unitArg;

        System.arraycopy(fontSelectCommand, 0, dataBytes, 3, 2);
        byte offset = sizeOffset[0];

        // Size code: 0 gives 0, 16 gives 4, 1 gives 8, and 17 gives 8 + 4 = 12.
        switch (style.value) {
            case 16:
                fontArg = offset;
                break;
            case 1:
                fontArg = baseSizeCode[0];
                break;
            case 17:
                fontArg = (byte) (baseSizeCode[0] + offset);
                break;
            default:
                fontArg = 0;
                break;
        }
        dataBytes[5] = fontArg;

        System.arraycopy(printModeCommand, 0, dataBytes, 6, 2);
        // Only alignment ordinal 1 sets the 0x08 bit.
        switch (alignment.ordinal()) {
            case 1:
                fontStyle = fontStyleBits[0];
                break;
            default:
                break;
        }

        // Styles 16 and 17 add the 0x20 bit.
        switch (style.value) {
            case 16:
            case 17:
                fontStyle += underlineBit[0];
                break;
            default:
                break;
        }

        // Correction ordinals 1 and 2 add the 0x80 bit. The bits do not overlap, so the byte sums
        // act like OR; style 17 with alignment ordinal 1 and correction 2 gives 0xA8.
        switch (correction.ordinal()) {
            case 0:
                break;
            case 1:
            case 2:
                fontStyle += rotateBit[0];
                break;
            default:
                throw new PrinterException(-9999,
                        "Parameter is invalid.");
        }
        dataBytes[8] = fontStyle;

        System.arraycopy(underlineCommand, 0, dataBytes, 9, 2);
        int iter = 11;
        // Only ordinal 2 can reach the default branch, because the switch above already threw for
        // anything above 2.
        switch (correction.ordinal()) {
            case 0:
                dataBytes[iter] = levelZero[0];
                break;
            case 1:
                dataBytes[iter] = levelOne[0];
                break;
            default:
                dataBytes[iter] = levelTwo[0];
                break;
        }

        iter++;
        System.arraycopy(printBarcodeCommand, 0, dataBytes, iter, 2);
        iter += 2;

        // The mapping is inverted: ordinal 0 sends orientOne and ordinal 1 sends orientZero.
        switch (orientation.ordinal()) {
            case 0:
                dataBytes[iter] = orientOne[0];
                break;
            case 1:
                dataBytes[iter] = orientZero[0];
                break;
            default:
                throw new PrinterException(-9999,
                        "Parameter is invalid.");
        }
        return dataBytes;
    }

    /**
     * This and the other operations that end in this message always throw PrinterException -1 and
     * send nothing.
     */
    @Override
    public final void printDataAt(int position, int count, BarcodeSymbol symbol, byte[] data, ModuleSize offset, int width, HriPosition fontsize, Orientation moduleWidth) throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    @Override
    public final void cut(BarcodeSettings settings) throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    @Override
    public final void printFile(String filePath) throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    @Override
    public final void printPdf(boolean force, String filePath, int start, int pageCount) throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    @Override
    public final boolean existsAndValidUri(String url) throws PrinterException {
        // Delegates to the base-class check with the flag false.
        return existsValidUri(url, false);
    }

    @Override
    public final boolean existsAndValid(String url) throws PrinterException {
        // Delegates to the static base-class file check with the flag false.
        return PrinterBase.isSupportedFile(url, false);
    }

    /**
     * Updates characterSet, not codePageIndex, and returns its resulting value. Indexes 0 to 12
     * are always accepted, 17 only when isStatusReady is true, and others are ignored. Calling it
     * with 17 before any status read leaves statusA at 0xFF, so the previous value is returned.
     */
    @Override
    public final int setCodePage(int localeIndex) {

        switch (localeIndex) {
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
                characterSet = localeIndex;
                break;
            case 17:
                if(isStatusReady()) {
                    characterSet = localeIndex;
                }
                break;
            default:
                break;
        }
        return characterSet;
    }

    /**
     * Decodes data into results according to expectValue, writing results[0] in modes 1, 2, 3 and
     * 7 and up to 254 entries in mode 8. An unknown mode leaves results untouched. Modes 3, 7 and
     * 8 replace the dataBuffer and rowOffset fields, so two calls running at once would overwrite
     * each other's buffer.
     */
    @Override
    public final void receiveResponse(int[] results, byte[] data, int expectValue) {

        switch (expectValue) {
            // The last byte with its high bit set wins; data {0x12, 0x85, 0x90} gives 0x90 = 144.
            case 1:
                for (byte item : data) {
                    int bit = item & 0x80;

                    if (bit > 0) {
                        results[0] = item & 0x0ff;
                    }
                }
                break;
            case 2:
                for (byte aByte : data) {
                    // (byte) 0x50 and (byte) 0x5F are both positive, so this accepts bytes 0x50 to
                    // 0x5F. results[0] is replaced only when its low nibble matches; for example,
                    // 0x23 followed by byte 0x53 becomes 0x53.
                    if (aByte >= (byte) 0x50 && aByte <= (byte) 0x5F) {
                        if ((byte) (results[0] & 0x0F) == (byte) (aByte & 0x0F)) {
                            results[0] = aByte & 0x0ff;
                        }
                    }
                }
                break;
            case 3:
            case 7:
                // dataBuffer and rowOffset are fields reset on every call, so partial data never
                // carries over between calls.
                dataBuffer = new byte[6];
                rowOffset = 0;
                String field;
                int value;

                for (byte item : data) {
                    // The three ranges are ASCII '0'–'9', 'A'–'F' and 'a'–'f'. Any other byte
                    // restarts the run, so only six consecutive hex digits are parsed.
                    boolean isNumeric = (0x30 <= item && item <= 0x39);
                    boolean isCapital = (0x41 <= item && item <= 0x46);
                    boolean isLowercase = (0x61 <= item && item <= 0x66);

                    if (isNumeric || isCapital || isLowercase) {
                        dataBuffer[rowOffset] = item;
                        rowOffset++;
                    } else {
                        rowOffset = 0;
                        continue;
                    }

                    if (rowOffset == 6) {
                        field = new String(dataBuffer);
                        try {
                            // The first complete run of six digits is read in base 16, and the
                            // loop then stops; "x1A2b3C" gives 0x1A2B3C = 1715004. If no run
                            // reaches six digits, results[0] keeps its old value.
                            value = Integer.parseInt(field, 16);
                            results[0] = value;
                        } catch (NumberFormatException e) {
                            results[0] = 0;
                            break;
                        }
                        break;
                    }

                }
                break;
            case 8:
                dataBuffer = new byte[508];
                rowOffset = 0;

                for (byte data1 : data) {
                    // Only bytes whose high nibble is zero count as data, and any other byte
                    // restarts the count, so a result is produced only from 508 consecutive nibble
                    // bytes.
                    if ((data1 & 0xF0) != 0) {
                        rowOffset = 0;
                        continue;
                    }

                    dataBuffer[rowOffset++] = (byte) (data1 & 0x0F);

                    if (rowOffset == 508) {
                        // each pair of nibbles forms one result byte, low nibble first
                        for (int receiveIndex = 0, byteIndex = 0; byteIndex < rowOffset; receiveIndex++, byteIndex += 2) {
                            // The (byte) cast sign-extends into the int array; low nibble 0x5 and
                            // high nibble 0xF give 0xF5, stored as -11. This is why callers mask
                            // with 0x0ff.
                            results[receiveIndex] = (byte) ((dataBuffer[(2 * receiveIndex) + 1] << 4) + dataBuffer[2 * receiveIndex]);
                        }
                        break;
                    }
                }
                break;

        }
    }

    /**
     * Rejects a size when either side exceeds its maximum, or when both sides exceed limit. With
     * maxWidth 576, maxHeight 2000 and limit 512: 600 × 100 gives false, 520 × 520 gives false,
     * and 520 × 100 gives true.
     */
    @Override
    public final boolean checkSize(int width, int height) {
        boolean retVal = true;
        if ((width > maxWidth) || (height > maxHeight)) {
            retVal = false;
        } else if ((width > limit) && (height > limit)) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Validates only and builds nothing: the module size ordinal must be 0 to 2, width 1 to 255,
     * data at most 255 bytes (otherwise -102), and the symbol ordinal exactly 8. The first byte
     * must be 103 to 105, the middle bytes 0 to 102, and the last byte at least 103. An empty
     * array reaches data[0] and throws ArrayIndexOutOfBoundsException rather than
     * PrinterException.
     */
    @Override
    public final void setBarcodeCommand(BarcodeSymbol symbol, byte[] data, ModuleSize offset, int width)
            throws PrinterException {

        switch (offset.ordinal()) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                throw new PrinterException(-9999,
                        "Parameter is invalid.:moduleSize is invalid.");
        }

        if (width < 1 || 255 < width) {
            throw new PrinterException(-9999,
                    "Parameter is invalid.:height is invalid.");
        }

        if (255 < data.length) {
            String msg = String.format("Barcode data size is over %d bytes.", 255);
            throw new PrinterException(-102, msg);
        }

        switch (symbol.ordinal()) {
            case 8:
                break;
            default:
                throw new PrinterException(-9999,
                        "Parameter is invalid.:barcode Symbol is invalid.");
        }

        // The byte is masked to 0–255 before comparing, so a byte stored as -104 counts as 152 and
        // is rejected.
        int first = data[0] & 0x0ff;
        if (103 <= first && first <= 105) {
            // nop
        } else {
            throw new PrinterException(-9999,
                    "Parameter is invalid.:data is invalid.");
        }

        // With a single byte, last is 0, so the loop is skipped and data[0] is checked as both
        // first and last; {104} passes. {104, 5, 40, 106} also passes.
        int last = data.length - 1;
        int mid = 1;
        while (mid < last) {
            int chars = data[mid] & 0x0ff;
            if (0 <= chars && chars <= 102) {
                // nop
            } else {
                throw new PrinterException(-9999,
                        "Parameter is invalid.:data length is invalid.");
            }
            mid++;
        }

        int end = data[last] & 0x0ff;
        if (103 <= end) {
            // nop
        } else {
            throw new PrinterException(-9999,
                    "Parameter is invalid.:data is invalid.");
        }

    }

    @Override
    public final void checkLength(int uri, ModuleSize offset) throws PrinterException {

        // The size check on uri runs before the module size check, so an oversized value fails
        // first even when the module size is also out of range.
        checkQrDataSize(uri);

        // Only module size ordinals 12 to 21 are accepted here, a different range from
        // setBarcodeCommand's 0 to 2.
        switch (offset.ordinal()) {
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                break;
            default:
                throw new PrinterException(-9999,
                        "Parameter is invalid.:moduleSize is invalid.");
        }
    }

    @Override
    public final void setPrintArea(int width, int height, int x, int y) throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    @Override
    public final void reset() throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    @Override
    public final void beginPageMode() throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    @Override
    public final void endPageMode() throws PrinterException {
        throw new PrinterException(-1, "The function is not supported.");
    }

    /**
     * Get byte-data for ESC/P mode
     */
    public final byte[] buildLevelCommand() {
        // When isStatusReady is true, the low byte of codePageIndex is sent directly; otherwise 1
        // maps to 1, 16 to 2, and everything else to 3. For example, 45 is sent as 45 when ready
        // and as 3 when not.
        byte[] dataBytes = new byte[3];
        System.arraycopy(codeTableCommand, 0, dataBytes, 0, 2);

            if (isStatusReady()) {
                dataBytes[2] = (byte) (codePageIndex & 0x0ff);
            } else {
                switch (codePageIndex) {
                    case 1:
                        System.arraycopy(oneArg, 0, dataBytes, 2, 1);
                        break;
                    case 16:
                        System.arraycopy(twoArg, 0, dataBytes, 2, 1);
                        break;
                    default:
                        System.arraycopy(threeArg, 0, dataBytes, 2, 1);
                        break;
                }
            }

        return dataBytes;
    }

    /**
     * whether status is ready
     * @return whether status is ready
     */
    public final boolean isStatusReady(){
        // Ready means statusA has changed from its initial 0xFF, statusA is at least minLevel, and
        // statusB is exactly 8. statusA 0x20 with minLevel 0x10 and statusB 8 gives true, and a
        // zeroed status read gives false.
        return (statusA != 0xFF && statusA >= minLevel) && (0 != statusB && 8 == statusB);
    }

}
