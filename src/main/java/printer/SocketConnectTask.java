/*
 * Opens a TCP socket to the given host and port on a background thread. Once it is connected, the
 * socket is handed to the owning WifiTransport through setSocket. Failures are only logged,
 * including setSocket refusing a second socket. The caller therefore learns of success only by
 * polling the owner's connection state.
 */
package printer;

import android.os.Process;

import barcode.FileLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnectTask implements Runnable {
    public final WifiTransport owner;
    public final String host;
    public final int port;

    public SocketConnectTask(WifiTransport owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        String addr = this.host;
        // Android thread priority -1 is one step more urgent than the default of 0.
        Process.setThreadPriority(-1);
        try {
            Socket newSocket = new Socket();
            InetSocketAddress socketAddress;
            FileLogger.info("i", addr, "Get InetSocketAddress ...");
            socketAddress = new InetSocketAddress(addr, this.port);
            FileLogger.info("i", addr, "Start to connect socket ...");
            // connect waits at most 3000 ms, then throws, which ends the task.
            newSocket.connect(socketAddress, 3000);
            FileLogger.info("i", addr, "Succeed. set up connection of wifi socket.");
            if (!newSocket.isConnected()) {
                FileLogger.error("i", addr, "Socket is not connected.");
            } else {
                FileLogger.info("i", addr, "Connection established successfully.");
                this.owner.setSocket(newSocket);
            }
        } catch (IOException e) {
            FileLogger.error("i", addr, e.toString());
        }
    }
}
