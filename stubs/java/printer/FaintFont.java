// Stand-in for the MP-A40 SDK option that MpaDriver passes as setCharacterFormatting2's last argument
// (reverse), in its R8-unboxed form: 1 keeps it, 2 off (GS B 0), 3 on (GS B 1).
package printer;

public final class FaintFont {
    public static final int FF_OFF = 2;
    public static final int FF_ON = 3;

    private FaintFont() {}
}
