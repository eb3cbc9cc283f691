// Stand-in for kotlin's EmptySet under its R8-shortened name.
package B2;

import java.util.Set;

public final class u_2 {
    public static final Set<Object> a = kotlin.collections.SetsKt.emptySet();

    private u_2() {}
}
