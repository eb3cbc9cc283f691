/*
 * Drives a printer over Bluetooth, USB serial or TCP connections by building byte command
 * sequences and decoding the nibble-encoded replies that come back. initializeConnection sends the
 * printer id, type id and function-settings queries in one transmit and reads the three replies
 * back in that order. If the first reply is missing, it resets the printer and waits for it once.
 * It then derives pageWidth from the decoded settings and sends a configuration batch. The print
 * methods turn a bitmap into raster bytes, optionally compress them, and hand them to
 * sendBitmapData or sendData. receiveResponse, clearResponseList, clearCharBuffer and
 * parseFunctionSettings all reset and reuse the inherited dataBuffer and rowOffset fields as their
 * parse state, so two parses must not run interleaved.
 */
package printer.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import app.bluetooth.BaseManager;
import app.bluetooth.BluetoothConnection2;
import app.bluetooth.TcpPrinterManager;
import app.bluetooth.UsbSerialPort;
import app.imaging.Logger;
import printer.command.CommandBuilder;
import printer.core.PrinterException;
import printer.options.Alignment2;
import printer.options.BarcodeOption;
import printer.options.BarcodeSymbol;
import printer.options.ErrorLevel;
import printer.options.ModuleSize;
import printer.options.Orientation;
import printer.options.Style;
import printer.options.Width;
import util.MenuIdCodec;

/**
 * Class for send commands to Supported Printer.
 */
public abstract class EscPosPrinter extends PrinterBase {
    /**
     * Every constant here is a public, mutable array. buildCommand copies most of them into fresh
     * arrays before patching parameter bytes. It returns SET_PRINT_SPEED, SET_PRINT_DENSITY,
     * QR_ERROR_TEMPLATE, PDF417_TEMPLATE, FUNCTION_SETTINGS_QUERY, PRINTER_ID_REQUEST,
     * CONFIG_QUERY, CANCEL_CHINESE, PRINT_BARCODE_IMAGE and RESET_STRING by reference, so changing
     * a returned array changes the constant for every later caller.
     */
    public static final byte[] INITIALIZE = {27, 64};
    /**
     * Sent together with TYPE_ID_REQUEST and FUNCTION_QUERY_CMD at the start of
     * initializeConnection; getPrinterStatus sends the same three bytes as its own literal.
     */
    public static final byte[] PRINTER_ID_REQUEST = {29, 73, 1};
    public static final byte[] TYPE_ID_REQUEST = {29, 73, 2};
    public static final byte[] ENABLE_CHECK = {18, 61};
    public static final byte[] PARAM_ONE = {1};
    public static final byte[] DEVICE_SELECT = {29, 97};
    public static final byte[] PARAM_FF = {-1};
    public static final byte[] STATUS_REQUEST = {18, 83};
    public static final byte[] FLAG_ONE = {1};
    public static final byte[] FUNCTION_SETTINGS_QUERY = {18, 108, 0};
    public static final byte[] CONFIG_QUERY = {18, 105, 52};
    public static final byte[] SET_CHARSET = {27, 82};
    public static final byte[] SET_CODEPAGE = {27, 116};
    public static final byte[] SET_CHINESE_MODE = {28, 67};
    public static final byte[] ZERO_PARAM_X = {0};
    public static final byte[] ONE_PARAM_Y = {1};
    public static final byte[] CANCEL_CHINESE = {28, 46};
    public static final byte[] SET_BOLD = {27, 69};
    public static final byte[] ZERO_PARAM_B = {0};
    public static final byte[] ONE_PARAM_C = {1};
    public static final byte[] SET_UNDERLINE = {28, 45};
    public static final byte[] SET_UNDERLINE_FLAG = {27, 45};
    public static final byte[] SET_REVERSE = {29, 66};
    public static final byte[] ZERO_PARAM_G = {0};
    public static final byte[] ONE_PARAM_H = {1};
    public static final byte[] SET_UPSIDE_DOWN = {27, 123};
    public static final byte[] ZERO_PARAM_J = {0};
    public static final byte[] ONE_PARAM_K = {1};
    public static final byte[] SET_FONT = {27, 77};
    public static final byte[] SET_BOLD_FLAG = {18, 46};
    public static final byte[] ONE_PARAM_N = {1};
    public static final byte[] ZERO_PARAM_O = {0};
    public static final byte[] SET_JUSTIFY = {29, 33};
    public static final byte[] SET_ALIGN = {27, 97};
    /**
     * buildCommand case 120 copies all three bytes and then overwrites the third, while
     * buildStyleCommand places this array unchanged at the start of every style sequence.
     */
    public static final byte[] SET_LINE_FEED = {27, 74, 0};
    public static final byte[] FEED_LINES = {27, 74};
    public static final byte[] PRINT_RASTER_IMAGE = {29, 118, 48};
    public static final byte[] PRINT_BARCODE_IMAGE = {29, 123, 48};
    // Template; the length and size bytes are filled in by buildCommand.
    public static final byte[] BARCODE_HEADER_TEMPLATE = {29, 56, 76, 0, 0, 0, 0, 48, 67, 48,
                                                          0, 0, 1, 0, 0, 0, 0, 49};
    public static final byte[] QR_MODEL_TEMPLATE = {29, 40, 76, 6, 0, 48, 69, 0, 0, 1, 1};
    public static final byte[] QR_SIZE_TEMPLATE = {29, 40, 76, 4, 0, 48, 66, 0, 0};
    public static final byte[] PRINT_CUT_PARTIAL = {29, 123, 49};
    public static final byte[] PRINT_CUT_FULL = {29, 123, 50};
    public static final byte[] SET_PAPER_SENSOR = {18, 113};
    public static final byte[] SET_PRINT_SPEED = {18, 42, 50};
    public static final byte[] SET_PRINT_DENSITY = {18, 42, 54};
    public static final byte[] QR_ERROR_TEMPLATE = {29, 40, 76, 2, 0, 48, 3};
    public static final byte[] PDF417_TEMPLATE = {29, 40, 76, 4, 0, 48, 64, 75, 67};
    public static final byte[] SET_CUT_PAGE = {29, 107};
    public static final byte[] SET_BARCODE_WIDTH = {29, 119};
    public static final byte[] SET_BARCODE_HEIGHT = {29, 104};
    public static final byte[] SET_BARCODE_HRI = {18, 58};
    public static final byte[] SET_BARCODE_FONT = {29, 102};
    public static final byte[] SET_BARCODE_PRINT = {29, 72};
    public static final byte[] QR_CONFIG_A = {29, 112, 0};
    public static final byte[] QR_CONFIG_B = {29, 111};
    public static final byte[] QR_CONFIG_C = {29, 110};
    public static final byte[] QR_CONFIG_D = {29, 112, 1};
    public static final byte[] QR_CONFIG_E = {18, 59};
    public static final byte[] QR_CONFIG_F = {29, 112, 2};
    public static final byte[] QR_CONFIG_G = {29, 112, 3};
    public static final byte[] QR_CONFIG_H = {29, 112, 4, 0};
    public static final byte[] QR_CONFIG_I = {29, 112, 4, 1};
    public static final byte[] QR_CONFIG_J = {29, 112, 4, 2};
    public static final byte[] QR_CONFIG_K = {29, 112, 5};
    public static final byte[] SET_TAB_POSITION = {29, 108};
    /**
     * buildCommand case 804 copies all twelve bytes and replaces only index 10 with the size
     * argument masked to seven bits.
     */
    public static final byte[] BARCODE_STATUS_TEMPLATE = {22, 27, 77, 71, 67, 85, 2, 0, 0, 0, 0, 0};
    public static final byte[] SET_LEFT_MARGIN = {29, 12};
    /**
     * Case 800 copies all four bytes and then replaces index 2, so only the final zero survives
     * from this template.
     */
    public static final byte[] SET_PRINT_AREA = {29, 86, 0, 0};
    public static final byte[] SET_MARGIN_TEMPLATE = {29, 86, 0};
    public static final byte[] SET_CHAR_SPACING = {16, 20, 1};
    public static final byte[] SET_LINE_SPACING = {27, 30};
    public static final byte[] GRAPHIC_HEADER = {27, 40, 65, 3, 0, 97};
    public static final byte[] RESET_STRING = {19, 40, 114, 101, 115, 101, 116, 19, 114, 101, 115, 101, 116, 41};
    public static final byte[] SET_PRINT_MODE = {27, 106, 0};
    public static final byte[] STATUS_ENABLE_TEMPLATE = {29, 40, 68, 3, 0, 20, 1, 1};
    public static final byte[] FUNCTION_QUERY_CMD = {18, 108, 0};

    /**
     * receiveMode selects which module ordinals checkLength accepts. extraCommandMode and
     * densityLevel can each append a command to the configuration batch in initializeConnection,
     * using the digit encoding described there. widthMode picks the rule that sets pageWidth, and
     * modelId is the id the printer must report for the reset wait and the model check to pass.
     */
    public int receiveMode, extraCommandMode, densityLevel, widthMode, modelId;
    /**
     * When true, initializeConnection also decodes the type-id reply, only to log it; the reply is
     * read and null-checked either way.
     */
    public boolean debugEnabled;
    /**
     * initializeConnection overwrites bytes 2 and 3 in place before appending this array, so the
     * values written by one call stay in the field until the next write.
     */
    public final byte[] statusCommand = {18, 119, 0, 0, 0};
    /**
     * useGrayscale is unboxed in each print method, so a null value fails there before any data is
     * sent; printBitmap reports that failure as error -299.
     */
    public Boolean useGrayscale, strictMode;

    /**
     * Only forwards to PrinterBase. The public fields above keep Java defaults until a caller sets
     * them, so receiveMode, widthMode and modelId start at 0 and the Boolean flags start null.
     */
    public EscPosPrinter(int sendBuffSize, int receiveBuffSize, int pendingByte, int assign, int model, Context context) {
        super(sendBuffSize, receiveBuffSize, assign, model, context);
    }

