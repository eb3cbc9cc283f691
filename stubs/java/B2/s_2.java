// Stand-in for kotlin's EmptyList under its R8-shortened name.
package B2;

import java.util.List;

public final class s_2 {
    public static final List<Object> a = kotlin.collections.CollectionsKt.emptyList();

    private s_2() {}
}
