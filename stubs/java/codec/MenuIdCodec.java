// Stand-in for the R8 enum-unboxing helper of the SII SDK: an unboxed enum is ordinal + 1, 0 is null.
package codec;

public class MenuIdCodec {
    public static int ordinal(int value) {
        if (value == 0) throw new NullPointerException("unboxed enum is null");
        return value - 1;
    }

    public static int decode(int value) {
        return ordinal(value);
    }

    protected MenuIdCodec() {}
}
