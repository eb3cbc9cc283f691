/*
 * Enumerates the 2D code modes (QR models, Data Matrix sizes, MaxiCode variants, PDF417 forms and
 * none). Each constant passes a width, a height and a type number to the constructor, and the type
 * number groups the modes: 1 for QR, 2 for every Data Matrix size, 3 to 6 for the MaxiCode modes,
 * 7 for PDF417 and 0 for none.
 */
package app.printer;

public enum BarcodeMode {
    /**
     * QR modes pass -1 for both width and height, as do MaxiCode, PDF417 and NONE; only Data
     * Matrix modes carry real sizes.
     */
    MODE_2DCODE_QR_CODE_MODEL1 (-1, -1, 1),
    MODE_2DCODE_QR_CODE_MODEL2 (-1, -1, 1),

    /** Square. */
    MODE_2DCODE_DATA_MATRIX_10_10 (10, 10, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_12_12 (12, 12, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_14_14 (14, 14, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_16_16 (16, 16, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_18_18 (18, 18, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_20_20 (20, 20, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_22_22 (22, 22, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_24_24 (24, 24, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_26_26 (26, 26, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_32_32 (32, 32, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_36_36 (36, 36, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_40_40 (40, 40, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_44_44 (44, 44, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_48_48 (48, 48, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_52_52 (52, 52, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_64_64 (64, 64, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_72_72 (72, 72, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_80_80 (80, 80, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_88_88 (88, 88, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_96_96 (96, 96, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_104_104 (104, 104, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_120_120 (120, 120, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_132_132 (132, 132, 2),
    /** Square. */
    MODE_2DCODE_DATA_MATRIX_144_144 (144, 144, 2),
    /** Rectangle. */
    MODE_2DCODE_DATA_MATRIX_8_18 (8, 18, 2),
    /** Rectangle. */
    MODE_2DCODE_DATA_MATRIX_8_32 (8, 32, 2),
    /** Rectangle. */
    MODE_2DCODE_DATA_MATRIX_12_26 (12, 26, 2),
    /** Rectangle. */
    MODE_2DCODE_DATA_MATRIX_12_36 (12, 36, 2),
    /** Rectangle. */
    MODE_2DCODE_DATA_MATRIX_16_36 (16, 36, 2),
    /** Rectangle. */
    MODE_2DCODE_DATA_MATRIX_16_48 (16, 48, 2),
    /**
     * The automatic Data Matrix mode passes 0 for both sides, which sets it apart from the fixed
     * square and rectangle sizes above and from the -1 used by the other kinds.
     */
    MODE_2DCODE_DATA_MATRIX_AUTO (0, 0, 2),

    /**
     * Unlike the two QR models and the two PDF417 forms, each MaxiCode mode passes its own type
     * number, from 3 for mode 2 up to 6 for mode 5.
     */
    MODE_2DCODE_MAXI_CODE_2 (-1, -1, 3),
    MODE_2DCODE_MAXI_CODE_3 (-1, -1, 4),
    MODE_2DCODE_MAXI_CODE_4 (-1, -1, 5),
    MODE_2DCODE_MAXI_CODE_5 (-1, -1, 6),
    MODE_2DCODE_PDF417_STANDARD (-1, -1, 7),
    MODE_2DCODE_PDF417_COMPACT (-1, -1, 7),
    /**
     * NONE is the only constant with type number 0.
     */
    MODE_2DCODE_NONE (-1, -1, 0),
    ;

    BarcodeMode(int width, int height, int barcodeType) {
    }
}
