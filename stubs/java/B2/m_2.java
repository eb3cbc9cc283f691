// Stand-in for an R8-shortened part of kotlin.collections (collectionSizeOrDefault, copyOfRange).
package B2;

import java.util.Arrays;
import java.util.Collection;

public final class m_2 {
    public static int B0(Iterable<?> items) { return items instanceof Collection ? ((Collection<?>) items).size() : 10; }

    public static byte[] H0(byte[] bytes, int from, int to) { return Arrays.copyOfRange(bytes, from, to); }

    private m_2() {}
}
