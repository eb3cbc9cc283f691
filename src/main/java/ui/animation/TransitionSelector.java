/*
 * A one-argument lambda whose id picks a lookup over the stored enter and exit objects. Ids 0 and
 * 2 map an o0_2 segment to an s.D_2 spec through selectTransition. Id 1 and any other id map a J_2
 * state to a Float through selectFloat. Ids 0 and 1 read each object's a.a entry (a U_2), and the
 * other ids read its a.c entry (a Z_2).
 */
package ui.animation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.animation.J_2;
import ui.animation.S_2;
import ui.animation.T_2;
import ui.animation.U_2;
import ui.animation.Z_2;

import s.o0_2;

public final class TransitionSelector extends Lambda<Object> implements Function1<Object, Object> {

    public final int id;
    public final S_2 enter;
    public final T_2 exit;

    public TransitionSelector(S_2 enter, T_2 exit, int i) {
        super(1);
        this.id = i;
        this.enter = enter;
        this.exit = exit;
    }

    /**
     * The segment is tested for PreEnter to Visible first, using enter, and then for Visible to
     * PostExit, using exit. A null entry, a null spec or any other segment ends at the shared
     * fallback. For example, id 0 with segment Visible to PostExit and a null exit.a.a returns
     * b_2.b.
     */
    public final s.D_2 selectTransition(o0_2 segment) {
        s.D_2 fallback;
        switch (this.id) {
            case 0:
                if (segment.a(J_2.PreEnter, J_2.Visible)) {
                    U_2 fade = this.enter.a.a;
                    s.D_2 spec = fade != null ? fade.b : null;
                    if (spec != null) {
                        return spec;
                    }
                } else if (segment.a(J_2.Visible, J_2.PostExit)) {
                    U_2 fade2 = this.exit.a.a;
                    s.D_2 spec = fade2 != null ? fade2.b : null;
                    if (spec != null) {
                        return spec;
                    }
                }
                // The same fallback b_2.b is used by both branches.
                fallback = androidx.compose.animation.b_2.b;
                return fallback;
            default:
                if (segment.a(J_2.PreEnter, J_2.Visible)) {
                    Z_2 shrink = this.enter.a.c;
                    s.D_2 spec = shrink != null ? shrink.c : null;
                    if (spec != null) {
                        return spec;
                    }
                } else if (segment.a(J_2.Visible, J_2.PostExit)) {
                    Z_2 shrink2 = this.exit.a.c;
                    s.D_2 spec2 = shrink2 != null ? shrink2.c : null;
                    if (spec2 != null) {
                        return spec2;
                    }
                }
                fallback = androidx.compose.animation.b_2.b;
                return fallback;
        }
    }

    public final Float selectFloat(J_2 state) {
        int i = this.id;
        // This single boxed 1.0 is returned for ordinal 1 in both branches.
        Float valueOf = Float.valueOf(1.0f);
        S_2 enterTransition = this.enter;
        T_2 exitTransition = this.exit;
        switch (i) {
            case 1: {
                // Ordinal 0 takes enter's value, 1 gives 1.0, and 2 takes exit's value. A missing
                // entry gives 1.0. Any other ordinal throws kotlin.NoWhenBranchMatchedException.
                int ordinal = state.ordinal();
                if (ordinal == 0) {
                    U_2 fade = enterTransition.a.a;
                    float alpha = fade != null ? fade.a : 1.0f;
                    return Float.valueOf(alpha);
                }
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        U_2 fade2 = exitTransition.a.a;
                        float alpha = fade2 != null ? fade2.a : 1.0f;
                        return Float.valueOf(alpha);
                    }
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return valueOf;
            }
            default:
                // Same ordinal rule as case 1, but it reads a.c and that entry's a field. For
                // example, ordinal 2 with a null exit.a.c returns 1.0.
                int ordinal2 = state.ordinal();
                if (ordinal2 == 0) {
                    Z_2 scale = enterTransition.a.c;
                    float alpha = scale != null ? scale.a : 1.0f;
                    return Float.valueOf(alpha);
                }
                if (ordinal2 != 1) {
                    if (ordinal2 == 2) {
                        Z_2 scale2 = exitTransition.a.c;
                        float alpha = scale2 != null ? scale2.a : 1.0f;
                        return Float.valueOf(alpha);
                    }
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return valueOf;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the chosen lookup's type, either o0_2 or J_2, or the cast throws
        // ClassCastException.
        switch (this.id) {
            case 0:
                return selectTransition((o0_2) obj);
            case 1:
                return selectFloat((J_2) obj);
            case 2:
                return selectTransition((o0_2) obj);
            default:
                return selectFloat((J_2) obj);
        }
    }
}
