/*
 * Builds EPL command strings, each a single record ending in CRLF, except graphicWrite, which ends
 * in a comma so raw bitmap bytes can follow it. Text data is escaped for backslashes and quotes,
 * while barcode and QR data is inserted between quotes unchanged.
 */
package com.talvitra.service.driver

/**
 * EPL (Eltron Printer Language) command definitions.
 *
 * Sent with \r\n line endings.
 */
object EplCommands {
    const val CLEAR = "N\r\n"
    fun labelWidth(width: Int) = "q$width\r\n"
    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
     * doubled again: a"b becomes a\"b.
     */
    fun text(x: Int, y: Int, data: String, font: Int = 3, xMul: Int = 1, yMul: Int = 1, reverse: Boolean = false): String =
        "A$x,$y,0,$font,$xMul,$yMul,${if (reverse) "R" else "N"},\"${data.replace("\\", "\\\\").replace("\"", "\\\"")}\"\r\n"
    /**
     * The three barcode builders differ only in the fourth field: 1, 3 or E30.
     */
    fun barcode128(x: Int, y: Int, data: String, height: Int = 80): String =
        "B${x},${y},0,1,2,6,$height,B,\"${data}\"\r\n"
    fun barcode39(x: Int, y: Int, data: String, height: Int = 80): String =
        "B${x},${y},0,3,2,6,$height,B,\"${data}\"\r\n"
    fun barcodeEan13(x: Int, y: Int, data: String, height: Int = 80): String =
        "B${x},${y},0,E30,2,6,$height,B,\"${data}\"\r\n"
    fun qrCode(x: Int, y: Int, data: String, size: Int = 5): String =
        "b${x},${y},Q,s${size},\"${data}\"\r\n"
    fun lineOrBox(x: Int, y: Int, width: Int, height: Int): String =
        "LO${x},${y},${width},${height}\r\n"
    fun graphicWrite(x: Int, y: Int, widthBytes: Int, height: Int): String =
        "GW${x},${y},${widthBytes},${height},"
    fun print(copies: Int = 1): String =
        "P${copies}\r\n"
    /**
     * The gap defaults to 24 when only the height is given.
     */
    fun labelHeight(height: Int, gap: Int = 24): String =
        "Q${height},${gap}\r\n"
    object FontSize {
        const val LINE_HEIGHT = 25
    }
}
