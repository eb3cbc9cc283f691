// Stand-in for Compose's LayoutModifier measure call under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package layout;

import androidx.compose.ui.layout.MeasureResult;

public interface MeasuringModifier {
    MeasureResult measure(IntrinsicContext context, IntrinsicWrapper measurable, long constraints);
}
