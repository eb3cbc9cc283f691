// Stand-in for Compose's intrinsics measure scope (a scope with its layout direction) under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package layout;

import androidx.compose.ui.unit.LayoutDirection;

public final class IntrinsicContext {
    public final IntrinsicScope scope;
    public final LayoutDirection layoutDirection;

    public IntrinsicContext(IntrinsicScope scope, LayoutDirection layoutDirection) {
        this.scope = scope;
        this.layoutDirection = layoutDirection;
    }
}
