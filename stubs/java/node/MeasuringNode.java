// Stand-in for Compose's LayoutModifierNode measure call under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package node;

public interface MeasuringNode extends layout.MeasuringModifier {
}
