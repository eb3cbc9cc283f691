/*
 * A three-argument lambda that measures the measurable with the given constraints and returns a
 * layout of a chosen size. When scope.G() is true and block returns false for density.c's current
 * value, the size is zero. Otherwise the size is the measured a and b packed by B2.x_2.e.
 * Placement is handed to an x_2 built from the measured result.
 */
package ui.animation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.animation.x_2;

import s.u0_2;

public final class OffsetMapper extends Lambda<Object> implements M2.f_2 {

    public final Function1<Object, Object> block;

    public final u0_2 density;

    public OffsetMapper(Function1<Object, Object> block, u0_2 density) {
        super(3);
        this.block = block;
        this.density = density;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        p0.M_2 scope = (p0.M_2) obj;
        p0.J_2 measurable = (p0.J_2) obj2;
        long constraints = ((K0.a_2) obj3).a;
        p0.Z_2 reader = measurable.a(constraints);

        long size;
        if (scope.G()) {
            Object value = density.c.getValue();
            if (!(Boolean) block.invoke(value)) {
                size = 0L;
            } else {
                size = B2.x_2.e(reader.a, reader.b);
            }
        } else {
            size = B2.x_2.e(reader.a, reader.b);
        }

        // The size long holds the width in the high 32 bits and the height in the low 32. For
        // example, 0x0000006400000032 gives width 100 and height 50.
        int width = (int) (size >> 32);
        int height = (int) (size & 4294967295L);

        x_2 layoutBlock = new x_2(reader, 1);
        return scope.o(width, height, B2.t_2.a, layoutBlock);
    }
}
