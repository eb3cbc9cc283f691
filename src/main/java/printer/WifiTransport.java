/*
 * Talks to a printer over a TCP socket. reconnect drops any old socket, starts a SocketConnectTask
 * on connectThread and polls isConnected for up to 30 seconds. The task calls setSocket, which
 * records host, port and buffered streams. send runs a SendTask on the inherited executor under
 * timeoutMillis, and read returns only bytes already available. disconnect closes the streams and
 * socket but keeps host and port for the next reconnect.
 */
package printer;

import android.content.Context;

import app.printer.PrinterException;
import barcode.FileLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WifiTransport extends BluetoothConnectionBase {

    public static final int DEFAULT_FLAGS = 0;

    public Socket socket;
    public BufferedOutputStream output;
    public String host;
    public int port;
    public BufferedInputStream input;

    public WifiTransport(Context context) {
        super(context);
    }

    @Override
    public final void send(byte[] sendData, boolean isReset) throws IOException, PrinterException {
        forceStopFlag = false;
        FutureTask sendTaskFuture = new FutureTask<>(new SendTask(this, sendData, isReset, 2));
        executor.execute(sendTaskFuture);
        try {
            SendResult sendResult = (SendResult) sendTaskFuture.get((long) timeoutMillis, TimeUnit.MILLISECONDS);
            forceStopFlag = false;
            if (sendResult == SendResult.FAIL) {
                throw new IOException("Failed to send data!");
            }
            if (sendResult == SendResult.CANCELED) {
                throw new PrinterException("Function is canceled.");
            }
        } catch (InterruptedException | ExecutionException | IOException e) {
            sendTaskFuture.cancel(true);
            String errorMessage = "Failed to send data! " + e.getMessage();
            FileLogger.error("k", getAddress2(), errorMessage);
            throw new IOException(errorMessage);
        } catch (TimeoutException e) {
            // A timeout is reported as PrinterException and sets forceStopFlag before cancel(true)
            // interrupts the worker. The other failures become IOException.
            forceStopFlag = true;
            sendTaskFuture.cancel(true);
            String errorStr = "Write timeout(" + timeoutMillis + ")! " + e.getMessage();
            FileLogger.error("k", getAddress2(), errorStr);
            throw new PrinterException(errorStr);
        }
    }

    @Override
    public final int read(byte[] receivedData) throws IOException {
        if (!isConnected()) {
            throw new IOException("Connection does not exist!");
        } else {
            int receivedReturnValue = 0;
            // Reading only when available is positive keeps this call from blocking. With nothing
            // buffered or pending, it returns 0 at once.
            if (input.available() > 0) {
                receivedReturnValue = input.read(receivedData, DEFAULT_FLAGS, receivedData.length);
            }

            return receivedReturnValue;
        }
    }

    @Override
    public final String getAddress2() {
        return host == null ? "" : host;
    }

    @Override
    public final void close() throws IOException {
        FileLogger.info("k", getAddress2(), "Close WiFi controller.");
        ExecutorService executorService = executor;
        if (!executorService.isShutdown()) {
            executorService.shutdownNow();
        }

        disconnect();
    }

    @Override
    public final boolean reconnect() {
        FileLogger.info("k", getAddress2(), "WiFi reconnection is started ---------------------");
        if (socket != null) {
            try {
                // The old socket has to go, because setSocket refuses a new one while socket is
                // set. A failure here is logged and ignored.
                disconnect();
            } catch (IOException e) {
                FileLogger.error("k", getAddress2(), "Failed to clean up previous socket. Ignore it.");
            }
        }
        // A connect thread still running from an earlier call is reused rather than started a
        // second time.
        if (connectThread == null || !connectThread.isAlive()) {
            connectThread = new Thread(new SocketConnectTask(this, host, port), "reconnect by wifi");
            connectThread.start();
        }

        boolean result = false;
        long startTime = System.currentTimeMillis();

        // Wait up to 30 seconds for the connect thread to set up the socket.
        while (true) {
            // The loop polls without sleeping. If the task fails, for example after its 3000 ms
            // connect timeout, nothing else connects, so the wait runs the full 30 seconds and
            // returns false.
            if (System.currentTimeMillis() - startTime >= 30000) {
                break;
            }
            if (isConnected()) {
                result = true;
                break;
            }
        }

        FileLogger.info("k", getAddress2(), "--------------------- WiFi reconnection is finished.");
        return result;
    }

    public final synchronized void disconnect() throws IOException {
        FileLogger.info("k", getAddress2(), "Clean up WiFi connection.");
        // Each close sits in a finally of the one before, so all three are tried and socket
        // becomes null even if a close throws. An exception from a later close replaces one from
        // an earlier close.
        if (socket != null) {
            try {
                output.close();
            } finally {
                try {
                    input.close();
                } finally {
                    try {
                        socket.close();
                    } finally {
                        socket = null;
                    }
                }
            }
        }
    }

    public final void setSocket(Socket socket) throws IOException {
        FileLogger.info("k", getAddress2(), "Set up socket information.");
        if (this.socket != null) {
            // Refusing a second socket means callers must disconnect first, as reconnect does.
            throw new IOException("Connection already exists!");
        } else {
            this.socket = socket;
            // host and port come from the connected socket, so host becomes the numeric address
            // text.
            this.host = this.socket.getInetAddress().getHostAddress();
            this.port = this.socket.getPort();
            this.output = new BufferedOutputStream(this.socket.getOutputStream(), 1024);
            this.input = new BufferedInputStream(this.socket.getInputStream(), 512);
        }
    }

    @Override
    public final boolean isConnected() {
        // Socket.isConnected stays true after a successful connect even if the peer drops. This
        // therefore reports whether a socket is held, not whether the link is alive.
        return socket != null && socket.isConnected() && host != null;
    }
}
