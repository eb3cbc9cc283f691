// Stand-in for Compose's MeasurePolicy measure call under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package layout;

import androidx.compose.ui.layout.MeasureResult;

import java.util.List;

public interface ChildMeasurePolicy {
    MeasureResult measure(IntrinsicContext context, List measurables, long constraints);
}
