// Stand-in for the MP-A40 SDK's printer descriptor base under the name printer.BluetoothPrinter and
// printer.UsbPrinter import; the same class as base.PrinterBase.
package device;

public abstract class PrinterBase extends base.PrinterBase {
    public PrinterBase(Object context, Object model) {
        super(context, model);
    }
}
