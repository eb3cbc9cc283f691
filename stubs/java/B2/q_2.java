// Stand-in for an R8-shortened part of kotlin.collections.CollectionsKt.
package B2;

import java.util.List;

public final class q_2 {
    public static <T> List<T> u1(Iterable<? extends T> items) { return kotlin.collections.CollectionsKt.toList(items); }

    public static <T> T a1(List<? extends T> items) { return kotlin.collections.CollectionsKt.first(items); }

    private q_2() {}
}
