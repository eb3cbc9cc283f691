/*
 * Holds the enter and exit objects, a state built from an initial float, and an e0_2 spec built
 * with true and k_2.b.
 */
package ui.animation;

import L.j0_2;

import ui.animation.S_2;
import ui.animation.T_2;
import ui.animation.e0_2;
import ui.animation.k_2;

/**
 * 过渡
 */
public final class SizeTransform {

    public final S_2 alignment;
    public final e0_2 animationSpec;
    public final j0_2 offset;
    public final T_2 size;

    public SizeTransform(S_2 enter, T_2 exit, float initial, int mask) {
        // Bit value 4 in mask replaces the given initial with 0. For example, mask 4 gives 0.0f
        // and mask 0 keeps initial.
        initial = (mask & 4) != 0 ? 0.0f : initial;
        k_2 kind = k_2.b;
        e0_2 spec = new e0_2(true, kind);
        this.alignment = enter;
        this.size = exit;
        this.offset = C.Y_2.z0(initial);
        this.animationSpec = spec;
    }
}
