// Stand-in for Compose's intrinsic min/max selector under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package layout;

public class IntrinsicBound {
    public static final IntrinsicBound Min = new IntrinsicBound();
    public static final IntrinsicBound Max = new IntrinsicBound();

    protected IntrinsicBound() {}
}
