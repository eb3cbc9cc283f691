// Stand-in for the SII SDK's 1D barcode symbology: value is the GS k m byte. The drivers switch on
// ordinal() (7 takes Code 93 symbol values, 8 Code 128 ones), so the order is that of m = 65..73.
package printer.options;

public enum BarcodeSymbol {
    BARCODE_SYMBOL_UPC_A(65),
    BARCODE_SYMBOL_UPC_E(66),
    BARCODE_SYMBOL_JAN13(67),
    BARCODE_SYMBOL_JAN8(68),
    BARCODE_SYMBOL_CODE39(69),
    BARCODE_SYMBOL_ITF(70),
    BARCODE_SYMBOL_CODABAR(71),
    BARCODE_SYMBOL_CODE93(72),
    BARCODE_SYMBOL_CODE128(73);

    public final int value;

    BarcodeSymbol(int value) {
        this.value = value;
    }
}
