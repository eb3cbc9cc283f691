package com.talvitra.service.driver

/**
 * Zebra CPCL command constants and builders.
 *
 * Print job structure:
 * ```
 * ! OFFSET XDPI YDPI HEIGHT QUANTITY\r\n
 * [element commands]\r\n
 * FORM\r\n
 * PRINT\r\n
 * ```
 */
object CpclCommands {

    // ==================== Job Control ====================

    /**
     * Start a CPCL label job.
     *
     * @param height Label height in dots.
     * @param offset Label offset in dots (default 0).
     * @param xdpi Horizontal DPI (default 200).
     * @param ydpi Vertical DPI (default 200).
     * @param quantity Number of copies to print.
     * @return The command string.
     */
    fun labelStart(
        height: Int,
        offset: Int = 0,
        xdpi: Int = 200,
        ydpi: Int = 200,
        quantity: Int = 1
    ): String =
        "! $offset $xdpi $ydpi $height $quantity\r\n"

    /** End page formatting. */
    const val FORM = "FORM\r\n"

    /** Start printing the formatted label. */
    const val PRINT = "PRINT\r\n"

    // ==================== Text ====================

    /**
     * Normal horizontal text using built-in font.
     *
     * @param x X position in dots.
     * @param y Y position in dots.
     * @param text Text content.
     * @param font Font identifier.
     * @param size Size value (0 = normal).
     */
    fun text(x: Int, y: Int, text: String, font: Int = 4, size: Int = 0): String =
        "TEXT $font $size $x $y $text\r\n"

    /** Vertical text. */
    fun vtext(x: Int, y: Int, text: String, font: Int = 4, size: Int = 0): String =
        "VTEXT $font $size $x $y $text\r\n"

    /** Set text magnification. */
    fun setMag(horizontal: Int, vertical: Int): String =
        "SETMAG $horizontal $vertical\r\n"

    /** Reset magnification to normal. */
    const val MAG_RESET = "SETMAG 1 1\r\n"

    /** Enable bold. */
    const val BOLD_ON = "SETBOLD 1\r\n"

    /** Disable bold. */
    const val BOLD_OFF = "SETBOLD 0\r\n"

    // ==================== Barcode ====================

    /**
     * Code 128 barcode.
     *
     * @param x X position in dots.
     * @param y Y position in dots.
     * @param data Barcode data.
     * @param narrowBar Width of narrow bars.
     * @param ratio Wide:narrow ratio value.
     * @param height Barcode height in dots.
     */
    fun barcode128(
        x: Int,
        y: Int,
        data: String,
        narrowBar: Int = 1,
        ratio: Int = 1,
        height: Int = 80
    ): String =
        "BARCODE 128 $narrowBar $ratio $height $x $y $data\r\n"

    /** Code 39 barcode. */
    fun barcode39(
        x: Int,
        y: Int,
        data: String,
        narrowBar: Int = 1,
        ratio: Int = 1,
        height: Int = 80
    ): String =
        "BARCODE 39 $narrowBar $ratio $height $x $y $data\r\n"

    /** EAN-13 barcode. */
    fun barcodeEan13(
        x: Int,
        y: Int,
        data: String,
        narrowBar: Int = 1,
        ratio: Int = 1,
        height: Int = 80
    ): String =
        "BARCODE EAN13 $narrowBar $ratio $height $x $y $data\r\n"

    /** Human-readable text below barcode. */
    const val BARCODE_TEXT_ON = "BARCODE-TEXT 7 0 5\r\n"

    /** Disable barcode human-readable text. */
    const val BARCODE_TEXT_OFF = "BARCODE-TEXT OFF\r\n"

    // ==================== QR Code ====================

    /**
     * CPCL QR code via the `B QR` command.
     *
     * @param x X position in dots.
     * @param y Y position in dots.
     * @param data QR content.
     * @param cellSize Size of each cell (default 6).
     */
    fun qrCode(x: Int, y: Int, data: String, cellSize: Int = 6): String =
        "B QR $x $y M 2 U $cellSize\r\nMA,$data\r\nENDQR\r\n"

    // ==================== Graphics ====================

    /**
     * Rectangle (unfilled box).
     *
     * @param x0 Top-left X.
     * @param y0 Top-left Y.
     * @param x1 Bottom-right X.
     * @param y1 Bottom-right Y.
     * @param width Line thickness in dots.
     */
    fun box(x0: Int, y0: Int, x1: Int, y1: Int, width: Int = 1): String =
        "BOX $x0 $y0 $x1 $y1 $width\r\n"

    /** Horizontal or vertical line. */
    fun line(x0: Int, y0: Int, x1: Int, y1: Int, width: Int = 1): String =
        "LINE $x0 $y0 $x1 $y1 $width\r\n"

    /** Inverse line. */
    fun inverseLine(x0: Int, y0: Int, x1: Int, y1: Int, width: Int = 1): String =
        "INVERSE-LINE $x0 $y0 $x1 $y1 $width\r\n"

    // ==================== Bitmap ====================

    /**
     * CG graphics header for bitmap printing.
     *
     * Raw bitmap bytes are sent right after this header.
     *
     * @param width Width in bytes (pixels / 8).
     * @param height Height in dots.
     * @param x X position in dots.
     * @param y Y position in dots.
     */
    fun cgHeader(width: Int, height: Int, x: Int, y: Int): String =
        "CG $width $height $x $y "

    // ==================== Alignment ====================

    const val ALIGN_LEFT = "LEFT\r\n"
    /**
     * These justification commands apply to the elements that follow them within the same label.
     * CpclDriver.setAlignment builds the same strings inline.
     */
    const val ALIGN_CENTER = "CENTER\r\n"
    const val ALIGN_RIGHT = "RIGHT\r\n"

    // ==================== Font Constants ====================

    /** CPCL font identifiers. */
    object Font {
        /**
         * Pass these as the font argument of text() and vtext(). Those builders default to 4,
         * which is FONT_4.
         */
        const val FONT_0 = 0
        const val FONT_1 = 1
        const val FONT_2 = 2
        const val FONT_4 = 4
        const val FONT_5 = 5
        const val FONT_7 = 7

        /** Line height in dots for the default font. */
        const val LINE_HEIGHT = 30
    }
}
