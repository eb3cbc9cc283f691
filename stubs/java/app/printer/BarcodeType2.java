// Stand-in for the MP-A40 SDK's 1D barcode types: the GS k m symbology code (function B), the data check
// BarcodeUtil.isValidData applies (1 digits, 2 Code 39 set, 3 ASCII, 4 any, 5 Codabar, 6 Code 93 set), the
// allowed data length, and the bar height that PrinterManager.printBarcode2 derives for the GS1 DataBar
// types (ordinals 11 to 14).
package app.printer;

public enum BarcodeType2 {
    TYPE_BARCODE_UPC_A(65, 1, 11, 12),
    TYPE_BARCODE_UPC_E(66, 1, 6, 12),
    TYPE_BARCODE_JAN13(67, 1, 12, 13),
    TYPE_BARCODE_JAN8(68, 1, 7, 8),
    TYPE_BARCODE_CODE39(69, 2, 1, 255),
    TYPE_BARCODE_ITF(70, 1, 2, 255),
    TYPE_BARCODE_CODABAR(71, 5, 2, 255),
    TYPE_BARCODE_CODE93(72, 6, 1, 255),
    TYPE_BARCODE_CODE128(73, 3, 1, 255),
    TYPE_BARCODE_JAN13_ADDON2(67, 1, 14, 15),
    TYPE_BARCODE_JAN13_ADDON5(67, 1, 17, 18),
    TYPE_BARCODE_GS1_DATABAR_OMNIDIRECTIONAL(75, 1, 13, 13),
    TYPE_BARCODE_GS1_DATABAR_TRUNCATED(76, 1, 13, 13),
    TYPE_BARCODE_GS1_DATABAR_LIMITED(77, 1, 13, 13),
    TYPE_BARCODE_GS1_DATABAR_EXPANDED(78, 4, 2, 255),
    ;

    public static final String TAG = BarcodeType2.class.getSimpleName();

    public final int code;
    public final int dataType;
    public final int minLength;
    public final int maxLength;
    public int moduleHeight;

    BarcodeType2(int code, int dataType, int minLength, int maxLength) {
        this.code = code;
        this.dataType = dataType;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }
}
