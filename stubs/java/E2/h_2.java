// Stand-in for an R8-shortened Kotlin intrinsics class. Note the argument order: (name, value).
package E2;

import java.util.AbstractList;

public final class h_2 {
    /** checkNotNullParameter(value, name). */
    public static void p(String name, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /** checkNotNullExpressionValue(value, expression). */
    public static void o(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void m(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static boolean i(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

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
