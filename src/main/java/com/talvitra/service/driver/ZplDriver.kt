/*
 * Collects text, barcode and QR fields as ZPL strings in the elements list, each placed at a
 * running Y position (currentY) under the current alignment, and sends them together as one ^XA
 * ... ^XZ label over a TCP or Bluetooth connection when feedAndCut is called. connect must come
 * first, because every send goes through requireConnection and labelWidth is taken from the
 * printer. printBitmap first flushes any pending fields as their own label and then sends the
 * image as a separate label. disconnect clears the buffer and the Y position but keeps the
 * alignment and width.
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

/**
 * Zebra ZPL Printer Driver.
 *
 * Text, barcode and QR elements are collected and sent as one ^XA ... ^XZ label
 * on feedAndCut(). printBitmap sends ^GFA as an independent ZPL label.
 */
class ZplDriver(private val context: Context) : PrinterDriver {

    private var connection: PrinterConnection? = null
    private var connected = false
    private val elements = mutableListOf<String>()
    private var currentY = 10          // current Y position in dots (for stacking elements)
    private var currentAlignment = Alignment.LEFT
    private var labelWidth = 576       // dots — set from the printer on connect

    override fun connect(printer: DiscoveredPrinter) {
        connection = when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.WLAN -> {
                val host = printer.wlanHost ?: throw IllegalStateException("No WLAN host")
                TCPConnection(host, printer.wlanPort)
            }
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                val addr = printer.bluetoothAddress ?: throw IllegalStateException("No Bluetooth address")
                BluetoothConnection(context, addr)
            }
            DiscoveredPrinter.ConnectionType.USB -> {
                // This throws before labelWidth and connected are set, so a USB printer leaves the
                // earlier state as it was.
                throw UnsupportedOperationException("USB connection: Phase 8.1")
            }
        }
        // labelWidth sets the width of every text block, the centring and right-alignment
        // arithmetic, and the ^PW value in sendLabel.
        labelWidth = printer.dotWidth
        connected = true
        Timber.i("ZplDriver: Connected to ${printer.name} (width=$labelWidth)")
    }

    override fun disconnect() {
        // Short pause before closing the connection
        try {
            // This blocks the calling thread for one second before closing, and any exception from
            // the sleep is ignored.
            Thread.sleep(1000)
        } catch (e: Exception) {
        }
        try {
            connection?.close()
        } catch (e: Exception) {
            Timber.w(e, "ZplDriver: disconnect error")
        }
        // The reset lets the next connect start with an empty buffer at Y=10, while
        // currentAlignment and labelWidth keep their values.
        connection = null
        connected = false
        elements.clear()
        currentY = 10
    }

    override fun isConnected(): Boolean = connected

    override fun printText(text: String, style: TextStyle) {
        val fontHeight = when (style) {
            TextStyle.DOUBLE_HEIGHT -> 60
            TextStyle.DOUBLE_WIDTH -> 50
            else -> 30
        }
        // Each line height is larger than its font height, which leaves a gap between stacked
        // lines.
        val lineHeight = when (style) {
            TextStyle.DOUBLE_HEIGHT -> 70
            TextStyle.DOUBLE_WIDTH -> 52
            else -> 35
        }

        // Each non-blank line becomes its own field. For "A\n\nB" in the default style, A goes at
        // y=10, the blank line adds 35/2=17, B goes at y=62, and currentY ends at 97. Lines of
        // only whitespace count as blank because of the trim.
        for (line in text.split("\n")) {
            val trimmed = line.trim()
            if (trimmed.isNotEmpty()) {
                val align = when (currentAlignment) {
                    Alignment.CENTER -> 'C'
                    Alignment.RIGHT  -> 'R'
                    else             -> 'L'
                }
                // The origin x is always 0, and the field block spans the whole labelWidth, so the
                // printer aligns the text inside that block.
                elements.add(
                    ZplCommands.fieldOrigin(0, currentY) +
                    ZplCommands.font('0', fontHeight) +
                    ZplCommands.fieldBlock(labelWidth, 1, align) +
                    ZplCommands.fieldData(trimmed) +
                    "^FS\r\n"
                )
                currentY += lineHeight
            } else {
                // Empty line — small vertical gap
                currentY += lineHeight / 2
            }
        }
    }

    override fun printBarcode(data: String, symbology: BarcodeType): Boolean {
        try {
            val zpl = StringBuilder()
            zpl.append(ZplCommands.barcodeDefaults()).append("\r\n")
            val alignOffset = when (currentAlignment) {
                // The barcode width is estimated at 20 dots per character. For a 576-dot label and
                // 10 characters, the centred x is (576-200)/2=188.
                Alignment.CENTER -> (labelWidth - data.length * 20) / 2
                Alignment.RIGHT  -> labelWidth - data.length * 20
                else             -> 0
            }
            // Data too long for the estimate gives a negative offset, which is pinned to the left
            // edge.
            val safeX = if (alignOffset < 0) 0 else alignOffset
            zpl.append(ZplCommands.fieldOrigin(safeX, currentY))
            // For an unsupported symbology the function returns false before anything is added to
            // elements, so the partly built string is dropped.
            zpl.append(
                when (symbology) {
                    BarcodeType.CODE128 -> ZplCommands.barcode128()
                    BarcodeType.CODE39  -> ZplCommands.barcode39()
                    BarcodeType.EAN13   -> ZplCommands.barcodeEan13()
                    else                -> return false
                }
            )
            zpl.append(ZplCommands.fieldData(data)).append("^FS\r\n")
            elements.add(zpl.toString())
            // The advance is a fixed 100 dots, whatever the barcode type or data.
            currentY += 100  // space for barcode height
            return true
        } catch (e: Exception) {
            Timber.w(e, "ZplDriver: barcode failed")
            return false
        }
    }

    override fun printQrCode(data: String, size: Int): Boolean {
        return try {
            val alignOffset = when (currentAlignment) {
                // The QR width is estimated at 25 dots per size unit, and RIGHT falls through to
                // the left edge. For size 4 on 576 dots, x=(576-100)/2=238 and currentY advances
                // by 120.
                Alignment.CENTER -> (labelWidth - size * 25) / 2
                else             -> 0
            }
            val safeX = if (alignOffset < 0) 0 else alignOffset
            elements.add(
                ZplCommands.fieldOrigin(safeX, currentY) +
                ZplCommands.qrCode(size) +
                ZplCommands.fieldData("MA,$data") +
                "^FS\r\n"
            )
            currentY += (size * 25) + 20  // estimate QR height
            true
        } catch (e: Exception) {
            Timber.w(e, "ZplDriver: QR failed")
            false
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        val width = bitmap.width
        val height = bitmap.height
        // The width is rounded up to whole bytes. A 100-pixel row takes 13 bytes, and the last 4
        // bits stay zero.
        val bytesPerRow = (width + 7) / 8
        val totalBytes = bytesPerRow * height

        // Pixel-by-pixel → monochrome bit pattern (ASCII hex)
        val hexData = StringBuilder()
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        for (y in 0 until height) {
            for (byteX in 0 until bytesPerRow) {
                var byteVal = 0
                for (bit in 0 until 8) {
                    val px = byteX * 8 + bit
                    if (px < width) {
                        val pixel = pixels[y * width + px]
                        val r = Color.red(pixel)
                        val g = Color.green(pixel)
                        val b = Color.blue(pixel)
                        // The gray value is a weighted sum of the red, green and blue channels.
                        val gray = (0.299 * r + 0.587 * g + 0.114 * b)
                        // Dark opaque pixels (gray below 128) set a bit, filled from the most significant
                        // bit, so the leftmost pixel of each group of eight lands in bit 7.
                        if (Color.alpha(pixel) >= 128 && gray < 128) byteVal = byteVal or (1 shl (7 - bit))
                    }
                }
                // Each byte becomes two hex characters, so hexData has 2 × totalBytes characters.
                hexData.append(String.format("%02X", byteVal))
            }
        }

        // Flush any pending text elements first so bitmap starts clean
        if (elements.isNotEmpty()) sendLabel()

        // Build single ^XA ... ^XZ label with just the graphic field
        val zpl = StringBuilder()
        // This label starts at origin 0,0 and ignores currentY and the alignment. Unlike
        // sendLabel, it sets no ^CI28, print width or label length.
        zpl.append("^XA\r\n")
        zpl.append(ZplCommands.fieldOrigin(0, 0))
        zpl.append(ZplCommands.graphicField(bytesPerRow, totalBytes))
        zpl.append(hexData)
        zpl.append("^FS\r\n")
        zpl.append("^XZ\r\n")

        // Kotlin's toByteArray encodes as UTF-8 by default.
        val cmdBytes = zpl.toString().toByteArray()
        Timber.d("ZplDriver: printBitmap ${width}x$height → ${cmdBytes.size} bytes")
        // Without a connection this throws after the whole hex string has been built.
        requireConnection().send(cmdBytes)
    }

    override fun printRaw(data: ByteArray) {
        // Raw bytes bypass the buffer and are sent at once, ahead of any fields still waiting for
        // feedAndCut.
        requireConnection().send(data)
    }

    /**
     * With nothing buffered, no data is sent.
     */
    override fun feedAndCut() {
        // ZPL: end current format (^XZ), triggers print
        sendLabel()
    }

    override fun setAlignment(alignment: Alignment) {
        currentAlignment = alignment
    }

    /**
     * The code page is ignored, because sendLabel always selects ^CI28.
     */
    override fun setCodePage(codePage: Int) {
        // ZPL uses ^CI (Change International Font) — only logged here
        Timber.d("ZplDriver: setCodePage($codePage) — ZPL uses ^CI for international")
    }

    // ─── Private ──────────────────────────────────────────────────────

    private fun sendLabel() {
        // An empty buffer returns early and leaves currentY unchanged.
        if (elements.isEmpty()) return
        val zpl = StringBuilder()
        zpl.append("^XA\r\n")
        // ^CI28 selects UTF-8, which matches the default encoding of toByteArray below.
        zpl.append("^CI28\r\n")
        zpl.append(ZplCommands.printWidth(labelWidth))
        // The label length is the last Y position plus a 30-dot margin. A currentY of 97 gives
        // 127.
        zpl.append(ZplCommands.labelLength(currentY + 30))  // estimate label length
        for (element in elements) zpl.append(element)
        zpl.append("^XZ\r\n")

        val bytes = zpl.toString().toByteArray()
        Timber.d("ZplDriver: sendLabel ${bytes.size} bytes (height=${currentY + 30})")
        requireConnection().send(bytes)

        // The buffer is cleared only after send returns, so if the send fails the fields stay
        // queued and go out in the next label.
        elements.clear()
        currentY = 10
    }

    /**
     * Every send path calls this, so any print before connect, or after disconnect, throws
     * IllegalStateException.
     */
    private fun requireConnection(): PrinterConnection =
        connection ?: throw IllegalStateException("Not connected")
}
