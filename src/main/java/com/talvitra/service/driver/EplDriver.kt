/*
 * Builds EPL labels for a printer reached over WLAN or Bluetooth. Text, barcode and QR commands
 * are buffered as strings and sent together as one label. Each element is placed at the running
 * vertical position currentY, and its x offset comes from the current alignment and the width
 * taken from the printer on connect. sendLabel runs through feedAndCut or before a bitmap: it
 * wraps the buffer in clear, width, height and print commands, sends it, then resets the buffer
 * and currentY. Bitmaps and raw bytes skip the buffer and go straight to the connection, so
 * connect must come before any sending call.
 */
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
 * EPL (Eltron/Zebra) printer driver.
 *
 * EPL is stateful — elements are accumulated, then sent as a complete label on feedAndCut().
 */
class EplDriver(private val context: Context) : PrinterDriver {

    private var connection: PrinterConnection? = null
    private var isConnected = false

    // EPL label state
    private val elements = mutableListOf<String>()
    /**
     * Vertical position in dots for the next element. It starts at 10 and goes back to 10 after
     * each sent label and on disconnect, and sendLabel sizes the label from it.
     */
    private var currentY = 10
    private var currentAlignment = Alignment.LEFT
    /**
     * Overwritten with the printer's dot width in connect and kept across disconnect. It is used
     * for centring and right alignment.
     */
    private var labelWidth = 576 // default, set from DiscoveredPrinter