    /**
     * Reads the printer id, type id and function settings, resetting the printer once if it
     * does not answer, and then sends the configuration commands.
     */
    @Override
    public void initializeConnection() {
        // The same send timeout is used for the query batch and for its resend after a reset.
        int timeout = sendTimeout;
        Logger.prepare();
        Logger.enter(3, "EscPosPrinter");
        int[] result = new int[1];
        byte[] settings = new byte[40];
        try {
            // One transmit carries all three queries, so the replies must be read back in the same
            // order: printer id, type id, then function settings.
            byte[] command = PrinterBase.concatBytes(PrinterBase.concatBytes(PrinterBase.concatBytes(null,
                    PRINTER_ID_REQUEST), TYPE_ID_REQUEST), FUNCTION_QUERY_CMD);
            Logger.prepare();
            Logger.log("EscPosPrinter", "send command.start", 3);
            // transmit only sends the batch; replies are collected one at a time by readResponse
            // below.
            connection.transmit(command, 1, timeout);
            Logger.prepare();
            Logger.log("EscPosPrinter", "send command.end", 3);
            Logger.prepare();
            Logger.log("EscPosPrinter", "Read:printer ID. start", 3);
            // A null reply is the only trigger for the reset-and-wait path below; any reply, even
            // one that decodes to 0, skips it.
            byte[] printerId = readResponse();
            if (printerId == null) {
                Logger.prepare();
                Logger.enter(3, "EscPosPrinter");
                Logger.prepare();
                Logger.log("EscPosPrinter", "resetPrinter start", 3);
                Logger.prepare();
                Logger.enter(0, "EscPosPrinter");
                // The reset path needs an open port; otherwise it fails at once with -12, which
                // the outer handler rethrows unchanged.
                if (!isOpen()) {
                    throw new PrinterException(-12, "Port is closed.");
                }
                try {
                    // The id 12 is the same one later given to sendData and releaseLock; the
                    // returned flag is used only as sendData's isStatusOn argument.
                    boolean isStatusOn = connection.checkStatus(12);
                    connection.callbackThread.parsing = false;
                    BaseManager current = connection;
                    boolean isUsb = current instanceof UsbSerialPort;
                    int resetTimeout = sendTimeout;
                    // A USB serial port is only moved to a new state. Other transports first get
                    // the reset command from buildCommand(1001), which is RESET_STRING, or a
                    // CommandBuilder frame over TCP.
                    if (isUsb) {
                        current.setState(resetTimeout);
                    } else {
                        Logger.prepare();
                        Logger.enter(3, "EscPosPrinter");
                        // sendData gets id 12 and the flag from checkStatus, the same pattern
                        // printBitmap follows with id 122.
                        sendData(12, resetTimeout, isStatusOn, buildCommand(1001, 0, 0, 0));
                        Logger.prepare();
                        Logger.enter(3, "EscPosPrinter");
                        connection.setState(resetTimeout);
                    }
                    // A fixed one-second pause separates the reset from the first status poll.
                    Thread.sleep(1000L);
                    // The wait is never shorter than 20 s. A readTimeout of 5000 waits 20000
                    // ms, while 30000 waits 30000 ms.
                    int maxWait = Math.max(readTimeout, 20000);
                    boolean responded = false;
                    current = connection;
                    // Bluetooth and USB poll getPrinterStatus every 100 ms until it returns
                    // modelId or maxWait runs out; TCP takes the else branch instead.
                    if (current instanceof BluetoothConnection2 || current instanceof UsbSerialPort) {
                        Date start = new Date();
                        while (new Date().getTime() - start.getTime() < maxWait) {
                            try {
                                BaseManager port = connection;
                                // On Bluetooth the poll is skipped while the port reports
                                // scanning, but USB polls regardless. A poll that returns another
                                // id just sleeps and retries.
                                if ((port instanceof UsbSerialPort || !port.isScanning())
                                        && getPrinterStatus() == modelId) {
                                    responded = true;
                                    break;
                                }
                                Thread.sleep(100L);
                            } catch (Exception e) {
                                // A failed poll or interrupted sleep marks a Bluetooth port as
                                // scanning, so later iterations skip getPrinterStatus while
                                // isScanning stays true. The loop itself keeps running until the
                                // deadline.
                                BaseManager port = connection;
                                if (port instanceof BluetoothConnection2) {
                                    port.setScanning(true);
                                }
                            }
                        }
                    } else {
                        // For TCP the port is cleared, lock 12 is released, and busy is dropped so
                        // getPrinterStatus can run. aborted stays true only for the
                        // length of this wait.
                        current.clearStatus();
                        releaseLock(12);
                        connection.setScanning(false);
                        long startTime = new Date().getTime();
                        ((TcpPrinterManager) connection).aborted = true;
                        boolean received = false;
                        waitLoop:
                        while (true) {
                            // The deadline is fixed from startTime. For example, with maxWait
                            // 20000 every poll stops once 20 s have passed since the port was
                            // cleared.
                            long deadline = startTime + maxWait;
                            if (new Date().getTime() >= deadline) {
                                break;
                            }
                            try {
                                // Once the id matches, the code keeps waiting in 500 ms steps
                                // until connection.getStatus() becomes non-zero. If the deadline
                                // passes first, break waitLoop leaves with received still false,
                                // so a matching id alone is not enough.
                                if (getPrinterStatus() == modelId) {
                                    do {
                                        if (new Date().getTime() >= deadline) {
                                            break waitLoop;
                                        }
                                        Thread.sleep(500L);
                                        Logger.prepare();
                                        Logger.log("EscPosPrinter", "sleep:500", 3);
                                    } while (connection.getStatus() == 0);
                                    received = true;
                                    break;
                                }
                            } catch (Exception e) {
                                Logger.prepare();
                                Logger.log("EscPosPrinter", "Failed to get response request. " + e.getMessage(), 8);
                            }
                            try {
                                Thread.sleep(100L);
                                Logger.prepare();
                                Logger.log("EscPosPrinter", "sleep:100", 3);
                            } catch (Exception e) {
                                Logger.prepare();
                                Logger.log("EscPosPrinter", "Failed to sleep. " + e.getMessage(), 8);
                            }
                        }
                        ((TcpPrinterManager) connection).aborted = false;
                        responded = received;
                    }
                    // If no reply arrives by the deadline, the reset ends with -201 after the
                    // scanning flag is cleared.
                    if (!responded) {
                        if (connection.isScanning()) {
                            connection.setScanning(false);
                        }
                        throw new PrinterException(-201, "Response has not been gotten.");
                    }
                } catch (InterruptedException e) {
                    // Only the one-second sleep can land here, because both polling loops catch
                    // their own exceptions; execution then carries on to the status wait and the
                    // resend below without polling.
                    e.printStackTrace();
                } finally {
                    // Runs on every exit from the reset block, including the -201 failure, so the
                    // scanning flag is left false.
                    connection.setScanning(false);
                    Logger.prepare();
                    Logger.enter(1, "EscPosPrinter");
                }
                Logger.prepare();
                Logger.logStatus("EscPosPrinter", "resetPrinter end", 3);
                long resetTime = new Date().getTime();
                // Wait up to 5 seconds for a valid status after the reset.
                while (5000L > new Date().getTime() - resetTime) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                    }
                    // Polls every 50 ms for up to 5 s, treating Integer.MIN_VALUE and 65535 as not
                    // yet valid. If neither condition clears, the loop just times out and
                    // initialisation still continues.
                    if (connection.getStatus() != Integer.MIN_VALUE && connection.getStatus() != 65535) {
                        Logger.prepare();
                        Logger.logStatus("EscPosPrinter",
                                "getCurrentStatus = 0x" + Integer.toHexString(connection.getStatus()).toUpperCase(), 3);
                        break;
                    }
                }
                Logger.prepare();
                Logger.logStatus("EscPosPrinter",
                        "getCurrentStatus = 0x" + Integer.toHexString(connection.getStatus()).toUpperCase(), 3);
                // Lock 1 is taken before the same three-query batch is resent and its first reply
                // read once more; a second null reply fails with -31.
                acquireLock(1);
                connection.transmit(command, 1, timeout);
                printerId = readResponse();
                if (printerId == null) {
                    Logger.prepare();
                    Logger.flush();
                    throw new PrinterException(-31, "Failed to initialize.");
                }
            }
            // Case 9 of receiveResponse turns two nibbles into one signed byte. For example, a
            // reply carrying 0xE5, 0xF1 and then 0x00 gives 0x15 = 21.
            receiveResponse(result, printerId, 9);
            int model = result[0];
            // A decoded 0 is accepted as well as modelId, and any other id fails with -9999. For
            // example, modelId 21 accepts only 0 and 21.
            if (model != 0 && model != modelId) {
                Logger.prepare();
                Logger.log("EscPosPrinter", "Parameter is invalid.: Printer model does not match.", 3);
                throw new PrinterException(-9999, "Parameter is invalid.: Printer model does not match.");
            }
            Logger.prepare();
            Logger.log("EscPosPrinter", "Read:printer ID. end:" + result[0], 3);
            Logger.prepare();
            Logger.log("EscPosPrinter", "Read:type ID. start", 3);
            byte[] typeId = readResponse();
            if (typeId == null) {
                Logger.prepare();
                Logger.enter(8, "EscPosPrinter");
                throw new PrinterException(-31, "Failed to initialize.");
            }
            // The type-id reply is decoded only for the debug log, but a null reply fails even
            // when debug is off.
            if (debugEnabled) {
                receiveResponse(result, typeId, 9);
                Logger.prepare();
                Logger.log("EscPosPrinter", "PrinterTypeID=" + result[0], 3);
            }
            Logger.prepare();
            Logger.log("EscPosPrinter", "Read:type ID. end.", 3);
            Logger.prepare();
            Logger.log("EscPosPrinter", "Read:Function Settings. start", 3);
            // settings receives 40 decoded bytes. A null reply, or one with no zero terminator,
            // makes parseFunctionSettings return false and initialisation fail with -31.
            if (!parseFunctionSettings(settings, readResponse())) {
                Logger.prepare();
                Logger.enter(3, "EscPosPrinter");
                throw new PrinterException(-31, "Failed to initialize.");
            }
            Logger.prepare();
            Logger.leave(3, "EscPosPrinter");
            Logger.prepare();
            Logger.log("EscPosPrinter", "Read:Function Settings. end", 3);

