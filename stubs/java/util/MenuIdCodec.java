// Stand-in for R8's enum-unboxing helper: an unboxed enum value is its ordinal + 1, and 0 is null.
// toCode, decode and ordinal are the same call under the names the callers use.
package util;

public final class MenuIdCodec {
    public static int toCode(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int decode(int value) {
        return toCode(value);
    }

    public static int ordinal(int value) {
        return toCode(value);
    }

    private MenuIdCodec() {}
}
