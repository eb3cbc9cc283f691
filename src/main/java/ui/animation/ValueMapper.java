/*
 * A one-argument lambda with twelve shared instances, MAPPER_0 to MAPPER_11, whose id selects one
 * conversion. Ids 0 and 1 return the Boolean itself. Id 2 turns a d0.r_2 into an s.s_2. Id 3
 * builds a z0_2 from MAPPER_2 and a p.w_2. Ids 4 and 5 convert between packed longs and s.q_2
 * vectors. Id 6 returns an s.e_2.p result. Ids 7 to 10 return 0, and any other id returns b_2.c.
 */
package ui.animation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import s.A0_2;
import s.o0_2;
import s.z0_2;

public final class ValueMapper extends Lambda<Object> implements Function1<Object, Object> {

    public final int id;

    public ValueMapper(int id) {
        super(1);
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0: {
                Boolean first = (Boolean) obj;
                // getClass() throws NullPointerException on a null argument, so null fails here
                // instead of being returned.
                first.getClass();
                return first;
            }
            case 1: {
                Boolean second = (Boolean) obj;
                second.getClass();
                return second;
            }
            case 2: {
                // The long is first passed through d0.r_2.a with e0.e_2.t. The results of d, h, g
                // and e then go into s.s_2 in that order.
                long color = d0.r_2.a(((d0.r_2) obj).a, e0.e_2.t);
                return new s.s_2(d0.r_2.d(color), d0.r_2.h(color), d0.r_2.g(color), d0.r_2.e(color));
            }
            case 3: {
                e0.d_2 colorSpace = (e0.d_2) obj;
                p.w_2 inverse = new p.w_2(2, colorSpace);
                z0_2 converter = A0_2.a;
                return new z0_2(ValueMapper.MAPPER_2, inverse);
            }
            case 4: {
                long packed = ((d0.M_2) obj).a;
                // The high 32 bits become the first float and the low 32 bits the second, each
                // reinterpreted as float bits. For example, 0x3F80000040000000 gives 1.0 and 2.0.
                return new s.q_2(Float.intBitsToFloat((int) (packed >> 32)), Float.intBitsToFloat((int) (packed & 4294967295L)));
            }
            case 5: {
                s.q_2 vector = (s.q_2) obj;
                return new d0.M_2(androidx.compose.ui.graphics.a_2.g(vector.a, vector.b));
            }
            case 6: {
                o0_2 segment = (o0_2) obj;
                // The segment is not read, and every call returns s.e_2.p(0.0F, null, 7).
                return s.e_2.p(0.0F, null, 7);
            }
            case 7:
                ((Number) obj).intValue();
                return Integer.valueOf(0);
            case 8:
                ((Number) obj).intValue();
                return Integer.valueOf(0);
            case 9:
                ((Number) obj).intValue();
                return Integer.valueOf(0);
            case 10:
                ((Number) obj).intValue();
                return Integer.valueOf(0);
            default: {
                // Covers id 11 and any id outside 0 to 10. The segment is not read.
                o0_2 segment = (o0_2) obj;
                return androidx.compose.animation.b_2.c;
            }
        }
    }

    public static final ValueMapper MAPPER_0 = new ValueMapper(0);
    public static final ValueMapper MAPPER_1 = new ValueMapper(1);
    public static final ValueMapper MAPPER_2 = new ValueMapper(2);
    public static final ValueMapper MAPPER_3 = new ValueMapper(3);
    public static final ValueMapper MAPPER_4 = new ValueMapper(4);
    public static final ValueMapper MAPPER_5 = new ValueMapper(5);
    public static final ValueMapper MAPPER_6 = new ValueMapper(6);
    public static final ValueMapper MAPPER_7 = new ValueMapper(7);
    public static final ValueMapper MAPPER_8 = new ValueMapper(8);
    public static final ValueMapper MAPPER_9 = new ValueMapper(9);
    public static final ValueMapper MAPPER_10 = new ValueMapper(10);
    public static final ValueMapper MAPPER_11 = new ValueMapper(11);
}
