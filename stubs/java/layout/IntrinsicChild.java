// Stand-in for Compose's IntrinsicMeasurable under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package layout;

public interface IntrinsicChild extends androidx.compose.ui.layout.IntrinsicMeasurable {
}
