// Stand-in for the node-side intrinsic width/height selector that app.printer.BarcodeUtil's R8-merged Compose helpers name; the same values as layout.IntrinsicDimension.
package node;

public final class NodeDimension extends layout.IntrinsicDimension {
    private NodeDimension() {}
}
