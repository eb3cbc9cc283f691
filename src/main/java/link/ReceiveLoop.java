/*
 * Runs on its own thread to pull bytes from the transport's connection while a connection monitor
 * reports it healthy. It picks a socket, Bluetooth or USB monitor from the transport type and
 * starts it. It then polls every 500 ms until the session's monitoring flag is cleared, passing
 * each non-empty read to ReceivingTransport.appendData and storing the returned end index back
 * into the transport. When the loop ends the monitor is stopped.
 */
package link;

import java.io.IOException;

import barcode.FileLogger;
import device.monitor.BluetoothMonitor;
import device.monitor.ConnectionMonitor;
import device.monitor.SocketMonitor;
import device.monitor.UsbMonitor;
import printer.BluetoothConnectionBase;
import util.MenuIdCodec;

/**
 * Background loop that continuously reads incoming data from a
 * transport connection and appends it to the receiving transport's
 * buffer, selecting the monitor implementation that matches the
 * transport type.
 */
public final class ReceiveLoop implements Runnable {
    public final String tag;
    public final ReceivingTransport session;
    public final ReceivingTransport transport;

    public ReceiveLoop(ReceivingTransport transport, ReceivingTransport receivingTransport) {
        this.transport = transport;
        this.tag = ReceiveLoop.class.getSimpleName();
        this.session = receivingTransport;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileLogger.info(this.tag, this.transport.connection.getAddress2(), "Receiving and monitoring thread start --------------------");
        // Android's setThreadPriority with -1 gives this thread a slightly more favourable
        // priority than the default of 0.
        android.os.Process.setThreadPriority(-1);
        StringBuilder sb = new StringBuilder();
        byte[] readChunk = new byte[4096];
        ConnectionMonitor monitor;
        switch (MenuIdCodec.ordinal(this.transport.getType())) {
            case 0:
                // The socket monitor needs the session as a TimedTransport, so for this type the
                // session must be one.
                monitor = new SocketMonitor(this.transport.connection.getAddress2(), this.session, (TimedTransport) this.session);
                break;
            case 1:
                monitor = new BluetoothMonitor(((BluetoothConnectionBase) this.transport.connection).context, this.session, this.session);
                break;
            case 2:
                monitor = new UsbMonitor(((BluetoothConnectionBase) this.transport.connection).context, this.session, this.session);
                break;
            // Any other type ends the run before a monitor exists, after clearing monitoring on
            // the session.
            default:
                FileLogger.error(this.tag, this.transport.connection.getAddress2(), "Unrecognized offline state monitor! Stop monitoring.");
                this.session.setMonitoring(false);
                return;
        }
        monitor.start();
        while (this.session.monitoring) {
            // When the monitor is unhealthy no read happens, but the loop still sleeps and checks
            // the flag again.
            if (monitor.isHealthy()) {
                FileLogger.debug(this.tag, this.transport.connection.getAddress2(), "checkOfflineState() = true");
                try {
                    int count = this.transport.connection.read(readChunk);
                    if (count > 0) {
                        sb.append("Received data: ");
                        for (int i = 0; i < count; i++) {
                            sb.append(String.format("%02X", readChunk[i]));
                        }
                        FileLogger.info(this.tag, this.transport.connection.getAddress2(), sb.toString());
                        // appendData writes count bytes starting at the current end index and
                        // returns the wrapped end, e.g. end 4090 plus 10 bytes gives 4.
                        this.transport.bufferEnd = ReceivingTransport.appendData(this.session, readChunk, count, this.transport.bufferEnd);
                    }
                    // Cleared after each read attempt so the next log line holds only that chunk.
                    sb.delete(0, sb.length());
                } catch (IOException e) {
                    FileLogger.warn(this.tag, this.transport.connection.getAddress2(), "Got exception: " + e);
                    if (this.session.connection.isConnected()) {
                        FileLogger.warn(this.tag, this.transport.connection.getAddress2(), "Reading data thread is interrupted. Abort it.");
                    }
                }
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                FileLogger.warn(this.tag, this.transport.connection.getAddress2(), "Got exception: " + e);
            }
        }
        monitor.stop();
        FileLogger.info(this.tag, this.transport.connection.getAddress2(), "-------------------- Receiving thread finished.");
    }
}
