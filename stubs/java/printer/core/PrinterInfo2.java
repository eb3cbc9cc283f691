// Stand-in for the SII SDK's discovered-printer record that the Bluetooth discovery receiver collects.
package printer.core;

public final class PrinterInfo2 {
    public String bluetoothAddress;
}
