// Stand-in for the MP-A40 SDK's bold option, in the R8-unboxed form setCharacterFormatting2 takes:
// 1 keeps it, 2 off (ESC E 0), 3 on (ESC E 1).
package printer;

public final class FontThickness {
    public static final int TK_OFF = 2;
    public static final int TK_ON = 3;

    private FontThickness() {}
}