            // Modes 1 to 4 derive pageWidth from settings bytes 1 to 3. Any other widthMode is
            // used as the width itself, so 576 gives 576 and the default 0 gives 0.
            int widthSetting = widthMode;
            if (widthSetting == 1) {
                // Bits 3 and 4 of settings[3] pick one of four widths: 0x00 gives 360, 0x08 gives
                // 512, 0x10 gives 432, and 0x18 gives 576.
                byte widthBits = (byte) (settings[3] & 0x18);
                if (widthBits == 0) {
                    pageWidth = 360;
                } else if (widthBits == 8) {
                    pageWidth = 512;
                } else if (widthBits == 16) {
                    pageWidth = 432;
                } else {
                    pageWidth = 576;
                }
            } else if (widthSetting == 2) {
                // Only bit 3 of settings[3] matters here: set gives 432 and clear gives 288.
                if ((byte) (settings[3] & 8) != 0) {
                    pageWidth = 432;
                } else {
                    pageWidth = 288;
                }
            } else if (widthSetting == 3) {
                // settings[2] is multiplied by 8 and clamped to 360..576; for example, 72 gives
                // 576, 50 gives 400, and 40 gives 360. settings[2] is a signed byte, so values of
                // 0x80 and above give a negative product that clamps to 360.
                pageWidth = settings[2] * 8;
                if (pageWidth > 576) {
                    pageWidth = 576;
                }
                if (pageWidth < 360) {
                    pageWidth = 360;
                }
            } else if (widthSetting == 4) {
                // Uses the same scaling with a 168..384 range; for example, settings[2] of 48
                // gives 384 and 15 gives 168.
                pageWidth = settings[2] * 8;
                if (pageWidth > 384) {
                    pageWidth = 384;
                }
                if (pageWidth < 168) {
                    pageWidth = 168;
                }
                // settings[1] & ~0x7f is zero only when bit 7 of settings[1] is clear, because a
                // set bit makes the byte negative. In that case the width is capped further at
                // 264, so 384 becomes 264.
                if ((settings[1] & ~0x7f) == 0) {
                    if (pageWidth > 264) {
                        pageWidth = 264;
                    }
                }
            } else {
                pageWidth = widthSetting;
            }
            Logger.prepare();
            Logger.log("EscPosPrinter", "Set the maximum print width to " + pageWidth, 3);

