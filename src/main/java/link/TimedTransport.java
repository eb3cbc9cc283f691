/*
 * Receiving transport over a WifiTransport that stamps lastActiveTime whenever a flush succeeds
 * and when state 1 arrives while the status is offline.
 */
package link;

import java.io.IOException;

import app.printer.PrinterException;
import app.printer.PrinterStatus;
import barcode.FileLogger;
import printer.WifiTransport;

// Transport that records the time of its last activity
public final class TimedTransport extends ReceivingTransport {
    public final int timeoutMs;
    public long lastActiveTime;

    public TimedTransport(WifiTransport transport, int timeout) {
        super(transport);
        // The timeout is given in seconds, e.g. 5 becomes 5000 ms.
        this.timeoutMs = timeout * 1000;
        this.lastActiveTime = System.currentTimeMillis();
        FileLogger.info("g", this.connection.getAddress2(), "Set last active time = " + this.lastActiveTime);
    }

    @Override // OnlineStateListener
    public final void onStateChanged(int newStatus) {
        PrinterStatus status = this.frameParser;
        // The time is refreshed before the base handler, which may block while reconnecting.
        if (newStatus == 1 && status.offline) {
            touch();
        }
        super.onStateChanged(newStatus);
    }

    @Override // link.HasType
    public final int getType() {
        return 1;
    }

    @Override // link.BufferedLink
    public final void flushBuffer(int amount, int timeout, boolean keepAlive) throws IOException, PrinterException {
        writeAndTouch(amount, timeout, keepAlive);
    }

    public final synchronized void writeAndTouch(int amount, int timeout, boolean keepAlive) throws IOException, PrinterException {
        super.flushBuffer(amount, timeout, keepAlive);
        touch();
    }

    public final void touch() {
        this.lastActiveTime = System.currentTimeMillis();
        FileLogger.info("g", this.connection.getAddress2(), "Set last active time = " + this.lastActiveTime);
    }
}
