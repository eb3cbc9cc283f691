// Stand-in for an R8-shortened part of kotlin.collections (listOf, setOf).
package G;

import java.util.List;
import java.util.Set;

public final class a_2 {
    @SafeVarargs
    public static <T> List<T> V(T... items) { return kotlin.collections.CollectionsKt.listOf(items); }

    public static <T> List<T> U(T item) { return kotlin.collections.CollectionsKt.listOf(item); }

    @SafeVarargs
    public static <T> Set<T> p0(T... items) { return kotlin.collections.SetsKt.setOf(items); }

    private a_2() {}
}
