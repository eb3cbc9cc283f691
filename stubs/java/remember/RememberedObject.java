// Stand-in for a value that app.printer.BarcodeUtil's R8-merged Compose helpers create and hand to the composer to remember.
package remember;

public final class RememberedObject {
}
