/*
 * Builds ZPL commands as plain strings for the caller to concatenate into one label, starting with
 * LABEL_START and ending with LABEL_END. Setup commands end in CRLF. Field commands (origin, font,
 * block, barcode, data) do not, so they join on one line and FIELD_SEP closes each field.
 */
package com.talvitra.service.driver

/**
 * ZPL (Zebra Programming Language) generation utilities.
 * Used for label printers.
 */
object ZplCommands {

    // ── Control Codes ──

    const val LABEL_END = "^XZ\r\n"
    const val LABEL_START = "^XA\r\n"

    /** Field separator */
    const val FIELD_SEP = "^FS\r\n"

    // ── Label Setup ──

    fun labelHome(x: Int = 0, y: Int = 0): String = "^LH$x,$y\r\n"
    fun printWidth(width: Int): String = "^PW$width\r\n"
    fun labelLength(length: Int): String = "^LL$length\r\n"

    // ── Fields ──

    fun fieldOrigin(x: Int, y: Int): String = "^FO$x,$y"
    /**
     * No ^FS is added here, so follow the data with FIELD_SEP.
     */
    fun fieldData(data: String): String = "^FD" + data
    /**
     * A width of 0 reuses the height, so font() with its defaults gives "^A0,30,30" (square
     * glyphs).
     */
    fun font(fontChar: Char = '0', height: Int = 30, width: Int = 0): String {
        val w = if (width != 0) width else height
        return "^A$fontChar,$height,$w"
    }

    /**
     * Same width rule as font(), but ^CF sets the default font for later fields instead of one
     * field.
     */
    fun changeFont(fontChar: Char = '0', height: Int = 30, width: Int = 0): String {
        val w = if (width != 0) width else height
        return "^CF$fontChar,$height,$w"
    }

    // ── Text Rendering ──

    /** Field Block: wraps text to specified width */
    fun fieldBlock(width: Int, maxLines: Int = 1, justification: Char = 'L'): String =
        "^FB$width,$maxLines,0,$justification,0"

    // ── QR Code ──

    fun qrCode(magnification: Int = 5): String = "^BQN,2,$magnification"

    // ── Barcodes ──

    fun barcode128(height: Int = 80, showText: Char = 'Y'): String = "^BCN,$height,$showText,N,N"
    fun barcodeEan13(height: Int = 80, showText: Char = 'Y'): String = "^BEN,$height,$showText,N"
    fun barcode39(height: Int = 80, showText: Char = 'Y'): String = "^B3N,N,$height,$showText,N"
    fun barcodeDefaults(moduleWidth: Int = 2, widthRatio: Int = 3): String = "^BY$moduleWidth,${widthRatio}"

    // ── Graphics ──

    fun graphicBox(width: Int, height: Int, thickness: Int = 1): String = "^GB$width,$height,$thickness"
    /**
     * byteCount fills both size slots; bytesPerRow 10 and byteCount 200 give "^GFA,200,200,10,".
     * The graphic data is written after the trailing comma.
     */
    fun graphicField(bytesPerRow: Int, byteCount: Int): String = "^GFA,$byteCount,$byteCount,$bytesPerRow,"

    // ── Font Size Defaults ──

    object FontSize {
        /**
         * Heights in dots, passed as the height argument of font or changeFont.
         */
        const val SMALL = 20
        const val NORMAL = 30
        const val LARGE = 50
        const val XLARGE = 60
        const val LINE_HEIGHT = 35
    }
}
