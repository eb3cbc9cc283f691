// Stand-in for Compose's DefaultIntrinsicMeasurable (a child with the intrinsic it is asked for) under the
// name app.printer.BarcodeUtil's R8-merged Compose helpers import; kind tells the modifier (0) and node (1) forms apart.
package layout;

public class IntrinsicWrapper {
    public final IntrinsicChild child;
    public final IntrinsicBound bound;
    public final IntrinsicDimension dimension;
    public final int kind;

    public IntrinsicWrapper(IntrinsicChild child, IntrinsicBound bound, IntrinsicDimension dimension, int kind) {
        this.child = child;
        this.bound = bound;
        this.dimension = dimension;
        this.kind = kind;
    }
}
