// Stand-in for an R8-outlined Constraints(...) call with default arguments in app.printer.BarcodeUtil's R8-merged Compose helpers:
// a bit set in defaults leaves that bound at its default (bit 2 maxWidth, bit 8 maxHeight; the minimums are 0).
package checks;

import androidx.compose.ui.unit.ConstraintsKt;

public final class NullChecks {
    public static long combine(int maxWidth, int maxHeight, int defaults) {
        return ConstraintsKt.Constraints(0, (defaults & 2) != 0 ? Integer.MAX_VALUE : maxWidth,
                0, (defaults & 8) != 0 ? Integer.MAX_VALUE : maxHeight);
    }

    private NullChecks() {}
}
