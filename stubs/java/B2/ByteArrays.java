// Stand-in for an R8-renamed part of kotlin.collections.ArraysKt.
package B2;

import java.util.Arrays;

public final class ByteArrays {
    public static byte[] copyOfRange(byte[] bytes, int from, int to) { return Arrays.copyOfRange(bytes, from, to); }

    private ByteArrays() {}
}
