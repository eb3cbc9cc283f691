package com.talvitra.service.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.talvitra.service.connection.BluetoothConnection
import com.talvitra.service.connection.PrinterConnection
import com.talvitra.service.connection.TCPConnection
import com.talvitra.service.discovery.DiscoveredPrinter

import timber.log.Timber

import java.io.ByteArrayOutputStream

/**
 * Zebra CPCL driver.
 *
 * Implements the [PrinterDriver] interface using CPCL commands.
 *
 * CPCL uses a label-based model where commands define text, barcodes,
 * and graphics in a layout area, then submit the entire label at once
 * with the `FORM` and `PRINT` commands.
 *
 * Supported content types:
 * - Text: built-in fonts
 * - Barcodes: Code 128, Code 39, EAN-13
 * - QR Codes: Native CPCL B QR command
 * - Bitmaps: Raw bit-packed data via CG header
 */
class CpclDriver(private val context: Context) : PrinterDriver {

    /**
     * Commands collect in elements until sendLabel wraps them into one label. currentY is the Y in
     * dots for the next element; it starts at 10 and returns to 10 after each sent label and on
     * disconnect.
     */
    private var connection: PrinterConnection? = null
    private var currentAlignment: Alignment = Alignment.LEFT
    private val elements = mutableListOf<String>()
    private var currentY = 10
    private var isConnected = false
    private var labelWidth = 576

