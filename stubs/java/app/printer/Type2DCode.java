// Stand-in for the MP-A40 SDK's 2D-code type: builds the ESC/POS GS ( k commands for its symbol.
package app.printer;

import java.io.ByteArrayOutputStream;

public enum Type2DCode {
    /** QR Code (cn 49): model 2, error correction M, as PrinterManager.print2DCode logs them. */
    TYPE_2DCODE_QR_CODE(49);

    /** GS ( k cn */
    public final int symbol;

    Type2DCode(int symbol) {
        this.symbol = symbol;
    }

    /** Model, module size, error correction, store, print. Throws IllegalStateException when data is too long for pL pH. */
    public byte[] encode(byte[] data, ModuleSize2D moduleSize) {
        if (data.length + 3 > 0xFFFF) {
            throw new IllegalStateException("2D code data is too long: " + data.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        command(out, 65, new byte[]{50, 0}, new byte[0]);
        if (moduleSize.dots > 0) {
            command(out, 67, new byte[]{(byte) moduleSize.dots}, new byte[0]);
        }
        command(out, 69, new byte[]{49}, new byte[0]);
        command(out, 80, new byte[]{48}, data);
        command(out, 81, new byte[]{48}, new byte[0]);
        return out.toByteArray();
    }

    /** GS ( k pL pH cn fn params data */
    private void command(ByteArrayOutputStream out, int fn, byte[] params, byte[] data) {
        int length = 2 + params.length + data.length;
        out.write(29);
        out.write(40);
        out.write(107);
        out.write(length & 0xFF);
        out.write((length >> 8) & 0xFF);
        out.write(symbol);
        out.write(fn);
        out.write(params, 0, params.length);
        out.write(data, 0, data.length);
    }
}
