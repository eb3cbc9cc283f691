// Stand-in for the MP-A40 SDK's 2D-code type constants; the values are app.printer.Type2DCode's.
package app.printer;

public final class Type2DCodeConstants {
    public static final Type2DCode TYPE_2DCODE_QR_CODE = Type2DCode.TYPE_2DCODE_QR_CODE;

    private Type2DCodeConstants() {}
}