    /**
     * A missing Bluetooth address or WLAN host throws IllegalStateException. USB always throws
     * UnsupportedOperationException.
     */
    override fun connect(printer: DiscoveredPrinter) {
        connection = when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.BLUETOOTH ->
                BluetoothConnection(context, printer.bluetoothAddress
                    ?: throw IllegalStateException("No Bluetooth address"))
            DiscoveredPrinter.ConnectionType.WLAN ->
                TCPConnection(printer.wlanHost ?: throw IllegalStateException("No WLAN host"),
                    printer.wlanPort)
            DiscoveredPrinter.ConnectionType.USB ->
                throw UnsupportedOperationException("USB connection: Phase 8.1")
        }
        // These lines are reached only if a connection object was built, so a failed connect
        // leaves labelWidth and isConnected unchanged.
        labelWidth = printer.dotWidth
        isConnected = true
        Timber.i("CpclDriver: Connected to ${printer.name} (width=$labelWidth)")
    }

    override fun disconnect() {
        // The one-second wait always runs before close. Any exception, including interruption, is
        // swallowed so that close still happens.
        try { Thread.sleep(1000) } catch (_: Exception) {}
        try {
            connection?.close()
        } catch (e: Exception) {
            Timber.w(e, "CpclDriver: disconnect error")
        }
        // State is reset even if close failed. Buffered elements are discarded, not printed.
        connection = null
        isConnected = false
        elements.clear()
        currentY = 10
    }

    override fun isConnected(): Boolean = isConnected

    /**
     * Bold and magnification persist on the printer, so each call brackets its lines with an on
     * command and a matching reset. For example, "A\n\nB" in normal style starting at y=10 puts A
     * at 10, the blank line adds 15, B lands at 55, and currentY ends at 85.
     */
    override fun printText(text: String, style: TextStyle) {
        // Apply style
        when (style) {
            TextStyle.BOLD -> elements.add(CpclCommands.BOLD_ON)
            TextStyle.DOUBLE_HEIGHT -> elements.add(CpclCommands.setMag(1, 2))
            TextStyle.DOUBLE_WIDTH -> elements.add(CpclCommands.setMag(2, 1))
            else -> {}
        }

        // Determine line height based on style
        val lineHeight = when (style) {
            TextStyle.DOUBLE_HEIGHT -> CpclCommands.Font.LINE_HEIGHT * 2
            else -> CpclCommands.Font.LINE_HEIGHT
        }

        // Print each line at current Y position
        val lines = text.split("\n")
        for (line in lines) {
            // Whitespace-only lines count as blank and emit no TEXT command.
            val trimmed = line.trim()
            if (trimmed.isNotEmpty()) {
                // X is always 0; horizontal placement comes only from the alignment commands.
                elements.add(CpclCommands.text(0, currentY, trimmed))
                currentY += lineHeight
            } else {
                currentY += lineHeight / 2  // blank line = half spacing
            }
        }

        // Reset style
        when (style) {
            TextStyle.BOLD -> elements.add(CpclCommands.BOLD_OFF)
            TextStyle.DOUBLE_HEIGHT, TextStyle.DOUBLE_WIDTH -> elements.add(CpclCommands.MAG_RESET)
            else -> {}
        }
    }

    /**
     * Packs one bit per pixel, with the most significant bit leftmost and a set bit meaning dark.
     * Luminance uses the 0.299/0.587/0.114 weights, and alpha is not read. Width 10 gives
     * widthBytes 2, and the last 6 bits of each row stay 0.
     */
    override fun printBitmap(bitmap: Bitmap) {
        val width = bitmap.width
        val height = bitmap.height
        val widthBytes = (width + 7) / 8

        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // Build bit-packed raw bitmap data
        val bitmapData = ByteArrayOutputStream()
        for (y in 0 until height) {
            for (xByte in 0 until widthBytes) {
                var byteVal = 0
                for (bit in 0 until 8) {
                    val x = xByte * 8 + bit
                    if (x < width) {
                        val pixel = pixels[y * width + x]
                        val luminance = 0.299 * Color.red(pixel) +
                                0.587 * Color.green(pixel) +
                                0.114 * Color.blue(pixel)
                        if (luminance < 128) {
                            byteVal = byteVal or (1 shl (7 - bit))
                        }
                    }
                }
                bitmapData.write(byteVal)
            }
        }

        // Flush text buffer first — bitmap as standalone label
        if (elements.isNotEmpty()) sendLabel()

        // Build CPCL bitmap label: labelStart + CG header + raw data + FORM + PRINT
        val output = StringBuilder()
        // The height comes from the bitmap alone, and currentY is not changed.
        output.append(CpclCommands.labelStart(height + 20))  // label height = bitmap + padding
        output.append(CpclCommands.cgHeader(widthBytes, height, 0, 0))
        // The CG header ends in a space with no line break, so the raw bytes must follow
        // immediately. The CRLF before FORM terminates the data.
        val header = output.toString().toByteArray(Charsets.UTF_8)

        val conn = requireConnection()
        conn.send(header)
        // The pixel bytes are sent as-is. Passing them through a UTF-8 string would alter values
        // of 0x80 and above.
        conn.send(bitmapData.toByteArray())
        conn.send("\r\nFORM\r\nPRINT\r\n".toByteArray(Charsets.UTF_8))

        Timber.d("CpclDriver: printBitmap ${width}x${height} → ${bitmapData.size()} bytes")
    }

    override fun printBarcode(data: String, type: BarcodeType): Boolean {
        return try {
            val x = 0
            elements.add(CpclCommands.BARCODE_TEXT_ON)
            when (type) {
                BarcodeType.CODE128 -> elements.add(CpclCommands.barcode128(x, currentY, data))
                BarcodeType.CODE39  -> elements.add(CpclCommands.barcode39(x, currentY, data))
                BarcodeType.EAN13   -> elements.add(CpclCommands.barcodeEan13(x, currentY, data))
                else -> return false
            }
            elements.add(CpclCommands.BARCODE_TEXT_OFF)
            // 100 covers the default bar height of 80 plus the human-readable line.
            currentY += 100  // Barcode height + text
            true
        } catch (e: Exception) {
            Timber.w(e, "CpclDriver: barcode failed")
            false
        }
    }

    override fun printQrCode(data: String, size: Int): Boolean {
        return try {
            elements.add(CpclCommands.qrCode(0, currentY, data, size))
            // For example, size 6 advances Y by 170 dots.
            currentY += size * 25 + 20  // approximate height based on size + padding
            true
        } catch (e: Exception) {
            Timber.w(e, "CpclDriver: QR failed")
            false
        }
    }

    /**
     * Bypasses the element buffer, so these bytes reach the printer before anything still
     * buffered.
     */
    override fun printRaw(data: ByteArray) {
        requireConnection().send(data)
    }

    override fun feedAndCut() {
        sendLabel()
    }

    override fun setAlignment(alignment: Alignment) {
        currentAlignment = alignment
        val align = when (alignment) {
            Alignment.LEFT -> "LEFT\r\n"
            Alignment.CENTER -> "CENTER\r\n"
            Alignment.RIGHT -> "RIGHT\r\n"
        }
        // Affects only the elements added after it in the current label.
        elements.add(align)
    }

    /**
     * No code page setting in CPCL — UTF-8 is always used.
     * Accepts the parameter for interface compatibility but ignores it.
     */
    override fun setCodePage(codePage: Int) {
        Timber.d("CpclDriver: setCodePage($codePage) ignored (CPCL uses UTF-8)")
    }

    /**
     * Send the accumulated CPCL label commands as a complete print job.
     *
     * Wraps elements in labelStart + FORM + PRINT, sends to printer,
     * then clears the element buffer.
     */
    private fun sendLabel() {
        // A buffer holding only blank lines is empty, so nothing is sent and currentY keeps its
        // advanced value.
        if (elements.isEmpty()) return

        // For example, currentY 85 gives a label height of 115.
        val labelHeight = currentY + 30  // content + trailing padding

        // Build full label command string and send it as one ByteArray
        val fullLabel = buildString {
            append(CpclCommands.labelStart(labelHeight))
            elements.forEach { append(it) }
            append("FORM\r\n")
            append("PRINT\r\n")
        }.toByteArray(Charsets.UTF_8)

        Timber.d("CpclDriver: sendLabel ${fullLabel.size} bytes (height=$labelHeight)")

        // If send throws, elements and currentY are kept, and a later call resends the same label.
        requireConnection().send(fullLabel)

        elements.clear()
        currentY = 10  // reset Y for next label
    }

    private fun requireConnection(): PrinterConnection {
        return connection ?: throw IllegalStateException("Not connected")
    }
}
