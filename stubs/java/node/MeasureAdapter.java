// Stand-in for the Compose adapter that app.printer.BarcodeUtil's R8-merged Compose helpers measure a node through; it hands the call to the node.
package node;

import androidx.compose.ui.layout.MeasureResult;

import layout.IntrinsicContext;
import layout.IntrinsicWrapper;

public final class MeasureAdapter implements layout.MeasuringModifier {
    public final MeasuringNode node;
    public final int kind;

    public MeasureAdapter(MeasuringNode node, int kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public MeasureResult measure(IntrinsicContext context, IntrinsicWrapper measurable, long constraints) {
        return node.measure(context, measurable, constraints);
    }
}
