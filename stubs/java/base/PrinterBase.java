// Stand-in for the MP-A40 SDK's printer descriptor base (also imported as device.PrinterBase): context and model.
package base;

public abstract class PrinterBase {
    public final Object context;
    public final Object model;

    public PrinterBase(Object context, Object model) {
        this.context = context;
        this.model = model;
    }
}
