// Stand-in for the list form of Compose's DefaultIntrinsicMeasurable that app.printer.BarcodeUtil's R8-merged Compose helpers build, with the selectors
// R8-unboxed: bound 1 min, 2 max; dimension 1 width, 2 height.
package layout;

public final class IntrinsicEntry extends IntrinsicWrapper {
    public IntrinsicEntry(IntrinsicChild child, int bound, int dimension) {
        super(child, bound == 1 ? IntrinsicBound.Min : IntrinsicBound.Max,
                dimension == 1 ? IntrinsicDimension.Width : IntrinsicDimension.Height, 0);
    }
}
