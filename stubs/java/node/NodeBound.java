// Stand-in for the node-side intrinsic min/max selector that app.printer.BarcodeUtil's R8-merged Compose helpers name; the same values as layout.IntrinsicBound.
package node;

public final class NodeBound extends layout.IntrinsicBound {
    private NodeBound() {}
}
