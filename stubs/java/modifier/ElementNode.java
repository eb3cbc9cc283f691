// Stand-in for Compose's Modifier.Element under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package modifier;

public interface ElementNode {
}
