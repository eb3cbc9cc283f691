// Stand-in for the MP-A40 SDK's underline option, in the R8-unboxed form setCharacterFormatting2 takes:
// 1 keeps it, 2 off (ESC - 0), 3 on (ESC - 1).
package printer;

public final class Underline {
    public static final int UL_OFF = 2;
    public static final int UL_ON = 3;

    private Underline() {}
}
