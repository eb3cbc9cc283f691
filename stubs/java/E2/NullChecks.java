// Stand-in for an R8-renamed Kotlin intrinsics class. Note the argument order: (name, value).
package E2;

public final class NullChecks {
    public static void checkNotNullParameter(String name, Object value) { h_2.p(name, value); }

    public static void checkNotNullExpressionValue(String expression, Object value) { h_2.o(expression, value); }

    public static void checkNotNull(Object value) { h_2.m(value); }

    private NullChecks() {}
}
