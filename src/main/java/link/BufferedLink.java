/*
 * Collects outgoing bytes in a large write buffer and sends them to the connection in one call.
 * writeData copies bytes in at writePointer, logs them in hex and then flushes everything written
 * so far. flushBuffer sends the last count bytes before writePointer and moves the pointer back to
 * where that chunk began, whether or not the send succeeds.
 */
package link;

import java.io.IOException;
import java.util.Arrays;

import app.printer.PrinterException;
import barcode.FileLogger;
import connection.Connection;
import printer.BluetoothConnectionBase;

// Base transport with auto-flushing write buffer
public abstract class BufferedLink implements HasType {
    /**
     * Formats the first len bytes as two lowercase hex digits plus a space each, so {0x1b, 0x40}
     * with len 2 gives "1b 40 ".
     */
    public static String toHex(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02x ", data[i]));
        }
        return sb.toString();
    }

    public Connection connection;
    public byte[] writeBuffer;
    public boolean resetFlag;
    public int writePointer;

    /**
     * Requires connection to be a BluetoothConnectionBase, whose timeout is set before the send.
     */
    public synchronized void flushBuffer(int count, int timeoutMs, boolean expectResponse) throws IOException, PrinterException {
        ((BluetoothConnectionBase) connection).timeoutMillis = timeoutMs;
        int from = writePointer - count;
        byte[] chunk = Arrays.copyOfRange(writeBuffer, from, writePointer);
        try {
            connection.send(chunk, expectResponse);
        } catch (IOException | PrinterException e) {
            writePointer = from;
            FileLogger.debug("b", connection.getAddress2(), "Write failed! Set write_buffer_pointer=" + writePointer);
            throw e;
        }
        writePointer = from;
    }

    public final void writeData(byte[] data, int timeoutMs, boolean expectResponse) throws IOException, PrinterException {
        for (int i = 0; i < data.length; i++) {
            // Checked before each byte is stored, so writePointer never indexes past a buffer of
            // that size.
            if (writePointer == 10485760) {
                FileLogger.error("b", connection.getAddress2(), "No buffer space for new data! Buffer size = 10485760");
                throw new PrinterException("No buffer space for new data! Buffer size = 10485760");
            }
            byte[] buffer = writeBuffer;
            int pos = writePointer;
            writePointer = pos + 1;
            buffer[pos] = data[i];
        }
        StringBuilder sb = new StringBuilder();
        if (data.length > 1000) {
            sb.append(toHex(data, 1000));
            sb.append("...");
        } else {
            sb.append(toHex(data, data.length));
        }
        FileLogger.info("b", connection.getAddress2(), "data(hex): " + sb.toString());
        // Passing writePointer as the count makes flushBuffer send from index 0, so the whole
        // buffered content goes out and the pointer returns to 0.
        flushBuffer(writePointer, timeoutMs, expectResponse);
    }
}
