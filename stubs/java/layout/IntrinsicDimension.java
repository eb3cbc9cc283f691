// Stand-in for Compose's intrinsic width/height selector under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package layout;

public class IntrinsicDimension {
    public static final IntrinsicDimension Width = new IntrinsicDimension();
    public static final IntrinsicDimension Height = new IntrinsicDimension();

    protected IntrinsicDimension() {}
}
