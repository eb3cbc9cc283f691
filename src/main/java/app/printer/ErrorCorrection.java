/*
 * Lists the error correction levels for 2D codes, each passing one byte to the constructor: the
 * level letter for QR and the level number 0 to 8 for PDF417.
 */
package app.printer;

/**
 * 2D code error correction levels
 */
public enum ErrorCorrection {
    ERR_CORRECTION_2DCODE_QR_CODE_L ((byte) 'L'),
    ERR_CORRECTION_2DCODE_QR_CODE_M ((byte) 'M'),
    ERR_CORRECTION_2DCODE_QR_CODE_Q ((byte) 'Q'),
    ERR_CORRECTION_2DCODE_QR_CODE_H ((byte) 'H'),
    ERR_CORRECTION_2DCODE_PDF417_0 ((byte) 0),
    ERR_CORRECTION_2DCODE_PDF417_1 ((byte) 1),
    ERR_CORRECTION_2DCODE_PDF417_2 ((byte) 2),
    ERR_CORRECTION_2DCODE_PDF417_3 ((byte) 3),
    ERR_CORRECTION_2DCODE_PDF417_4 ((byte) 4),
    ERR_CORRECTION_2DCODE_PDF417_5 ((byte) 5),
    ERR_CORRECTION_2DCODE_PDF417_6 ((byte) 6),
    ERR_CORRECTION_2DCODE_PDF417_7 ((byte) 7),
    ERR_CORRECTION_2DCODE_PDF417_8 ((byte) 8),
    /**
     * Passes the same byte, 0, as PDF417 level 0.
     */
    ERR_CORRECTION_2DCODE_NONE ((byte) 0),
    ;

    ErrorCorrection(byte errorLevel) {
    }
}
