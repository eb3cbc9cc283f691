/*
 * Adds a receiving side to BufferedLink: a 4096-byte ring buffer filled by appendData and read
 * with readBytes, plus the latest parsed printer status. Both buffer methods lock one static
 * object, so they are serialized across all instances. Monitor state changes update the status,
 * and for some states block while reconnecting. closeConnection sets closing and clears monitoring
 * so both that retry and the receive loop end.
 */
package link;

import java.io.IOException;
import java.util.Arrays;

import app.printer.BarcodeUtil;
import app.printer.PrinterStatus;
import app.printer.Settings2;
import barcode.FileLogger;
import connection.Connection;
import device.monitor.OnlineStateListener;
import printer.BluetoothConnectionBase;
import util.MenuIdCodec;

// Transport that can receive data and monitor printer status
public abstract class ReceivingTransport extends BufferedLink implements OnlineStateListener {
    public static final Object BUFFER_LOCK = new Object();

    public boolean closing;
    public PrinterStatus frameParser;
    public int bufferEnd;
    public int readPointer;
    /**
     * Set by appendData when a write lands on readPointer; while true, readBytes ignores bufferEnd
     * as a stop mark.
     */
    public boolean readOverflow;
    public Thread receiveThread;
    public boolean monitoring;
    public final byte[] readBuffer;

    public ReceivingTransport(BluetoothConnectionBase conn) {
        connection = conn;
        resetFlag = false;
        writePointer = 0;
        monitoring = false;
        closing = false;
        bufferEnd = 0;
        writeBuffer = new byte[10485760];
        readBuffer = new byte[4096];
        readPointer = 0;
        readOverflow = false;
        frameParser = new PrinterStatus(new Settings2(conn.getAddress2()));
    }

    /**
     * Copies count bytes into the ring at bufferIndex, wrapping at 4096, and returns the new end
     * index. Example: readPointer 10, bufferEnd 4090, count 20: after 16 bytes the index wraps to
     * 10 and meets readPointer, so overflow is flagged, the end becomes 14 and readPointer jumps
     * to 14, dropping unread data.
     */
    public static int appendData(ReceivingTransport transport, byte[] bytes, int count, int bufferIndex) {
        synchronized (BUFFER_LOCK) {
            int start = transport.bufferEnd;
            for (int index = 0; index < count; index++) {
                transport.readBuffer[bufferIndex % 4096] = bytes[index];
                bufferIndex = (bufferIndex + 1) % 4096;
                if (transport.readPointer == bufferIndex) {
                    transport.readOverflow = true;
                }
            }
            transport.bufferEnd = bufferIndex;
            if (transport.readOverflow) {
                FileLogger.warn("d", transport.connection.getAddress2(), "Remaining data of read buffer is larger than 4096! , Set read_pointer " + transport.readPointer + " to " + transport.bufferEnd);
                transport.readPointer = transport.bufferEnd;
            }
            int pos = start;
            // Scans each position from the old end where a full 8-byte frame fits inside the new
            // data, skipping 8 bytes after a parsed status and 1 otherwise; with start 0 and count
            // 10, positions 0 to 2 are tried.
            while (pos + 8 <= start + count) {
                PrinterStatus frame = PrinterStatus.parse(transport.readBuffer, pos % 4096, transport.connection.getAddress2());
                if (frame != null) {
                    transport.setFrameParser(frame);
                    pos += 8;
                } else {
                    pos++;
                }
            }
        }
        return bufferIndex;
    }

    @Override // OnlineStateListener
    public void onStateChanged(int newState) {
        PrinterStatus status = frameParser;
        Connection connection = this.connection;
        switch (MenuIdCodec.ordinal(newState)) {
            case 0:
                // An online report only matters when the stored status is offline; otherwise
                // nothing changes.
                if (status.offline) {
                    FileLogger.info("d", connection.getAddress2(), "Online status changed: ".concat(BarcodeUtil.connectionStateName(newState)));
                    setFrameParser(PrinterStatus.withOnline(status, true));
                    return;
                }
                return;
            case 1:
            case 2:
                resetFlag = false;
                ((BluetoothConnectionBase) connection).resetFlag = false;
                FileLogger.info("b", "", "Set reset flag false");
                if (!status.offline) {
                    FileLogger.info("d", connection.getAddress2(), "Online status changed: ".concat(BarcodeUtil.connectionStateName(newState)));
                    // Of the raw states reaching this branch, only 3 marks the status offline.
                    if (newState == 3) {
                        setFrameParser(PrinterStatus.withOnline(status, false));
                    }
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    FileLogger.error("d", connection.getAddress2(), e.getMessage());
                }
                // Blocks the caller, retrying with no pause until reconnect succeeds or
                // closeConnection sets closing.
                while (!connection.reconnect()) {
                    if (this.closing) {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    public final void closeConnection() throws IOException, InterruptedException {
        Connection connection = this.connection;
        FileLogger.info("d", connection.getAddress2(), "Close connection and quit receiving thread.");
        this.closing = true;
        setMonitoring(false);
        // receiveThread must already be set; waits at most 3 s for the receive loop to see
        // monitoring cleared and end.
        this.receiveThread.join(3000L);
        connection.close();
        Arrays.fill(this.writeBuffer, (byte) 0);
        // After this, writeData cannot be used on this transport.
        this.writeBuffer = null;
    }

    /**
     * Copies up to count bytes from index, stopping at bufferEnd unless overflow is set; e.g.
     * bufferEnd 100, index 95, count 10 returns 5 bytes. readPointer is not moved.
     */
    public final byte[] readBytes(int index, int count) {
        byte[] transportResponse;
        synchronized (BUFFER_LOCK) {
            transportResponse = new byte[count];
            int i = 0;
            while (i < count && (this.readOverflow || ((index + i) % 4096) != this.bufferEnd)) {
                transportResponse[i] = this.readBuffer[(index + i) % 4096];
                i++;
            }
            transportResponse = Arrays.copyOfRange(transportResponse, 0, i);
        }
        return transportResponse;
    }

    public final void setMonitoring(boolean enabled) {
        FileLogger.info("d", this.connection.getAddress2(), "Update monitoring state: " + enabled);
        this.monitoring = enabled;
    }

    public final synchronized void setFrameParser(PrinterStatus printerStatus) {
        this.frameParser = printerStatus;
    }
}
