// Stand-in for the MP-A40 SDK's printer status. A status frame is 8 bytes in the form of the SII status
// groups that app.bluetooth.TcpPrinterManager.parseStatus reads: 0xC? then seven 0xD?, the low nibbles
// giving bits 0-3, 4-7, ... 28-31 of a status word. Which bit means what is not in the tree: here the flags
// take bits 0-9 in the order PrinterManagerBase checks them, offline first.
package app.printer;

public final class PrinterStatus {
    public static final int FRAME_SIZE = 8;

    public final Settings2 settings;
    public boolean offline;
    public boolean voltageError;
    public boolean hardwareError;
    public boolean headTemperatureError;
    public boolean outOfPaper;
    public boolean markPaperJam;
    public boolean coverOpen;
    public boolean batteryError;
    public boolean stateReturnWaiting;
    public boolean flashRewriting;

    /** No status received yet: online, no error. */
    public PrinterStatus(Settings2 settings) {
        this.settings = settings;
    }

    public PrinterStatus(Settings2 settings, int word) {
        this.settings = settings;
        offline = (word & 1) != 0;
        voltageError = (word & 1 << 1) != 0;
        hardwareError = (word & 1 << 2) != 0;
        headTemperatureError = (word & 1 << 3) != 0;
        outOfPaper = (word & 1 << 4) != 0;
        markPaperJam = (word & 1 << 5) != 0;
        coverOpen = (word & 1 << 6) != 0;
        batteryError = (word & 1 << 7) != 0;
        stateReturnWaiting = (word & 1 << 8) != 0;
        flashRewriting = (word & 1 << 9) != 0;
    }

    /** The status word of the frame at pos (indexes wrap round the array, a ring buffer), or -1 when none is there. */
    static long frameWord(byte[] bytes, int pos) {
        if (bytes.length < FRAME_SIZE || (bytes[pos % bytes.length] & 0xF0) != 0xC0) {
            return -1;
        }
        long word = 0;
        for (int i = 0; i < FRAME_SIZE; i++) {
            int b = bytes[(pos + i) % bytes.length];
            if (i > 0 && (b & 0xF0) != 0xD0) {
                return -1;
            }
            word |= (long) (b & 0x0F) << (4 * i);
        }
        return word;
    }

    /** The status the frame at pos in the receive ring holds, or null. */
    public static PrinterStatus parse(byte[] ring, int pos, String address) {
        long word = frameWord(ring, pos);
        return word < 0 ? null : new PrinterStatus(new Settings2(address), (int) word);
    }

    /** The same check on a plain buffer whose frame lies within it. */
    public static PrinterStatus matchAt(byte[] buffer, int index, String address) {
        if (index + FRAME_SIZE > buffer.length) {
            return null;
        }
        return parse(buffer, index, address);
    }

    /** True when the len bytes from off hold a whole status frame. */
    public static boolean parseAsbInfo(byte[] bytes, int off, int len) {
        int end = Math.min(bytes.length, off + len);
        for (int i = off; i + FRAME_SIZE <= end; i++) {
            if (frameWord(bytes, i) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** A copy of status with the offline flag set from online. */
    public static PrinterStatus withOnline(PrinterStatus status, boolean online) {
        PrinterStatus copy = new PrinterStatus(status.settings);
        copy.voltageError = status.voltageError;
        copy.hardwareError = status.hardwareError;
        copy.headTemperatureError = status.headTemperatureError;
        copy.outOfPaper = status.outOfPaper;
        copy.markPaperJam = status.markPaperJam;
        copy.coverOpen = status.coverOpen;
        copy.batteryError = status.batteryError;
        copy.stateReturnWaiting = status.stateReturnWaiting;
        copy.flashRewriting = status.flashRewriting;
        copy.offline = !online;
        return copy;
    }
}
