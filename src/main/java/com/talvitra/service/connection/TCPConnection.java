/*
 * Opens a blocking TCP socket to a printer in the constructor and keeps it for the object's
 * lifetime. send writes and flushes raw bytes, receive does one read under a temporary timeout,
 * and close shuts the socket. A failed connect surfaces as an IOException from the constructor, so
 * a constructed instance holds a connected socket until close. The mask constructor fills in
 * default values for the arguments whose bits are set.
 */
package com.talvitra.service.connection;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import timber.log.Timber;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * TCP (Ethernet/Wi-Fi) üzerinden yazıcı bağlantısı.
 * Varsayılan port: 9100
 */
public final class TCPConnection implements PrinterConnection {

    public static final Companion Companion = new Companion();

    private final String host;
    private final int port;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;

    /**
     * Connected once in the constructor and never reopened; after close, send and receive fail on
     * the closed socket.
     */
    private final Socket socket;

    public static final int DEFAULT_PORT = 9100;
    private static final int DEFAULT_CONNECT_TIMEOUT_MS = 10_000;
    private static final int DEFAULT_READ_TIMEOUT_MS = 15_000;

    /**
     * @throws IOException Bağlantı kurulamazsa
     */
    public TCPConnection(String host, int port, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        this.host = host;
        this.port = port;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;

        Socket sock = new Socket();
        Timber.Forest logger = Timber.Forest;
        logger.d("TCP bağlantısı kuruluyor: " + host + ":" + port);
        try {
            sock.connect(new InetSocketAddress(host, port), connectTimeoutMs);
            // The read timeout set here is the per-connection value that receive restores after
            // each call.
            sock.setSoTimeout(readTimeoutMs);
            logger.i("TCP bağlandı: " + host + ":" + port);
        } catch (IOException e) {
            throw new IOException("TCP bağlantısı kurulamadı: " + host + ":" + port, e);
        }
        this.socket = sock;
    }

    /** The given port with the default connect and read timeouts (mask 12). */
    public TCPConnection(String host, int port) throws IOException {
        this(host, port, 0, 0, 12, null);
    }

    public TCPConnection(String host, int port, int connectTimeoutMs, int readTimeoutMs, int mask, DefaultConstructorMarker marker) throws IOException {
        // Bit 2 selects DEFAULT_PORT, bit 4 the 10 000 ms connect timeout and bit 8 the 15 000 ms
        // read timeout. For example, mask 12 keeps the given port and takes both timeout defaults,
        // so the 0 values passed in are never used.
        this(host, (mask & 2) != 0 ? DEFAULT_PORT : port, (mask & 4) != 0 ? DEFAULT_CONNECT_TIMEOUT_MS : connectTimeoutMs, (mask & 8) != 0 ? DEFAULT_READ_TIMEOUT_MS : readTimeoutMs);
    }

    @Override
    public void send(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            Timber.Forest.d("TCP'ye gönderildi: " + data.length + " byte → " + host + ":" + port);
        } catch (IOException e) {
            // Rethrown as a checked IOException even though send does not declare it, so callers
            // that catch IOException still see write failures.
            throw sneakyThrow(new IOException("TCP yazma hatası: " + host + ":" + port, e));
        }
    }

    @Override
    public int receive(byte[] buffer, int timeoutMs) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        // Saved before the try so the finally block can put back the connection's own read
        // timeout.
        int originalTimeout = socket.getSoTimeout();
        try {
            // A timeoutMs of 0 means the read waits with no limit, as java.net.Socket defines it.
            socket.setSoTimeout(timeoutMs);
            int n = socket.getInputStream().read(buffer);
            // End of stream (-1) and a read timeout both come back as 0, so a return of 0 does not
            // tell the caller which one happened.
            return n == -1 ? 0 : n;
        } catch (SocketTimeoutException e) {
            return 0;
        } finally {
            try {
                // Errors while restoring are ignored so they never replace the read result or the
                // exception being thrown.
                socket.setSoTimeout(originalTimeout);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void close() {
        try {
            // Close errors are only logged, so close never throws.
            socket.close();
            Timber.Forest.d("TCP soketi kapatıldı: " + host + ":" + port);
        } catch (IOException e) {
            Timber.Forest.w(e, "TCP soketi kapatılırken hata");
        }
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
