// Stand-in for the SII SDK's network-interface request builder (the 13-byte packet sent to port 26100):
// "SII", 00 00, C0, the command byte (0 status, 0x80 receive-buffer data, 0x40 reset), four zero bytes
// and the 16-bit little-endian payload size (8). The printer echoes the command byte at offset 6 of its reply.
package printer.command;

public class CommandBuilder {
    private final byte command;

    public CommandBuilder(byte command) {
        this.command = command;
    }

    public byte[] build() {
        return new byte[]{0x53, 0x49, 0x49, 0x00, 0x00, (byte) 0xC0, command, 0x00, 0x00, 0x00, 0x00, 0x08, 0x00};
    }
}
