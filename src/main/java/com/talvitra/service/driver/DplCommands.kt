package com.talvitra.service.driver

/**
 * DPL command definitions.
 * Format: \r\n line endings.
 */
object DplCommands {
    const val LABEL_START = "\u0002L\r\n" // Start label / begin new label
    const val LABEL_END = "E\r\n"          // End/print label

    /** Set density: D{level} */
    fun density(level: Int = 0) = "D$level\r\n"

    /** Set label width in dots: q{width} */
    fun labelWidth(width: Int) = "q$width\r\n"

    /** Text field: {y}{x}0000{font}{widthMult}{heightMult}{data} */
    fun text(x: Int, y: Int, data: String, font: Int = 9, widthMult: Int = 30, heightMult: Int = 30): String =
        "${"%04d".format(y)}${"%04d".format(x)}0000$font${"%03d".format(widthMult)}${"%03d".format(heightMult)}$data\r\n"

    /** Simple text: 1X11{font}0{y}{x}{data} */
    fun simpleText(x: Int, y: Int, data: String, font: Int = 2): String =
        "1X11${"%04d".format(font)}0${"%04d".format(y)}${"%04d".format(x)}$data\r\n"

    /** Line record: 1X11000{y}{x}L{length}{height} */
    fun line(x: Int, y: Int, length: Int, height: Int, width: Int = 1): String =
        "1X11000${"%04d".format(y)}${"%04d".format(x)}L${"%03d".format(length)}${"%03d".format(height)}\r\n"

    /** Barcode: 1e{width}0020{height}{y}{x}{data} (Code 128) */
    fun barcode128(x: Int, y: Int, data: String, height: Int = 80, width: Int = 2): String =
        "1e${"%04d".format(width)}0020${"%04d".format(height)}${"%04d".format(y)}${"%04d".format(x)}$data\r\n"

    /** Barcode Code 39: 1a{width}0020{height}{y}{x}{data} */
    fun barcode39(x: Int, y: Int, data: String, height: Int = 80, width: Int = 2): String =
        "1a${"%04d".format(width)}0020${"%04d".format(height)}${"%04d".format(y)}${"%04d".format(x)}$data\r\n"

    /** QR Code: 1W1e{size}0000{y}{x}{data} */
    fun qrCode(x: Int, y: Int, data: String, size: Int = 5): String =
        "1W1e${"%04d".format(size)}0000${"%04d".format(y)}${"%04d".format(x)}$data\r\n"

    /** Bitmap graphic: GW{y}{x}{widthBytes}{height} */
    fun graphicWrite(x: Int, y: Int, widthBytes: Int, height: Int): String =
        "GW${"%04d".format(y)}${"%04d".format(x)}${"%04d".format(widthBytes)}${"%04d".format(height)}"

    /** Speed: S{speed} (0-6) */
    fun speed(s: Int) = "S${s.coerceIn(0, 6)}\r\n"

    /** Heat/temperature: H{temp} (0-30) */
    fun heat(temp: Int) = "H${temp.coerceIn(0, 30)}\r\n"

    /** Font sizes in DPL */
    object FontSize {
        /**
         * This is the vertical step in dots that DplDriver adds per text line.
         */
        const val LINE_HEIGHT = 35
    }
}
