// Stand-in for the MP-A40 SDK's one-shot TCP request: connects, sends the request, reads the SII reply
// (13-byte header, payload length little-endian at bytes 11-12, then the payload) and closes.
package net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketClient {
    public static final int TIMEOUT_MS = 3000;
    public static final int HEADER_SIZE = 13;

    /** What the peer sent before it closed or the reply was whole; empty when it sent nothing. */
    public static byte[] request(String host, int port, byte[] request) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            socket.getOutputStream().write(request);
            socket.getOutputStream().flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            int expected = HEADER_SIZE;
            while (reply.size() < expected) {
                int b = in.read();
                if (b < 0) {
                    break;
                }
                reply.write(b);
                if (reply.size() == HEADER_SIZE) {
                    byte[] header = reply.toByteArray();
                    expected = HEADER_SIZE + ((header[12] & 0xFF) << 8 | (header[11] & 0xFF));
                }
            }
            return reply.toByteArray();
        }
    }

    private SocketClient() {}
}
