package link;

import printer.BluetoothConnectionBase;

// Receiving transport whose type is chosen by a mode value
public final class ModeTransport extends ReceivingTransport {
    public final int mode;

    public ModeTransport(BluetoothConnectionBase conn, int mode) {
        super(conn);
        this.mode = mode;
    }

    @Override
    public final int getType() {
        // Mode 0 maps to type 2. Every other mode, including negative values, maps to type 3.
        switch (mode) {
            case 0:
                return 2;
            default:
                return 3;
        }
    }
}
