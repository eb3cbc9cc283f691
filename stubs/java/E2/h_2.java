// Stand-in for an R8-shortened Kotlin intrinsics class; only enumEntries is left, as it hands out H2.a_2 (EnumEntries' stand-in).
package E2;

import java.util.AbstractList;

public final class h_2 {
    /** enumEntries(values): an unmodifiable list of the constants, in declaration order. */
    public static <E extends Enum<E>> kotlin.enums.EnumEntries<E> E(final E[] values) {
        final class Entries extends AbstractList<E> implements kotlin.enums.EnumEntries<E> {
            @Override public E get(int index) { return values[index]; }

            @Override public int size() { return values.length; }
        }
        return new Entries();
    }

    private h_2() {}
}
