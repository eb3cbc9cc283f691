/*
 * A two-argument lambda that replays one stored call when it is invoked with the first argument
 * and an int. The id selects the call: 0 calls W2.y_2.c with a w.d0_2 target, 1 calls W2.y_2.b
 * with a w.x_2 target, and any other id calls y3.c with an A3 target. The Object-typed fields
 * target, label, slotB and slotC hold different types depending on the constructor, and each
 * branch casts them back.
 */
package ui.animation;

import I.A3;
import I.j3;
import I.y3;

import kotlin.jvm.internal.Lambda;

import ui.animation.S_2;
import ui.animation.T_2;

public final class ContentBuilder extends Lambda<Object> implements M2.e_2 {

    public final int id;

    public final int changed;

    public final int defaults;

    public final Object label;
    public final X.q_2 modifier;
    public final boolean slotA;
    public final Object slotB;
    public final Object slotC;
    public final M2.f_2 transform;
    public final Object target;

    /**
     * id should be 0 or 1 with this constructor. The default branch would cast target to A3 and
     * slotB to j3, which throws ClassCastException for the objects stored here.
     */
    public ContentBuilder(Object target, boolean slotA, X.q_2 modifier, S_2 enter, T_2 exit, String label, M2.f_2 transform, int defaults, int changed, int id) {
        super(2);
        this.id = id;
        this.target = target;
        this.slotA = slotA;
        this.modifier = modifier;
        this.slotB = enter;
        this.slotC = exit;
        this.label = label;
        this.transform = transform;
        this.defaults = defaults;
        this.changed = changed;
    }

    /**
     * This constructor fixes id at 2, so it always takes the default branch. Note that modifier
     * comes before slotA here, and label holds an M2.f_2 instead of a String.
     */
    public ContentBuilder(A3 target, X.q_2 modifier, boolean slotA, j3 colors, v.m_2 interaction, M2.f_2 transform, M2.f_2 label, int defaults, int changed) {
        super(2);
        this.id = 2;
        this.target = target;
        this.modifier = modifier;
        this.slotA = slotA;
        this.slotB = colors;
        this.slotC = interaction;
        this.transform = transform;
        this.label = label;
        this.defaults = defaults;
        this.changed = changed;
    }

    /**
     * Every case does the same thing: it unboxes the second argument, which must be a non-null
     * Number, delegates to the typed invoke and returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        L.m_2 composer = (L.m_2) obj;
        int num = ((Number) obj2).intValue();
        switch (this.id) {
            case 0:
                invoke(composer, num);
                return kotlin.Unit.INSTANCE;
            case 1:
                invoke(composer, num);
                return kotlin.Unit.INSTANCE;
            default:
                invoke(composer, num);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Each branch passes defaults with its lowest bit set through L.s_2.n as the first int, and
     * passes changed unchanged as the second. For example, defaults 6 gives 7 as the input to
     * L.s_2.n.
     */
    public final void invoke(L.m_2 composer, int flags) {
        switch (this.id) {
            case 0: {
                w.d0_2 scope = (w.d0_2) this.target;
                S_2 enter = (S_2) this.slotB;
                T_2 exit = (T_2) this.slotC;
                String tag = (String) this.label;
                int updatedChanged = L.s_2.n(defaults | 1);
                W2.y_2.c(scope, this.slotA, this.modifier, enter, exit, tag, this.transform, composer, updatedChanged, this.changed);
                break;
            }
            case 1: {
                w.x_2 scope = (w.x_2) this.target;
                S_2 enter = (S_2) this.slotB;
                T_2 exit = (T_2) this.slotC;
                String tag = (String) this.label;
                int updatedChanged = L.s_2.n(defaults | 1);
                W2.y_2.b(scope, this.slotA, this.modifier, enter, exit, tag, this.transform, composer, updatedChanged, this.changed);
                break;
            }
            default: {
                A3 a3 = (A3) this.target;
                j3 colors = (j3) this.slotB;
                v.m_2 interaction = (v.m_2) this.slotC;
                M2.f_2 labelBlock = (M2.f_2) this.label;
                int updatedChanged3 = L.s_2.n(defaults | 1);
                y3.c(a3, this.modifier, this.slotA, colors, interaction, this.transform, labelBlock, composer, updatedChanged3, this.changed);
                break;
            }
        }
    }
}
