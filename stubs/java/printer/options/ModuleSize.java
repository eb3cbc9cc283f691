// Stand-in for the SII SDK's module-size option, one enum for barcode module widths (value = GS w n) and QR
// module sizes (value = dots). The drivers switch on ordinal(): 0-4 are barcode widths, 12-26 QR sizes
// (only those up to the sizes called are written).
// The SDK's constants at ordinals 5-11 are not known; their places are held so the QR sizes keep theirs.
package printer.options;

public enum ModuleSize {
    BARCODE_MODULE_WIDTH_2(2),
    BARCODE_MODULE_WIDTH_3(3),
    BARCODE_MODULE_WIDTH_4(4),
    BARCODE_MODULE_WIDTH_5(5),
    BARCODE_MODULE_WIDTH_6(6),
    UNKNOWN_5(0),
    UNKNOWN_6(0),
    UNKNOWN_7(0),
    UNKNOWN_8(0),
    UNKNOWN_9(0),
    UNKNOWN_10(0),
    UNKNOWN_11(0),
    QR_MODULE_SIZE_1(1),
    QR_MODULE_SIZE_2(2),
    QR_MODULE_SIZE_3(3),
    QR_MODULE_SIZE_4(4),
    QR_MODULE_SIZE_5(5);

    public final int value;

    ModuleSize(int value) {
        this.value = value;
    }
}
