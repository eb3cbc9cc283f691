/*
 * A two-argument lambda that replays a stored call, with the call chosen by id. Id 0 calls
 * W2.y_2.d. Id 1 calls S2_2.d unless its flag check ends the call early. Any other id calls c on a
 * T.b_2 held in label, passing five stored objects. The first constructor fixes id 1. The second
 * stores six objects, an int and the id in its own field order, which case 0 and the default
 * branch read back.
 */
package ui.animation;

import I.S2_2;
import I.e2_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.animation.S_2;
import ui.animation.T_2;

import s.u0_2;

public final class ContentWrapper extends Lambda<Object> implements M2.e_2 {

    public final int id;

    public final int changed;
    public final Object label;
    public final Object modifier;
    public final Object slotB;
    public final Object slotC;
    public final Object slotD;
    public final Object slotE;

    /**
     * For id 1, label, slotB, slotC and slotE hold M2.e_2 values, modifier holds an M2.f_2 and
     * slotD holds an e2_2, matching the casts in case 1.
     */
    public ContentWrapper(int changed, M2.e_2 label, M2.f_2 modifier, M2.e_2 slotB, M2.e_2 slotC, e2_2 slotD, M2.e_2 slotE) {
        super(2);
        this.id = 1;
        this.changed = changed;
        this.label = label;
        this.modifier = modifier;
        this.slotB = slotB;
        this.slotC = slotC;
        this.slotD = slotD;
        this.slotE = slotE;
    }

    /**
     * Mapping: obj goes to label, obj2 to obj5 go to slotB to slotE, obj6 goes to modifier, i to
     * changed and i2 to id. modifier therefore holds the last object, not a modifier.
     */
    public ContentWrapper(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i, int i2) {
        super(2);
        this.id = i2;
        this.label = obj;
        this.slotB = obj2;
        this.slotC = obj3;
        this.slotD = obj4;
        this.slotE = obj5;
        this.modifier = obj6;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.id) {
            case 0:
                invoke((L.m_2) obj, ((Number) obj2).intValue());
                return unit;
            case 1:
                invoke((L.m_2) obj, ((Number) obj2).intValue());
                return unit;
            default:
                invoke((L.m_2) obj, ((Number) obj2).intValue());
                return unit;
        }
    }

    public final void invoke(L.m_2 composer, int flags) {
        switch (this.id) {
            case 0:
                W2.y_2.d((u0_2) this.label, (Function1<Object, Object>) this.slotB, (X.q_2) this.slotC, (S_2) this.slotD, (T_2) this.slotE, (M2.f_2) this.modifier, composer, L.s_2.n(this.changed | 1));
                return;
            case 1: {
                // 无需重组时跳过
                if ((flags & 0x3) == 2) {
                    L.q_2 composerImpl = (L.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                        return;
                    }
                }
                // changed is passed as the first argument and 0 as the last int.
                S2_2.d(this.changed, (M2.e_2) this.label, (M2.f_2) this.modifier, (M2.e_2) this.slotB, (M2.e_2) this.slotC, (e2_2) this.slotD, (M2.e_2) this.slotE, composer, 0);
                return;
            }
            default: {
                T.b_2 block = (T.b_2) this.label;
                // Here the lowest bit is set on the result of L.s_2.n, whereas case 0 sets it on
                // the input. For example, changed 6 becomes n(6) | 1 here but n(7) in case 0.
                int updatedChanged = L.s_2.n(this.changed) | 0x1;
                Object any1 = this.slotB;
                Object any2 = this.slotC;
                Object any3 = this.slotD;
                Object any4 = this.slotE;
                Object any5 = this.modifier;
                // The arguments go in stored order slotB, slotC, slotD, slotE, and then modifier,
                // which holds the sixth constructor object.
                block.c(any1, any2, any3, any4, any5, composer, updatedChanged);
                return;
            }
        }
    }
}
