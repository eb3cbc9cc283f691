// Stand-in for R8's enum-unboxing helper under the name the link package imports; the same as codec.MenuIdCodec.
package util;

public final class MenuIdCodec extends codec.MenuIdCodec {
    public static int ordinal(int value) {
        return toCode(value);
    }
}
