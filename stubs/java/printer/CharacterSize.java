// Stand-in for the MP-A40 SDK's character scale options, in the R8-unboxed form that
// app.printer.PrinterManager.setCharacterFormatting2 takes: ordinal + 1, where 1 keeps the current scale
// and 2.. are 1x.. (GS ! nibble = value - 2).
package printer;

public final class CharacterSize {
    public static final int CS_HEIGHT_1X = 2;
    public static final int CS_HEIGHT_2X = 3;
    public static final int CS_WIDTH_1X = 2;
    public static final int CS_WIDTH_2X = 3;

    private CharacterSize() {}
}
