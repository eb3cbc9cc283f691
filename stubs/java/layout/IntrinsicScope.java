// Stand-in for Compose's IntrinsicMeasureScope under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package layout;

public interface IntrinsicScope extends androidx.compose.ui.layout.IntrinsicMeasureScope {
}