    override fun connect(printer: DiscoveredPrinter) {
        connection = when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.WLAN -> {
                val host = printer.wlanHost ?: throw IllegalStateException("No WLAN host")
                TCPConnection(host, printer.wlanPort)
            }
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                val btAddress = printer.bluetoothAddress ?: throw IllegalStateException("No Bluetooth address")
                BluetoothConnection(context, btAddress)
            }
            DiscoveredPrinter.ConnectionType.USB -> {
                throw UnsupportedOperationException("USB connection: Phase 8.1")
            }
        }
        // Width and the connected flag are set only once a connection object has been built; a
        // missing host or address throws before reaching them.
        labelWidth = printer.dotWidth
        isConnected = true
        Timber.i("EplDriver: Connected to ${printer.name} (width=$labelWidth)")
    }

    override fun disconnect() {
        // Brief delay before closing the connection
        try { Thread.sleep(1000) } catch (_: Exception) {}
        try { connection?.close() } catch (e: Exception) { Timber.w(e, "EplDriver: disconnect error") }
        connection = null
        isConnected = false
        // Pending elements are dropped, not sent, and alignment is left as it was.
        elements.clear()
        currentY = 10
    }

    override fun isConnected(): Boolean = isConnected

    override fun printText(text: String, style: TextStyle) {
        // EPL font number
        val fontSize = when (style) {
            TextStyle.DOUBLE_HEIGHT, TextStyle.DOUBLE_WIDTH -> 5
            TextStyle.BOLD -> 4
            else -> 3
        }
        val widthMult = if (style == TextStyle.DOUBLE_WIDTH) 2 else 1
        val heightMult = if (style == TextStyle.DOUBLE_HEIGHT) 2 else 1
        val reverse = style == TextStyle.REVERSE

        // Approximate line spacing per style
        val lineHeight = when (style) {
            TextStyle.DOUBLE_HEIGHT -> 50
            TextStyle.DOUBLE_WIDTH -> 37
            else -> 25
        }

        // Split multi-line text
        for (line in text.split("\n")) {
            val trimmed = line.trim()
            if (trimmed.isEmpty()) {
                // A blank line adds half the style's spacing with integer division, e.g. 12 dots
                // for the default 25.
                currentY += lineHeight / 2
                continue
            }

            // Approximate character width of 12 dots
            val x = when (currentAlignment) {
                // Width is estimated at 12 dots per character: with labelWidth 576, "TOTAL"
                // centres at (576 - 60) / 2 = 258, and text wider than the label clamps to 0.
                Alignment.CENTER -> maxOf(0, (labelWidth - trimmed.length * 12) / 2)
                Alignment.RIGHT -> maxOf(0, labelWidth - trimmed.length * 12)
                else -> 0
            }
            elements.add(EplCommands.text(x, currentY, trimmed, fontSize, widthMult, heightMult, reverse))
            currentY += lineHeight
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        // Convert bitmap to EPL 1-bpp graphic format
        val width = bitmap.width
        val height = bitmap.height
        // Rounds up so a partial byte covers the end of the row, e.g. width 10 gives 2 bytes, the
        // second holding x 8 and 9 in its top bits.
        val bytesPerRow = (width + 7) / 8

        // Convert to 1-bpp bytes
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val bitmapData = ByteArrayOutputStream()
        for (y in 0 until height) {
            for (xByte in 0 until bytesPerRow) {
                // Each byte starts as all ones, and one bit, most significant first, is cleared
                // for each pixel whose weighted gray value falls below 128.
                var byteVal = 0xFF
                for (bit in 0 until 8) {
                    val x = xByte * 8 + bit
                    if (x < width) {
                        val pixel = pixels[y * width + x]
                        val gray = (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel))
                        // Threshold: dark pixels = 0 (print); light pixels and row padding = 1
                        if (gray < 128) {
                            byteVal = byteVal and (1 shl (7 - bit)).inv()
                        }
                    }
                }
                bitmapData.write(byteVal)
            }
        }

        // Flush any accumulated text elements first
        if (elements.isNotEmpty()) sendLabel()

        // The bitmap goes out as its own label, sized to the image width and its height plus 20,
        // with the graphic at the top left. currentY is not advanced.
        val cmd = ByteArrayOutputStream()
        cmd.write(EplCommands.CLEAR.toByteArray())
        cmd.write(EplCommands.labelWidth(width).toByteArray())
        cmd.write(EplCommands.labelHeight(height + 20).toByteArray())
        cmd.write(EplCommands.graphicWrite(0, 0, bytesPerRow, height).toByteArray())

        val conn = requireConnection()
        conn.send(cmd.toByteArray())
        conn.send(bitmapData.toByteArray())
        // The line break separates the raw graphic bytes from the print command.
        conn.send(("\r\n" + EplCommands.print()).toByteArray())

        Timber.d("EplDriver: printBitmap ${width}${height}")
    }

    override fun printBarcode(data: String, type: BarcodeType): Boolean {
        return try {
            // Only CENTER changes x here, at an estimated 14 dots per character; RIGHT is placed
            // at 0 like LEFT.
            val x = when (currentAlignment) {
                Alignment.CENTER -> maxOf(0, (labelWidth - data.length * 14) / 2)
                else -> 0
            }

            // Types other than these three return false without adding anything. Errors thrown
            // while building the element are logged and also give false.
            val element = when (type) {
                BarcodeType.CODE128 -> EplCommands.barcode128(x, currentY, data)
                BarcodeType.EAN13 -> EplCommands.barcodeEan13(x, currentY, data)
                BarcodeType.CODE39 -> EplCommands.barcode39(x, currentY, data)
                else -> return false
            }
            elements.add(element)
            // Each barcode reserves a fixed 100 dots of height.
            currentY += 100
            true
        } catch (e: Exception) {
            Timber.w(e, "EplDriver: barcode failed")
            false
        }
    }

    override fun printQrCode(data: String, size: Int): Boolean {
        return try {
            val x = when (currentAlignment) {
                // The code is estimated at 25 dots per size unit: size 4 is 100 dots wide, centred
                // at (576 - 100) / 2 = 238, and advances currentY by 120.
                Alignment.CENTER -> maxOf(0, (labelWidth - size * 25) / 2)
                else -> 0
            }
            elements.add(EplCommands.qrCode(x, currentY, data, size))
            currentY += size * 25 + 20
            true
        } catch (e: Exception) {
            Timber.w(e, "EplDriver: QR failed")
            false
        }
    }

    override fun feedAndCut() {
        // Does nothing when no element is buffered.
        sendLabel()
    }

    override fun printRaw(data: ByteArray) {
        // Sent at once, ahead of any elements still buffered for the next label.
        requireConnection().send(data)
    }

    override fun setAlignment(alignment: Alignment) {
        // Only elements added afterwards use it, since x is fixed when each element is buffered.
        currentAlignment = alignment
    }

    override fun setCodePage(codePage: Int) {
        // EPL doesn't have standard code page switching — use I8,codepage if needed
        Timber.d("EplDriver: setCodePage($codePage) — EPL uses I8,codepage")
    }

    /**
     * Send assembled EPL label: clear + header + elements + PRINT.
     */
    private fun sendLabel() {
        if (elements.isEmpty()) return

        val cmd = StringBuilder()
        cmd.append(EplCommands.CLEAR)
        cmd.append(EplCommands.labelWidth(labelWidth))
        // Height is the space used so far plus a 30-dot margin.
        cmd.append(EplCommands.labelHeight(currentY + 30))
        elements.forEach { cmd.append(it) }
        cmd.append(EplCommands.print())

        val bytes = cmd.toString().toByteArray(Charsets.UTF_8)
        Timber.d("EplDriver: sendLabel ${bytes.size} bytes")
        requireConnection().send(bytes)

        // The buffer and position reset only after send returns; if send throws, the elements stay
        // for a later attempt.
        elements.clear()
        currentY = 10
    }

    /**
     * Throws when connect has not run or disconnect has cleared the connection.
     */
    private fun requireConnection(): PrinterConnection =
        connection ?: throw IllegalStateException("Not connected")
}