            // The batch starts with INITIALIZE, then DEVICE_SELECT with PARAM_FF, then
            // STATUS_REQUEST with FLAG_ONE, in that order.
            byte[] config = PrinterBase.concatBytes(PrinterBase.concatBytes(PrinterBase.concatBytes(
                    PrinterBase.concatBytes(PrinterBase.concatBytes(null, INITIALIZE), DEVICE_SELECT), PARAM_FF),
                    STATUS_REQUEST), FLAG_ONE);
            // extraCommandMode 0 adds nothing and 1 appends STATUS_ENABLE_TEMPLATE. Values from 2
            // to 100 add nothing, and values above 100 may append statusCommand to change one
            // settings bit.
            int mode = extraCommandMode;
            byte[] status = statusCommand;
            if (mode != 0) {
                if (mode == 1) {
                    config = PrinterBase.concatBytes(config, STATUS_ENABLE_TEMPLATE);
                } else if (mode > 100) {
                    // mode encodes the settings byte (hundreds), the bit (tens) and set/clear (units).
                    int index = mode / 100;
                    // The shift binds last, so this is 1 << ((mode % 100) / 10 - 1). For mode 241,
                    // index is 2, the tens digit is 4, the mask is 0x08, and units digit 1 means
                    // set the bit. A tens digit of 0 shifts by -1, which Java masks to 31, and the
                    // result truncates to byte 0.
                    byte mask = (byte) (1 << mode % 100 / 10 - 1);
                    boolean changed;
                    // Set case: changed is true when the bit is not yet set in settings[index -
                    // 1]. For example, settings[1] = 0x21 with mask 0x08 gives 0x00 != 0x08, so
                    // the command is added.
                    if (mode % 10 == 1) {
                        changed = (byte) (settings[index - 1] & mask) != mask;
                    } else {
                        // Clear case: the mask is inverted, so 0x08 becomes 0xF7. changed is true
                        // only when the bit is currently set, because only then does OR with 0xF7
                        // differ from 0xF7.
                        mask = (byte) (255 - mask);
                        changed = (byte) (settings[index - 1] | mask) != mask;
                    }
                    if (changed) {
                        int length = status.length;
                        System.arraycopy(settings, 0, new byte[length], 0, length);
                        // Byte 2 gets the one-based settings index with bit 7 set, so index 2
                        // gives 0x82. Byte 3 gets the current settings byte with the bit set or
                        // cleared, for example 0x21 | 0x08 = 0x29.
                        status[2] = (byte) (index | 0x80);
                        if (extraCommandMode % 10 == 1) {
                            status[3] = (byte) (settings[index - 1] | mask);
                        } else {
                            status[3] = (byte) (settings[index - 1] & mask);
                        }
                        // The densityLevel step below may write bytes 2 and 3 of this same
                        // statusCommand field again and append it a second time.
                        config = PrinterBase.concatBytes(config, status);
                    }
                }
            }
            // densityLevel uses the same three-digit encoding as extraCommandMode; only values
            // above 100 have any effect.
            int density = densityLevel;
            if (density != 0 && density != 1 && density > 100) {
                int index = density / 100;
                byte mask = (byte) (1 << density % 100 / 10 - 1);
                boolean changed;
                if (density % 10 == 1) {
                    changed = (byte) (settings[index - 1] & mask) != mask;
                } else {
                    mask = (byte) (255 - mask);
                    changed = (byte) (settings[index - 1] | mask) != mask;
                }
                if (changed) {
                    int length = status.length;
                    System.arraycopy(settings, 0, new byte[length], 0, length);
                    status[2] = (byte) (index | 0x80);
                    if (densityLevel % 10 == 1) {
                        status[3] = (byte) (settings[index - 1] | mask);
                    } else {
                        status[3] = (byte) (settings[index - 1] & mask);
                    }
                    config = PrinterBase.concatBytes(config, status);
                }
            }
            Logger.prepare();
            Logger.log("EscPosPrinter", "Send: printer configuration commands. start", 3);
            // Sent with the same timeout as the queries; no reply is read for this batch.
            connection.transmit(config, 1, timeout);
            Logger.prepare();
            Logger.log("EscPosPrinter", "Send: printer configuration commands. end", 3);
        } catch (PrinterException e) {
            Logger.prepare();
            Logger.enter(3, "EscPosPrinter");
            // PrinterException, including -12, -201, -31 and -9999 from above, passes through
            // sneakyThrow unchanged because this method declares no checked exceptions.
            throw sneakyThrow(e);
        } catch (Exception e) {
            Logger.prepare();
            Logger.enter(3, "EscPosPrinter");
            // Any other failure, such as a runtime error while parsing, is reported as -31 and its
            // cause is dropped.
            throw sneakyThrow(new PrinterException(-31, "Failed to initialize."));
        }
    }

    @Override
    public final void connectWith(int assign, BaseManager bluetooth, String macAddress) throws PrinterException {
        super.connectWith(assign, bluetooth, macAddress);
    }

    @Override
    public final void connectPort(int assign, BaseManager bluetooth, String macAddress) throws PrinterException {
        // Makes the same super.connectWith call as connectWith, so the two behave identically
        // here.
        super.connectWith(assign, bluetooth, macAddress);
    }

    /**
     * Prints the image file at the given path.
     *
     * @param fileName the file to print.
     * @throws PrinterException the exception
     */
    @Override
    public final void printImageFile(String fileName) throws PrinterException {
        // decodeFile returns null for a missing or undecodable file, which is reported as -303
        // before any conversion runs.
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        if (bitmap == null) {
            throw new PrinterException(-303, "File is invalid.");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        byte[] data = bitmapToRaster(bitmap, width, height);

        // threshold is 128 for uncompressed data and drops to 64 only when useGrayscale is on and
        // the compressed form is shorter. The data sent is the compressed form in either case, or
        // the raw form if compress threw.
        int threshold = 128;
        if (useGrayscale) {
            byte[] compressedData;
            boolean smaller;
            try {
                // Bytes per raster row, rounded up; for example, a width of 570 pixels gives 72.
                int rowBytes = (width + 7) / 8;
                try {
                    compressedData = Logger.compress(data, rowBytes);
                } catch (Exception e) {
                    compressedData = data;
                }
                smaller = compressedData.length < data.length;
            } catch (OutOfMemoryError e) {
                // Running out of memory while compressing is reported as -311, while other
                // compress failures fall back to the raw data.
                throw new PrinterException(-311, "Out of memory.");
            }
            if (smaller) {
                threshold = 64;
            }
            data = compressedData;
        }
        // sendBitmapData receives the pixel width and height, not a byte count, together with the
        // chosen threshold.
        sendBitmapData(data, width, height, threshold);
    }

    /**
     * Prints the given bitmap.
     *
     * @param bitmap the bitmap to print
     * @throws PrinterException the exception
     */
    @Override
    public final void printBitmap(Bitmap bitmap) throws PrinterException {
        try {
            // The flag from checkStatus(122) is handed to sendData, and the finally block releases
            // id 122 on every exit.
            boolean isStatusOn = connection.checkStatus(122);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Unlike the file and URI paths, this method converts with bitmapToPrinterData and
            // sends through sendData with the graphics wrapper instead of sendBitmapData.
            byte[] data = bitmapToPrinterData(bitmap, width, height);

            int threshold = 128;
            if (useGrayscale) {
                byte[] compressedData;
                boolean smaller;
                try {
                    int rowBytes = (width + 7) / 8;
                    try {
                        compressedData = Logger.compress(data, rowBytes);
                    } catch (Exception e) {
                        compressedData = data;
                    }
                    smaller = compressedData.length < data.length;
                } catch (OutOfMemoryError e) {
                    throw new PrinterException(-311, "Out of memory.");
                }
                if (smaller) {
                    threshold = 64;
                }
                data = compressedData;
            }

            // buildCommand(805) yields the two SET_LEFT_MARGIN bytes, which are appended after the
            // wrapped image so both go out in one sendData call.
            byte[] graphicsData = wrapBitmapData(data, width, height, threshold);
            byte[] endGraphicsCommand = buildCommand(805, 0, 0, 0);
            byte[] message = PrinterBase.concatBytes(PrinterBase.concatBytes(null, graphicsData), endGraphicsCommand);
            sendData(122, sendTimeout, isStatusOn, message);
        } catch (OutOfMemoryError e) {
            Logger.prepare();
            Logger.error("EscPosPrinter", "Out of memory.");
            // Out of memory anywhere in the conversion maps to -311. A PrinterException is logged
            // and rethrown as is, and any other exception becomes -299.
            throw new PrinterException(-311, "Out of memory.");
        } catch (PrinterException ex) {
            Logger.prepare();
            Logger.error("EscPosPrinter", ex.getMessage());
            throw ex;
        } catch (Exception e) {
            Logger.prepare();
            Logger.error("EscPosPrinter", "Failed to send PDF file.");
            throw new PrinterException(-299, "Failed to send PDF file.");
        } finally {
            releaseLock(122);
        }
    }

    /**
     * Clear response list.
     *
     * @param responseList   the response list
     * @param responseBuffer the response buffer
     */
    @Override
    public final void clearResponseList(ArrayList responseList, byte[] responseBuffer) throws PrinterException {
        // Parse state is reset on every call, so a frame split across two calls is lost, and one
        // frame must fit in 128 printable bytes.
        dataBuffer = new byte[128];
        rowOffset = 0;

        if (responseBuffer.length == 0) return;

        for (int i = 0; i < responseBuffer.length; i++) {
            byte c = responseBuffer[i];
            // Frame rules: 0x02 restarts collection, 0x00 ends the frame, bytes 0x20..0x7F are
            // collected, and 0x10..0x1F are ignored; any other byte discards what was collected.
            switch (c & 0xff) {
                case 2:
                    rowOffset = 0;
                    break;

                case 0:
                    // Two-character strings start at index 1 and are added while their start is
                    // below rowOffset - 1. For example, XABCDZ (rowOffset 6) adds AB and CD, while
                    // XABCZ (rowOffset 5) adds AB and CZ.
                    int length = rowOffset - 1;
                    for (int j = 1; j < length; j += 2)
                        responseList.add(new String(dataBuffer, j, 2));

                    // After a complete frame, one 0x06 byte is written back through writeBuffer
                    // with id 13. The method then returns without looking at bytes after the
                    // terminator.
                    byte[] temp = {0x06};
                    connection.writeBuffer(13, temp, 1, sendTimeout);
                    byte cmark = dataBuffer[0];

                    return;

                default:
                    // c is a signed byte, so c >= ' ' already limits it to 0x20..0x7F; bytes 0x80
                    // and above are negative and fall to the reset branch.
                    if (c >= ' ' && c <= 0x7F) {
                        dataBuffer[rowOffset++] = c;
                    } else if ((c & 0xf0) == 0x10) {
                        break;
                    } else {
                        rowOffset = 0;
                    }
            }
        }
    }

    /**
     * Clear char buffer.
     *
     * @param charArray      the char array
     * @param responseBuffer the response buffer
     */
    @Override
    public final void clearCharBuffer(char[] charArray, byte[] responseBuffer) {
        // A fresh 33-byte buffer is used on each call, so at most 33 printable bytes fit. Unlike
        // clearResponseList, no byte other than 0x02 discards what was collected.
        dataBuffer = new byte[33];
        rowOffset = 0;

        if (responseBuffer.length == 0) return;

        for (int i = 0; i < responseBuffer.length; i++) {
            byte c = responseBuffer[i];
            switch (c & 0xff) {
                case 2:
                    rowOffset = 0;
                    break;

                case 0:
                    // All collected bytes are copied to charArray. A '\0' is written after them
                    // only when exactly 32 were collected, so charArray needs 33 slots in that
                    // case, and shorter results are not terminated here.
                    int length = rowOffset;
                    int j = 0;
                    for (; j < length; j++)
                        charArray[j] = (char) dataBuffer[j];
                    if (j == 32) {
                        charArray[j] = '\0';
                    }

                    return;

                default:
                    if (c >= ' ' && c <= 0x7F) {
                        dataBuffer[rowOffset++] = c;
                    }
                    break;
            }
        }
    }

    /**
     * Receive response.
     *
     * @param bytesTransferred the decoded result
     * @param receiveBuffer    the receive buffer
     * @param command          the command
     */
    @Override
    public final void receiveResponse(int[] bytesTransferred, byte[] receiveBuffer, int command) {
        Logger.prepare();
        Logger.enter(0, "EscPosPrinter");

        // The first switch sizes dataBuffer and resets rowOffset for the expected reply, for
        // example 21 bytes for a TCP id reply against 8 for Bluetooth or USB. Commands 2 and 1000
        // keep the previous buffer because they never use it.
        switch (command) {
            case 1:
                if (connection instanceof TcpPrinterManager) {
                    dataBuffer = new byte[21];
                } else {
                    dataBuffer = new byte[8];
                }
                rowOffset = 0;
                break;
            case 1001:
                if (connection instanceof TcpPrinterManager) {
                    dataBuffer = new byte[21];
                } else {
                    dataBuffer = new byte[1];
                }
                rowOffset = 0;
                Logger.log("EscPosPrinter", "mReceiveData = " + dataBuffer.toString(), 3);
                break;
            case 1200:
                dataBuffer = new byte[5];
                rowOffset = 0;
                break;
            case 3:
            case 4:
            case 5:
                dataBuffer = new byte[8];
                rowOffset = 0;
                break;
            case 8:
                dataBuffer = new byte[82];
                rowOffset = 0;
                break;
            case 9:
                dataBuffer = new byte[4];
                rowOffset = 0;
                break;
        }
        Logger.prepare();
        Logger.leave(0, "EscPosPrinter");

        // An empty receiveBuffer leaves bytesTransferred untouched. Each case writes only when its
        // frame completes or a matching byte appears, so otherwise the caller's previous value
        // remains.
        if (receiveBuffer.length != 0) {
            switch (command) {
                case 1: {
                    BaseManager port = connection;
                    // TCP replies are framed from an 'S' byte. Counting 'S' as first, the 2nd and
                    // 3rd bytes must be 73, the 4th, 5th, 7th to 11th and 13th must be zero, the
                    // 6th must be 0xC1, and the 12th must be 8. The first mismatch stores 0 and
                    // stops, and a full 21-byte frame is decoded from dataBuffer[13..20].
                    if (!(port instanceof BluetoothConnection2) && !(port instanceof UsbSerialPort)) {
                        for (int i = 0; i < receiveBuffer.length; i++) {
                            byte c = receiveBuffer[i];
                            if (c == 'S') {
                                rowOffset = 1;
                                dataBuffer[0] = c;
                            } else {
                                dataBuffer[rowOffset++] = c;
                                if (rowOffset == 2 || rowOffset == 3) {
                                    if (receiveBuffer[i] != 73) {
                                        bytesTransferred[0] = 0;
                                        break;
                                    }
                                } else if (rowOffset == 4 || rowOffset == 5 || rowOffset == 7 || rowOffset == 8
                                        || rowOffset == 9 || rowOffset == 10 || rowOffset == 11 || rowOffset == 13) {
                                    if (receiveBuffer[i] != 0) {
                                        bytesTransferred[0] = 0;
                                        break;
                                    }
                                } else if (rowOffset == 6) {
                                    if (receiveBuffer[i] != (byte) 0xc1) {
                                        bytesTransferred[0] = 0;
                                        break;
                                    }
                                } else if (rowOffset == 12) {
                                    if (receiveBuffer[i] != 8) {
                                        bytesTransferred[0] = 0;
                                        break;
                                    }
                                } else if (rowOffset == 21) {
                                    byte[] temp = new byte[4];
                                    // Index 20 supplies the most significant nibble and index 13
                                    // the least, and readInt reads the four bytes big-endian. For
                                    // example, nibbles 1 to 8 at indexes 13 to 20 give 0x87654321.
                                    temp[0] = (byte) ((byte) ((dataBuffer[20] & 0xf) << 4) + (byte) (dataBuffer[19] & 0xf));
                                    temp[1] = (byte) ((byte) ((dataBuffer[18] & 0xf) << 4) + (byte) (dataBuffer[17] & 0xf));
                                    temp[2] = (byte) ((byte) ((dataBuffer[16] & 0xf) << 4) + (byte) (dataBuffer[15] & 0xf));
                                    temp[3] = (byte) ((byte) ((dataBuffer[14] & 0xf) << 4) + (byte) (0xf & dataBuffer[13]));
                                    DataInputStream in = null;
                                    try {
                                        in = new DataInputStream(new ByteArrayInputStream(temp));
                                        bytesTransferred[0] = in.readInt();
                                    } catch (IOException e) {
                                        bytesTransferred[0] = 0;
                                    } finally {
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // Bluetooth and USB replies use a different framing: a byte 0xCn starts a
                        // frame with nibble n, bytes 0xDn add nibbles, 0x1n are skipped, and any
                        // other byte restarts. After eight nibbles dataBuffer[7] is most
                        // significant, so C1 D2 D3 D4 D5 D6 D7 D8 gives 0x87654321.
                        for (byte c : receiveBuffer) {
                            int high = c & 0xf0;
                            if (high == 0xc0) {
                                rowOffset = 1;
                                dataBuffer[0] = (byte) (c & 0xf);
                            } else if (rowOffset > 0 && high == 0xd0) {
                                dataBuffer[rowOffset++] = (byte) (c & 0xf);
                                if (rowOffset == 8) {
                                    byte[] temp = new byte[4];
                                    temp[0] = (byte) ((dataBuffer[7] << 4) + dataBuffer[6]);
                                    temp[1] = (byte) ((dataBuffer[5] << 4) + dataBuffer[4]);
                                    temp[2] = (byte) ((dataBuffer[3] << 4) + dataBuffer[2]);
                                    temp[3] = (byte) ((dataBuffer[1] << 4) + dataBuffer[0]);
                                    DataInputStream in = null;
                                    try {
                                        in = new DataInputStream(new ByteArrayInputStream(temp));
                                        bytesTransferred[0] = in.readInt();
                                    } catch (IOException e) {
                                        bytesTransferred[0] = 0;
                                    } finally {
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                    }
                                    break;
                                }
                            } else if (high != 0x10) {
                                rowOffset = 0;
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    for (int i = 0; i < receiveBuffer.length; i++) {
                        byte c = receiveBuffer[i];
                        int value = c & 0xff;
                        // A byte 0x80..0x8F replaces the result only when its low nibble equals
                        // the low nibble already in bytesTransferred[0]. For example, a preset 3
                        // becomes 131 on 0x83 and ignores 0x85.
                        if (value >= 128 && value <= 143 && (bytesTransferred[0] & 0xf) == (c & 0xf)) {
                            bytesTransferred[0] = value;
                        }
                    }
                    break;
                }
                case 3:
                case 4:
                case 5: {
                    // Nibble frames: bytes 0xEn and 0xFn add nibble n, 0x1n bytes are skipped, and
                    // 0x0E or any other byte restarts. 0x00 decodes only when exactly 8 nibbles
                    // were collected; otherwise it is ignored and collection continues.
                    for (int i = 0; i < receiveBuffer.length; i++) {
                        byte c = receiveBuffer[i];
                        int value = c & 0xff;
                        if (value != 0x0e) {
                            if (value == 0) {
                                if (rowOffset == 8) {
                                    byte[] temp = new byte[4];
                                    // Uses the same nibble order as the Bluetooth id, with
                                    // dataBuffer[7] most significant, so F1 E2 F3 E4 F5 E6 F7 E8
                                    // 00 gives 0x87654321.
                                    temp[0] = (byte) ((dataBuffer[7] << 4) + dataBuffer[6]);
                                    temp[1] = (byte) ((dataBuffer[5] << 4) + dataBuffer[4]);
                                    temp[2] = (byte) ((dataBuffer[3] << 4) + dataBuffer[2]);
                                    temp[3] = (byte) ((dataBuffer[1] << 4) + dataBuffer[0]);
                                    DataInputStream in = null;
                                    try {
                                        in = new DataInputStream(new ByteArrayInputStream(temp));
                                        bytesTransferred[0] = in.readInt();
                                    } catch (IOException e) {
                                        bytesTransferred[0] = 0;
                                    } finally {
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                    }
                                    break;
                                }
                                continue;
                            }
                            int high = c & 0xf0;
                            if (high == 0xf0 || high == 0xe0) {
                                dataBuffer[rowOffset++] = (byte) (c & 0xf);
                                continue;
                            }
                            if (high == 0x10) {
                                continue;
                            }
                        }
                        rowOffset = 0;
                    }
                    break;
                }
                case 8: {
                    for (int i = 0; i < receiveBuffer.length; i++) {
                        byte c = receiveBuffer[i];
                        int value = c & 0xff;
                        if (value != 0x0e) {
                            if (value == 0) {
                                if (rowOffset == 80) {
                                    // Eighty nibbles become 40 bytes stored one per int slot, so
                                    // bytesTransferred needs at least 40 elements. Each value is
                                    // sign-extended; for example, nibbles 0x2 then 0xA give (byte)
                                    // 0xA2 = -94.
                                    for (int j = 0; j < 40; j++) {
                                        int offset = j * 2;
                                        bytesTransferred[j] = (byte) ((dataBuffer[offset + 1] << 4) + dataBuffer[offset]);
                                    }
                                    break;
                                }
                                continue;
                            }
                            int high = c & 0xf0;
                            if (high == 0xf0 || high == 0xe0) {
                                dataBuffer[rowOffset++] = (byte) (c & 0xf);
                                continue;
                            }
                            if (high == 0x10) {
                                continue;
                            }
                        }
                        rowOffset = 0;
                    }
                    break;
                }
                case 9:
                case 1200: {
                    for (int i = 0; i < receiveBuffer.length; i++) {
                        byte c = receiveBuffer[i];
                        int value = c & 0xff;
                        if (value != 0x0e) {
                            if (value == 0) {
                                // Two nibbles make one signed byte, with the first nibble low. For
                                // example, E5 F1 00 gives 0x15 = 21, and FF FF 00 gives -1.
                                if (rowOffset == 2) {
                                    byte[] data = dataBuffer;
                                    bytesTransferred[0] = (byte) ((data[1] << 4) + data[0]);
                                    break;
                                }
                                continue;
                            }
                            int high = c & 0xf0;
                            if (high == 0xf0 || high == 0xe0) {
                                dataBuffer[rowOffset++] = (byte) (c & 0xf);
                                continue;
                            }
                            if (high == 0x10) {
                                continue;
                            }
                        }
                        rowOffset = 0;
                    }
                    break;
                }
                case 1000:
                    for (byte c : receiveBuffer) {
                        // Any 0xB2 byte sets the result. Since c is a signed byte it is stored as
                        // -78, and the last match wins.
                        if ((c & 0xff) == 0xb2) {
                            bytesTransferred[0] = c;
                        }
                    }
                    break;
                case 1001: {
                    BaseManager port = connection;
                    boolean isBluetooth = port instanceof BluetoothConnection2;
                    // TCP reset replies use the 'S' framing of case 1 without its fixed-byte
                    // checks, except that a 0xC0 in the 6th position stores 0 and stops. A full
                    // 21-byte frame is decoded the same way as in case 1.
                    if (!isBluetooth && !(port instanceof UsbSerialPort)) {
                        for (int i = 0; i < receiveBuffer.length; i++) {
                            byte c = receiveBuffer[i];
                            if (c == 'S') {
                                rowOffset = 1;
                                dataBuffer[0] = c;
                            } else {
                                dataBuffer[rowOffset++] = c;
                                if (rowOffset == 6) {
                                    if (receiveBuffer[i] == (byte) 0xc0) {
                                        bytesTransferred[0] = 0;
                                        break;
                                    }
                                } else if (rowOffset == 21) {
                                    byte[] temp = new byte[4];
                                    temp[0] = (byte) ((byte) ((dataBuffer[20] & 0xf) << 4) + (byte) (dataBuffer[19] & 0xf));
                                    temp[1] = (byte) ((byte) ((dataBuffer[18] & 0xf) << 4) + (byte) (dataBuffer[17] & 0xf));
                                    temp[2] = (byte) ((byte) ((dataBuffer[16] & 0xf) << 4) + (byte) (dataBuffer[15] & 0xf));
                                    temp[3] = (byte) ((byte) ((dataBuffer[14] & 0xf) << 4) + (byte) (0xf & dataBuffer[13]));
                                    DataInputStream in = null;
                                    try {
                                        in = new DataInputStream(new ByteArrayInputStream(temp));
                                        bytesTransferred[0] = in.readInt();
                                    } catch (IOException e) {
                                        bytesTransferred[0] = 0;
                                    } finally {
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (IOException e) {
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } else if (isBluetooth) {
                        // Bluetooth reports through any 0xB3 byte, stored as -77, and USB through
                        // 0xB1, stored as -79.
                        for (byte c : receiveBuffer) {
                            if ((c & 0xff) == 0xb3) {
                                bytesTransferred[0] = c;
                            }
                        }
                    } else {
                        for (byte c : receiveBuffer) {
                            if ((c & 0xff) == 0xb1) {
                                bytesTransferred[0] = c;
                            }
                        }
                    }
                    break;
                }
            }
            Logger.prepare();
            Logger.leave(1, "EscPosPrinter");
        }
        Logger.prepare();
        Logger.log("EscPosPrinter", "analyzeReceiveData:Receive >>>>>>>>>> max time=0", 1);
    }

    /**
     * Prints the image behind the given uri.
     *
     * @param uri the uri
     */
    @Override
    public final void printImageUri(Uri uri) {
        try {
            InputStream is = null;
            Bitmap bitmap;
            try {
                is = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));
            } catch (IOException e) {
                throw new PrinterException(-303, "File is invalid.");
            } finally {
                Logger.closeQuietly(is);
            }
            if (bitmap == null) {
                throw new PrinterException(-303, "File is invalid.");
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            byte[] data = bitmapToRaster(bitmap, width, height);

            int threshold = 128;
            if (useGrayscale) {
                byte[] compressedData;
                boolean smaller;
                try {
                    int rowBytes = (width + 7) / 8;
                    try {
                        compressedData = Logger.compress(data, rowBytes);
                    } catch (Exception e) {
                        compressedData = data;
                    }
                    smaller = compressedData.length < data.length;
                } catch (OutOfMemoryError e) {
                    throw new PrinterException(-311, "Out of memory.");
                }
                if (smaller) {
                    threshold = 64;
                }
                data = compressedData;
            }

            sendBitmapData(data, width, height, threshold);
        } catch (PrinterException e) {
            // printImageUri declares no checked exceptions, so PrinterException from any step,
            // including -303 and -311, escapes through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns whether specified extension is allowed or not.
     *
     * @param extension a filename extension
     * @return true, if is file allowed
     */
    @Override
    public final boolean existsAndValid(String extension) throws PrinterException {
        // strictMode is passed as is to PrinterBase.isSupportedFile, which decides which
        // extensions pass.
        return PrinterBase.isSupportedFile(extension, strictMode);
    }

    @Override
    public final boolean checkSize(int width, int height) {
        // Either side may exceed pageWidth but not both, and neither may exceed 2400. With
        // pageWidth 576, 800x500 passes, 800x700 fails, and 2401x10 fails.
        if (width <= 2400 && height <= 2400) {
            return width <= pageWidth || height <= pageWidth;
        } else {
            return false;
        }
    }

    /**
     * Validates the barcode symbol, data, module size and height.
     *
     * @param encodingMethod the encoding method
     * @param barcodeData    the barcode data
     * @param moduleSize     the module size
     * @param height         the height
     * @throws PrinterException the exception
     */
    @Override
    public final void setBarcodeCommand(BarcodeSymbol encodingMethod, byte[] barcodeData, ModuleSize moduleSize, int height) throws PrinterException {
        // Checks run in order: size, module ordinal, height, then symbol-specific content, so an
        // oversize payload reports -102 before any -9999. The method only validates and sends
        // nothing.
        if (barcodeData.length > 150) {
            String s = String.format("Barcode data size is over %d bytes.", 150);
            throw new PrinterException(-102, s);
        }
        // Module sizes and symbols are compared by enum ordinal, so reordering the ModuleSize or
        // BarcodeSymbol constants changes which values pass.
        switch (moduleSize.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
        }
        // Height must be 1..255 inclusive, so 0 and 256 both fail.
        if (height < 1 || 255 < height) {
            throw new PrinterException(-9999, "Parameter is invalid.:height is invalid.");
        }

        switch (encodingMethod.ordinal()) {
            case 8:
                // For symbol ordinal 8 the first byte selects the form. A leading 103, 104 or 105
                // needs every middle byte at most 102 and a last byte of at least 103, as in {104,
                // 33, 5, 106}. A leading '{' needs a second byte from 'A' to 'C' and later bytes
                // of 127 or less, as in {'{', 'B', 'x'}.
                switch (barcodeData[0] & 0xff) {
                    case 103:
                    case 104:
                    case 105:
                        for (int i = 1; i < barcodeData.length - 1; i++) {
                            int temp = barcodeData[i] & 0xff;
                            if (102 < temp) {
                                throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                            }
                        }
                        if ((barcodeData[barcodeData.length - 1] & 0xff) < 103) {
                            throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                        }
                        break;

                    case '{':
                        if (barcodeData.length < 2) {
                            throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                        }
                        if ((barcodeData[1] & 0xff) < 'A' || 'C' < (barcodeData[1] & 0xff)) {
                            throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                        }
                        for (int i = 2; i < barcodeData.length; i++) {
                            if ((barcodeData[i] & 0xff) > 127) {
                                throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                            }
                        }
                        break;
                    default:
                        throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;

            case 7:
                // For symbol ordinal 7, every byte but the last must be at most 46 and the last
                // must be at least 47, as in {5, 12, 47}. The mask already rules out negatives, so
                // only the upper bound matters.
                for (int i = 0; i < barcodeData.length - 1; i++) {
                    int temp = barcodeData[i] & 0xff;
                    if (temp < 0 || 46 < temp)
                        throw new PrinterException(-9999, "Parameter is invalid.:data length is invalid.");
                }
                if ((barcodeData[barcodeData.length - 1] & 0xff) < 47) {
                    throw new PrinterException(-9999, "Parameter is invalid.:data is invalid.");
                }
                break;

            default:
                throw new PrinterException(-9999, "Parameter is invalid.:barcode Symbol is invalid.");
        }
    }

    /**
     * Checks the size and the module size allowed for the current mode.
     *
     * @param size           the size
     * @param moduleUnitSize the module unit size
     */
    @Override
    public final void checkLength(int size, ModuleSize moduleUnitSize) throws PrinterException {
        // receiveMode 1 allows module ordinals 12..21 and mode 2 allows 12..26. Other modes only
        // run checkQrDataSize.
        PrinterBase.checkQrDataSize(size);
        if (receiveMode == 1) {
            switch (moduleUnitSize.ordinal()) {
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
                    throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
            }
        } else if (receiveMode == 2) {
            switch (moduleUnitSize.ordinal()) {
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
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    break;
                default:
                    throw new PrinterException(-9999, "Parameter is invalid.:moduleSize is invalid.");
            }
        }
    }

    /**
     * Decodes the nibble-encoded function settings into copy.
     *
     * @param copy    the decoded settings
     * @param getData the received data
     * @return true once the terminating byte has been read
     */
    public final boolean parseFunctionSettings(byte[] copy, byte[] getData) {
        // The 80 slots hold 80 nibbles, one byte each, in the shared dataBuffer, which is reset
        // together with rowOffset on each call.
        dataBuffer = new byte[80];
        int i = 0;
        rowOffset = 0;

        if (getData != null && getData.length != 0) {
            for (int n = 0; n < getData.length; n++) {
                byte c = getData[n];

                // 0x0E restarts collection, 0x00 decodes and returns true, and every other byte is
                // stored whole; only its low nibble is used when decoding.
                switch (c & 0xff) {
                    case 0x0e:
                        rowOffset = 0;
                        break;
                    case 0:
                        // All 80 slots are decoded into 40 bytes of copy with the first nibble
                        // low, so F8 E1 gives copy[0] = 0x18 and copy needs 40 elements. Slots
                        // past the collected count hold 0 or bytes stored before a 0x0E restart.
                        for (int j = 0; i < dataBuffer.length; i += 2, j++)
                            copy[j] = (byte) (((byte) (dataBuffer[i + 1] & 0xf) << 4) + (byte) (dataBuffer[i] & 0xf));

                        return true;

                    default:
                        dataBuffer[rowOffset++] = c;
                        break;
                }
            }
        }
        // i only advances inside the zero-byte case, which returns, so reaching here yields false
        // for null, empty or unterminated data.
        return i != 0;
    }

    /**
     * Returns whether specified URI is accessible or not.
     *
     * @param extension a filepath
     * @return true, if is uri accessible
     */
    @Override
    public final boolean existsAndValidUri(String extension) throws PrinterException {
        // Uses the same strictMode delegation as existsAndValid, for a path string instead of an
        // extension.
        return existsValidUri(extension, strictMode);
    }

    /**
     * Requests the printer id and returns it.
     */
    public final byte getPrinterStatus() throws PrinterException {
        Logger.prepare();
        Logger.enter(0, "EscPosPrinter");
        // Sends the same three bytes as PRINTER_ID_REQUEST through sendAndRead.
        byte[] getData = sendAndRead(new byte[]{29, 73, 1}, (byte) 0xe, 1000, 1000);

        Logger.prepare();
        Logger.enter(1, "EscPosPrinter");
        // The low nibble of byte 2 becomes the high half and the low nibble of byte 1 the low
        // half, so a reply {x, 0xE5, 0xF1} gives 0x15. The reply must hold at least three bytes,
        // and initializeConnection compares this value with modelId during the reset wait.
        return (byte) (((getData[2] & 0xf) << 4) + (getData[1] & 0xf));
    }

    @Override
    public final void readStatusBits(int[] status) throws PrinterException {
        // Without statusQueryable the call fails with -9999 before any status is read.
        if (!statusQueryable)
            throw new PrinterException(-9999, "Parameter is invalid.:BATTERY_EQUIPPED is invalid.");

        int[] intStatus = new int[1];
        status(intStatus);

        // Bits 20 to 22 of the status word map 001 to 2, 011 to 1, 111 to 0, and everything else
        // to 3. For example, 0x00300000 gives 3 and so a result of 1.
        int batStatus = (intStatus[0] & 0x700000) >> 20;
        switch (batStatus) {
            case 0x1:
                status[0] = 2;
                break;
            case 0x3:
                status[0] = 1;
                break;
            case 0x7:
                status[0] = 0;
                break;
            default:
                status[0] = 3;
                break;
        }
    }

    @Override
    public final byte[] buildCommand(int command, int size, int maxCount, int width) {
        byte[] cmd;

        // Each case returns either a fresh array or a shared constant; an unknown command id
        // returns an empty array rather than failing.
        switch (command) {
            case 20:
                cmd = new byte[5];
                System.arraycopy(PRINT_CUT_PARTIAL, 0, cmd, 0, 3);
                // size and maxCount fill bytes 3 and 4, each keeping only its low 8 bits, so 300
                // becomes 44.
                cmd[3] = (byte) (size & 0xff);
                cmd[4] = (byte) (maxCount & 0xff);
                break;

            case 21:
                cmd = new byte[4];
                System.arraycopy(PRINT_CUT_FULL, 0, cmd, 0, 3);
                cmd[3] = (byte) (size & 0xff);
                break;

            case 700:
                cmd = new byte[7];
                System.arraycopy(QR_CONFIG_D, 0, cmd, 0, 3);
                // & 0x7f keeps seven bits where & 0xff keeps eight, so an argument of 200 becomes
                // 72 here but would stay 0xC8 under the wider mask.
                cmd[3] = (byte) (size & 0x7f);
                cmd[4] = (byte) (maxCount & 0x7f);
                cmd[5] = 0;
                cmd[6] = 77;
                break;

            case 701:
                cmd = new byte[3];
                System.arraycopy(QR_CONFIG_E, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 1000:
                cmd = new byte[4];
                System.arraycopy(QR_CONFIG_G, 0, cmd, 0, 3);
                cmd[3] = (byte) (size & 0xff);
                break;

            case 1001:
                // Only non-TCP connections get RESET_STRING; TCP gets a CommandBuilder frame built
                // with 64, and case 1 below does the same with 0.
                if (!(connection instanceof TcpPrinterManager)) {
                    cmd = RESET_STRING;
                } else {
                    cmd = new CommandBuilder((byte) 64).build();
                }
                break;

            case 1:
                if (!(connection instanceof TcpPrinterManager)) {
                    cmd = new byte[3];
                    System.arraycopy(DEVICE_SELECT, 0, cmd, 0, 2);
                    System.arraycopy(PARAM_FF, 0, cmd, 2, 1);
                } else {
                    cmd = new CommandBuilder((byte) 0).build();
                }
                break;

            case 2:
                cmd = new byte[3];
                System.arraycopy(SET_PAPER_SENSOR, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0xff);
                break;

            case 3:
                cmd = SET_PRINT_SPEED;
                break;

            case 4:
                cmd = SET_PRINT_DENSITY;
                break;

            case 5:
                cmd = QR_ERROR_TEMPLATE;
                break;

            case 6:
                cmd = PDF417_TEMPLATE;
                break;

            case 8:
                cmd = FUNCTION_SETTINGS_QUERY;
                break;

            case 9:
                cmd = PRINTER_ID_REQUEST;
                break;

            case 10: {
                cmd = new byte[18];
                System.arraycopy(BARCODE_HEADER_TEMPLATE, 0, cmd, 0, 18);

                // width is in pixels, rounded up to whole bytes and back to pixels: width 570
                // gives 72 bytes and lrow 576, written low byte first as 0x40, 0x02. The length
                // field at 3..6 is always 11, 0, 0, 0.
                int mtemp = width / 8;
                if (width % 8 != 0) {
                    mtemp++;
                }

                int n = 11 % 256;
                int nh = 11 / 256;
                int nl = 11 / 0x10000;
                int n0 = 11 / 0x1000000;
                cmd[3] = (byte) (n & 0xff);
                cmd[4] = (byte) (nh & 0xff);
                cmd[5] = (byte) (nl & 0xff);
                cmd[6] = (byte) (n0 & 0xff);
                // Bytes 10 and 11 take size and maxCount. Byte 12 stays 1 and byte 17 stays 49
                // from the template, while bytes 15 and 16 are zeroed.
                cmd[10] = (byte) (size & 0xff);
                cmd[11] = (byte) (maxCount & 0xff);
                int lrow = mtemp * 8;
                cmd[13] = (byte) (lrow % 256 & 0xff);
                cmd[14] = (byte) (lrow / 256 & 0xff);
                cmd[15] = (byte) 0;
                cmd[16] = (byte) 0;
                break;
            }

            case 11:
                cmd = new byte[9];
                System.arraycopy(QR_SIZE_TEMPLATE, 0, cmd, 0, 9);
                // size and maxCount replace bytes 7 and 8 of the nine-byte template.
                cmd[7] = (byte) (size & 0xff);
                cmd[8] = (byte) (maxCount & 0xff);
                break;

            case 12:
                cmd = new byte[11];
                System.arraycopy(QR_MODEL_TEMPLATE, 0, cmd, 0, 11);
                // size and maxCount replace bytes 7 and 8, and the template's trailing 1, 1 is
                // kept.
                cmd[7] = (byte) (size & 0xff);
                cmd[8] = (byte) (maxCount & 0xff);
                break;

            case 13:
                cmd = CONFIG_QUERY;
                break;

            case 100:
                cmd = new byte[3];
                System.arraycopy(SET_CHARSET, 0, cmd, 0, 2);
                // characterSet and codePageIndex are read from fields, so cases 100 and 101 ignore
                // all arguments.
                cmd[2] = (byte) (characterSet & 0xff);
                break;

            case 101:
                cmd = new byte[3];
                System.arraycopy(SET_CODEPAGE, 0, cmd, 0, 2);
                cmd[2] = (byte) (codePageIndex & 0xff);
                break;

            case 102: {
                cmd = new byte[3];
                System.arraycopy(SET_CHINESE_MODE, 0, cmd, 0, 2);
                // ONE_PARAM_Y is chosen only when size is not 1 and codePageIndex is 1; every
                // other combination uses ZERO_PARAM_X.
                if (size == 1 || codePageIndex != 1) {
                    System.arraycopy(ZERO_PARAM_X, 0, cmd, 2, 1);
                } else {
                    System.arraycopy(ONE_PARAM_Y, 0, cmd, 2, 1);
                }
                break;
            }
            case 103:
                cmd = CANCEL_CHINESE;
                break;

            case 120:
                cmd = new byte[3];
                System.arraycopy(SET_LINE_FEED, 0, cmd, 0, 3);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 121:
                cmd = new byte[3];
                System.arraycopy(SET_PRINT_MODE, 0, cmd, 0, 3);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 122:
                cmd = new byte[6];
                System.arraycopy(SET_PRINT_MODE, 0, cmd, 0, 3);
                // Case 122 joins SET_PRINT_MODE, with its own zero parameter, to FEED_LINES with
                // the masked size, six bytes in all.
                System.arraycopy(FEED_LINES, 0, cmd, 3, 2);
                cmd[5] = (byte) (size & 0x7f);
                break;

            case 200: {
                cmd = new byte[8];
                System.arraycopy(PRINT_RASTER_IMAGE, 0, cmd, 0, 3);
                cmd[3] = (byte) (width & 0xff);

                // size is the raster width in pixels, turned into bytes per row rounded up, while
                // width is copied into byte 3. Both 16-bit fields are little-endian, so size 576
                // gives 72, 0 and maxCount 300 gives 44, 1.
                int mtemp = size / 8;
                if (size % 8 != 0) {
                    mtemp++;
                }

                int nh = mtemp % 256;
                int nl = mtemp / 256;
                cmd[4] = (byte) (nh & 0xff);
                cmd[5] = (byte) (nl & 0xff);

                nh = maxCount % 256;
                nl = maxCount / 256;
                cmd[6] = (byte) (nh & 0xff);
                cmd[7] = (byte) (nl & 0xff);
                break;
            }
            case 300:
                cmd = PRINT_BARCODE_IMAGE;
                break;

            case 400:
                cmd = new byte[3];
                System.arraycopy(ENABLE_CHECK, 0, cmd, 0, 2);
                System.arraycopy(PARAM_ONE, 0, cmd, 2, 1);
                break;

            case 500:
                // Sizes 72 and 73 get a fourth byte carrying maxCount; any other size gives three
                // bytes and maxCount is ignored.
                cmd = new byte[size == 72 || size == 73 ? 4 : 3];
                System.arraycopy(SET_CUT_PAGE, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0x7f);
                if (size == 72 || size == 73)
                    cmd[3] = (byte) (maxCount & 0xff);
                break;

            case 501:
                cmd = new byte[3];
                System.arraycopy(SET_BARCODE_WIDTH, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 502:
                cmd = new byte[3];
                System.arraycopy(SET_BARCODE_HEIGHT, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0xff);
                break;

            case 503:
                cmd = new byte[3];
                System.arraycopy(SET_ALIGN, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0xff);
                break;

            case 504:
                cmd = new byte[3];
                System.arraycopy(SET_BARCODE_HRI, 0, cmd, 0, 2);
                // The HRI byte is size minus 11, so size 12 gives 1. Sizes below 11 go negative
                // and are masked, so size 10 gives 0x7F.
                cmd[2] = (byte) ((size - 11) & 0x7f);
                break;

            case 505:
                cmd = new byte[3];
                System.arraycopy(SET_BARCODE_FONT, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 506:
                cmd = new byte[3];
                System.arraycopy(SET_BARCODE_PRINT, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 600: {
                cmd = new byte[7];
                System.arraycopy(QR_CONFIG_A, 0, cmd, 0, 3);
                // Case 600 packs three seven-bit values into bytes 3 to 5 followed by a fixed 0;
                // case 1300 below packs the same three values after QR_CONFIG_K without the
                // trailing 0.
                cmd[3] = (byte) (size & 0x7f);
                cmd[4] = (byte) (maxCount & 0x7f);
                cmd[5] = (byte) (width & 0x7f);
                cmd[6] = (byte) 0;
                break;
            }
            case 601:
                cmd = new byte[3];
                System.arraycopy(QR_CONFIG_B, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 602:
                cmd = new byte[3];
                System.arraycopy(QR_CONFIG_C, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 900: {
                int block = 0;
                // last starts at 36 and changes only in the cases that assign it, so sizes 11, 28
                // and 29 leave 36, while an unlisted size sets last to 0 and leaves block 0. For
                // example, size 25 gives 8 and 18, and size 28 gives 12 and 36.
                int last = 36;
                cmd = new byte[6];
                System.arraycopy(QR_CONFIG_F, 0, cmd, 0, 3);
                cmd[3] = (byte) 0;
                switch (size) {
                    case 1:
                        block = 10;
                        last = 10;
                        break;
                    case 2:
                        block = 12;
                        last = 12;
                        break;
                    case 3:
                        block = 14;
                        last = 14;
                        break;
                    case 4:
                        block = 16;
                        last = 16;
                        break;
                    case 5:
                        block = 18;
                        last = 18;
                        break;
                    case 6:
                        block = 20;
                        last = 20;
                        break;
                    case 7:
                        block = 22;
                        last = 22;
                        break;
                    case 8:
                        block = 24;
                        last = 24;
                        break;
                    case 9:
                        block = 26;
                        last = 26;
                        break;
                    case 10:
                        block = 32;
                        last = 32;
                        break;
                    case 11:
                        block = 36;
                        break;
                    case 12:
                        block = 40;
                        last = 40;
                        break;
                    case 13:
                        block = 44;
                        last = 44;
                        break;
                    case 14:
                        block = 48;
                        last = 48;
                        break;
                    case 15:
                        block = 52;
                        last = 52;
                        break;
                    case 16:
                        block = 64;
                        last = 64;
                        break;
                    case 17:
                        block = 72;
                        last = 72;
                        break;
                    case 18:
                        block = 80;
                        last = 80;
                        break;
                    case 19:
                        block = 88;
                        last = 88;
                        break;
                    case 20:
                        block = 96;
                        last = 96;
                        break;
                    case 21:
                        block = 104;
                        last = 104;
                        break;
                    case 22:
                        block = 120;
                        last = 120;
                        break;
                    case 23:
                        block = 132;
                        last = 132;
                        break;
                    case 24:
                        block = 144;
                        last = 144;
                        break;
                    case 25:
                        block = 8;
                        last = 18;
                        break;
                    case 26:
                        block = 8;
                        last = 32;
                        break;
                    case 27:
                        block = 12;
                        last = 26;
                        break;
                    case 28:
                        block = 12;
                        break;
                    case 29:
                        block = 16;
                        break;
                    case 30:
                        block = 16;
                        last = 48;
                        break;

                    default:
                        last = 0;
                        break;
                }
                // cmd[3] stays 0, and block and last fill bytes 4 and 5. Values above 127, such as
                // 132 and 144, become negative bytes but keep their bit pattern.
                cmd[4] = (byte) block;
                cmd[5] = (byte) last;
                break;
            }

            case 800: {
                cmd = new byte[4];
                System.arraycopy(SET_PRINT_AREA, 0, cmd, 0, 4);
                cmd[2] = (byte) (size & 0x7f);
                break;
            }

            case 801:
                cmd = new byte[5];
                System.arraycopy(SET_CHAR_SPACING, 0, cmd, 0, 3);
                // Byte 3 is size minus 1 in seven bits, so size 2 gives 1 and size 0 gives 0x7F;
                // byte 4 is maxCount in seven bits.
                cmd[3] = (byte) ((size - 1) & 0x7f);
                cmd[4] = (byte) ((maxCount) & 0x7f);
                break;

            case 802:
                cmd = new byte[4];
                System.arraycopy(SET_LINE_SPACING, 0, cmd, 0, 2);
                // Both values are halved with rounding up, so 5 gives 3 and 4 gives 2.
                cmd[2] = (byte) ((size + 1) / 2 & 0xff);
                cmd[3] = (byte) ((maxCount + 1) / 2 & 0xff);
                break;

            case 803:
                cmd = new byte[8];
                System.arraycopy(GRAPHIC_HEADER, 0, cmd, 0, 6);
                // GRAPHIC_HEADER is followed by size and maxCount, each keeping only its low byte.
                cmd[6] = (byte) (size & 0xff);
                cmd[7] = (byte) (maxCount & 0xff);
                break;

            case 804:
                cmd = new byte[12];
                System.arraycopy(BARCODE_STATUS_TEMPLATE, 0, cmd, 0, 12);
                cmd[10] = (byte) (size & 0x7f);
                break;

            case 805:
                cmd = new byte[2];
                System.arraycopy(SET_LEFT_MARGIN, 0, cmd, 0, 2);
                // Only the two SET_LEFT_MARGIN bytes, with no parameter; printBitmap appends this
                // after the image data.
                break;

            case 806:
                cmd = new byte[3];
                System.arraycopy(SET_MARGIN_TEMPLATE, 0, cmd, 0, 3);
                cmd[2] = (byte) (size & 0x7f);
                break;

            case 1100: {
                cmd = new byte[4];
                System.arraycopy(QR_CONFIG_H, 0, cmd, 0, 4);
                break;
            }
            case 1101: {
                cmd = new byte[5];
                System.arraycopy(QR_CONFIG_I, 0, cmd, 0, 4);
                cmd[4] = (byte) (size & 0xff);
                break;
            }
            case 1102: {
                cmd = new byte[5];
                System.arraycopy(QR_CONFIG_J, 0, cmd, 0, 4);
                cmd[4] = (byte) (size & 0xff);
                break;
            }
            case 1300:
                cmd = new byte[6];
                System.arraycopy(QR_CONFIG_K, 0, cmd, 0, 3);
                cmd[3] = (byte) (size & 0x7f);
                cmd[4] = (byte) (maxCount & 0x7f);
                cmd[5] = (byte) (width & 0x7f);
                break;

            case 1400:
                cmd = new byte[3];
                System.arraycopy(SET_TAB_POSITION, 0, cmd, 0, 2);
                cmd[2] = (byte) (size & 0xff);
                break;

            default:
                cmd = new byte[0];
                break;
        }
        return cmd;
    }

    /**
     * Builds the barcode width and HRI command for the given module size.
     *
     * @param encoder the module size
     */
    @Override
    public final byte[] buildFontCommand(ModuleSize encoder) {
        // Six bytes: SET_BARCODE_WIDTH with the module size value in seven bits, then
        // SET_BARCODE_HRI with a fixed 1. For example, value 3 gives {29, 119, 3, 18, 58, 1}.
        byte[] fontCmd = new byte[6];
        System.arraycopy(SET_BARCODE_WIDTH, 0, fontCmd, 0, 2);
        fontCmd[2] = (byte) (encoder.value & 0x7f);
        System.arraycopy(SET_BARCODE_HRI, 0, fontCmd, 3, 2);
        fontCmd[5] = (byte) 1;
        return fontCmd;
    }

    /**
     * Builds the text style command sequence.
     */
    @Override
    public final byte[] buildStyleCommand(Alignment2 errorLevel, ErrorLevel model, Width option, Orientation width, Style rotation, BarcodeOption charSet) {
        // The buffer is 30 bytes and returned whole; with every optional part written, the last
        // byte lands at index 29. Each omitted one-byte parameter shifts later commands down and
        // leaves one trailing zero, and an omitted alignment command leaves three.
        byte[] styleCommands = new byte[30];
        System.arraycopy(SET_LINE_FEED, 0, styleCommands, 0, 3);
        System.arraycopy(SET_FONT, 0, styleCommands, 3, 2);

        // index tracks the next free byte. A width ordinal other than 0 or 1 leaves SET_FONT
        // without its parameter, and the next command starts at byte 5.
        int index = 6;
        switch (width.ordinal()) {
            case 0:
                styleCommands[5] = ZERO_PARAM_O[0];
                break;
            case 1:
                styleCommands[5] = ONE_PARAM_N[0];
                break;
            default:
                index = 5;
                break;
        }

        System.arraycopy(SET_BOLD_FLAG, 0, styleCommands, index, 2);
        index += 2;
        // The same width ordinal decides the SET_BOLD_FLAG parameter, so both commands get 0, both
        // get 1, or both leave it out.
        switch (width.ordinal()) {
            case 0:
                styleCommands[index] = ZERO_PARAM_O[0];
                index++;
                break;
            case 1:
                styleCommands[index] = ONE_PARAM_N[0];
                index++;
                break;
            default:
                break;
        }

        System.arraycopy(SET_BOLD, 0, styleCommands, index, 2);
        index += 2;
        // The SET_BOLD parameter comes from the ordinal of errorLevel: 0, 1, or omitted for any
        // other ordinal.
        switch (errorLevel.ordinal()) {
            case 0:
                styleCommands[index] = ZERO_PARAM_B[0];
                index++;
                break;
            case 1:
                styleCommands[index] = ONE_PARAM_C[0];
                index++;
                break;
            default:
                break;
        }

        System.arraycopy(SET_UNDERLINE, 0, styleCommands, index, 2);
        // model.value fills both underline commands with the same seven-bit parameter. These are
        // always present, so this block adds exactly 8 bytes including the SET_REVERSE prefix.
        styleCommands[index + 2] = (byte) (model.value & 0x7f);
        System.arraycopy(SET_UNDERLINE_FLAG, 0, styleCommands, index + 3, 2);
        styleCommands[index + 5] = (byte) (model.value & 0x7f);
        System.arraycopy(SET_REVERSE, 0, styleCommands, index + 6, 2);
        index += 8;

        // The SET_REVERSE parameter follows the ordinal of option and is left out for ordinals
        // above 1.
        switch (option.ordinal()) {
            case 0:
                styleCommands[index] = ZERO_PARAM_G[0];
                index++;
                break;
            case 1:
                styleCommands[index] = ONE_PARAM_H[0];
                index++;
                break;
            default:
                break;
        }

        System.arraycopy(SET_UPSIDE_DOWN, 0, styleCommands, index, 2);
        index += 2;

        // The SET_UPSIDE_DOWN parameter comes from MenuIdCodec.ordinal(1), not from any argument,
        // and a result other than 0 or 1 leaves it out.
        int value = MenuIdCodec.ordinal(1);
        switch (value) {
            case 0:
                styleCommands[index] = ZERO_PARAM_J[0];
                index++;
                break;
            case 1:
                styleCommands[index] = ONE_PARAM_K[0];
                index++;
                break;
            default:
                break;
        }

        System.arraycopy(SET_JUSTIFY, 0, styleCommands, index, 2);
        // SET_JUSTIFY is always written with rotation.value in seven bits. The alignment command
        // follows only for charSet ordinals 0 to 2, carrying charSet.value.
        styleCommands[index + 2] = (byte) (rotation.value & 0x7f);
        switch (charSet.ordinal()) {
            case 0:
            case 1:
            case 2:
                System.arraycopy(SET_ALIGN, 0, styleCommands, index + 3, 2);
                styleCommands[index + 5] = (byte) (charSet.value & 0x7f);
                break;
            default:
                break;
        }

        return styleCommands;
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the throwable is rethrown as is. Callers write throw
        // sneakyThrow(e) only so the compiler sees a throw; no value is ever returned.
        throw (T) thrown;
    }
}
