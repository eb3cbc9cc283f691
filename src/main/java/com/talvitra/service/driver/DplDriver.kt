/*
 * Collects DPL text and barcode records in a buffer and sends them as one label when the buffer is
 * flushed. connect opens a Bluetooth or TCP connection and takes the label width from the printer,
 * and the print methods lay out records from a shared running Y coordinate and alignment.
 * feedAndCut flushes the buffer. printBitmap first flushes any buffered records, then sends its
 * image straight away as a separate label. disconnect closes the link and clears the buffer and Y
 * position.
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
 * DPL driver for label printers.
 * Buffers commands until [feedAndCut], then sends them as a single label.
 */
class DplDriver(private val context: Context) : PrinterDriver {

    /**
     * Stays null until connect succeeds; every send goes through requireConnection, which throws
     * IllegalStateException while it is null.
     */
    private var connection: PrinterConnection? = null
    private var connected = false

    /**
     * Starts at 576 until connect replaces it with printer.dotWidth; it feeds the q width record
     * and all centering and right-alignment arithmetic.
     */
    private var labelWidth = 576 // in dots; updated on connect
    private val elements = mutableListOf<String>() // buffered DPL commands
    /**
     * Every buffered element moves this down; sendLabel and disconnect put it back to 10 so each
     * label starts near the top.
     */
    private var currentY = 10 // running Y coordinate

    override fun connect(printer: DiscoveredPrinter) {
        // If this when throws (USB, or a missing address or host), nothing is assigned, so
        // connection, labelWidth and connected keep their previous values.
        connection = when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                val address = printer.bluetoothAddress ?: throw IllegalStateException("No Bluetooth address")
                BluetoothConnection(context, address)
            }
            DiscoveredPrinter.ConnectionType.WLAN -> {
                val host = printer.wlanHost ?: throw IllegalStateException("No WLAN host")
                TCPConnection(host, printer.wlanPort)
            }
            DiscoveredPrinter.ConnectionType.USB -> throw UnsupportedOperationException("USB connection: Phase 8.1")
        }
        labelWidth = printer.dotWidth
        connected = true
        Timber.i("DplDriver: Connected to ${printer.name} (width=$labelWidth)")
    }

    override fun disconnect() {
        // Waits a fixed second before closing; close errors are only logged, so the buffer and Y
        // position are reset even when close fails.
        try { Thread.sleep(1000) } catch (_: Exception) {}
        try { connection?.close() } catch (e: Exception) { Timber.w(e, "DplDriver: disconnect error") }
        connection = null
        connected = false
        elements.clear()
        currentY = 10
    }

    override fun isConnected(): Boolean = connected

    /**
     * Alignment is kept across lines and labels; disconnect does not reset it.
     */
    override fun setAlignment(alignment: Alignment) { currentAlignment = alignment }
    override fun setCodePage(codePage: Int) { Timber.d("DplDriver: setCodePage($codePage) ignored") }

    override fun printText(text: String, style: TextStyle) {
        // The scale is passed as simpleText's font field and padded to four digits, so BOLD writes
        // 0003.
        val scale = when (style) {
            TextStyle.DOUBLE_HEIGHT -> 4
            TextStyle.DOUBLE_WIDTH -> 4
            TextStyle.BOLD -> 3
            else -> 2
        }
        // This gives 70 dots for DOUBLE_HEIGHT, 52 for DOUBLE_WIDTH (52.5 truncated) and 35 for
        // every other style.
        val lineHeight = when (style) {
            TextStyle.DOUBLE_HEIGHT -> DplCommands.FontSize.LINE_HEIGHT * 2
            TextStyle.DOUBLE_WIDTH -> (DplCommands.FontSize.LINE_HEIGHT * 1.5f).toInt()
            else -> DplCommands.FontSize.LINE_HEIGHT
        }

        // Each non-blank line is trimmed and becomes its own record; a blank line adds no record
        // and moves down half a line, 17 dots at the default height.
        for (line in text.split("\n")) {
            if (line.trim().isNotEmpty()) {
                val trimmed = line.trim()
                val xPos = when (currentAlignment) {
                    Alignment.CENTER -> {
                        // Text width is estimated at 14 dots per character: 10 characters on a
                        // 576-dot label centre at (576-140)/2 = 218, or sit at 436 when
                        // right-aligned; text too long for the label is clamped to x = 0.
                        val textW = trimmed.length * 14
                        ((labelWidth - textW) / 2).coerceAtLeast(0)
                    }
                    Alignment.RIGHT -> (labelWidth - trimmed.length * 14).coerceAtLeast(0)
                    else -> 0
                }
                elements.add(DplCommands.simpleText(xPos, currentY, trimmed, scale))
                currentY += lineHeight
            } else {
                currentY += lineHeight / 2
            }
        }
    }

    /**
     * Only CODE128 and CODE39 are buffered; any other type returns false without touching the
     * buffer or Y. Right alignment falls back to x = 0 here.
     */
    override fun printBarcode(data: String, type: BarcodeType): Boolean {
        return try {
            val xPos = when (currentAlignment) {
                Alignment.CENTER -> {
                    val w = data.length * 14
                    ((labelWidth - w) / 2).coerceAtLeast(0)
                }
                else -> 0
            }
            val barcode = when (type) {
                BarcodeType.CODE128 -> DplCommands.barcode128(xPos, currentY, data)
                BarcodeType.CODE39 -> DplCommands.barcode39(xPos, currentY, data)
                else -> return false
            }
            elements.add(barcode)
            // A fixed 100-dot step, which leaves room for the builder's default 80-dot bar height.
            currentY += 100
            true
        } catch (e: Exception) {
            Timber.w(e, "DplDriver: barcode failed")
            false
        }
    }

    override fun printQrCode(data: String, size: Int): Boolean {
        return try {
            // With size 5 the width estimate is 25*5 = 125 dots, so centering gives x =
            // (576-125)/2 = 225 and Y advances 145.
            val moduleSize = size * 5
            val xPos = when (currentAlignment) {
                Alignment.CENTER -> ((labelWidth - moduleSize * 5) / 2).coerceAtLeast(0)
                else -> 0
            }
            elements.add(DplCommands.qrCode(xPos, currentY, data, size))
            currentY += moduleSize * 5 + 20
            true
        } catch (e: Exception) {
            Timber.w(e, "DplDriver: QR failed")
            false
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        // Convert bitmap to 1-bit monochrome raw data
        val width = bitmap.width
        val height = bitmap.height
        // Rows are rounded up to whole bytes: a 100-pixel row takes 13 bytes, and its last 4 bits
        // stay 0.
        val bytesPerRow = (width + 7) / 8
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val rasterData = ByteArrayOutputStream()
        for (y in 0 until height) {
            for (byteIdx in 0 until bytesPerRow) {
                var b = 0
                for (bit in 0 until 8) {
                    val x = byteIdx * 8 + bit
                    if (x < width) {
                        val pixel = pixels[y * width + x]
                        // Luminance below 128 counts as black, and pixels fill each byte from bit
                        // 7, so the leftmost pixel is the high bit.
                        val gray = (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel))
                        if (gray < 128) b = b or (1 shl (7 - bit))
                    }
                }
                rasterData.write(b)
            }
        }

        // Flush any text/barcodes first
        if (elements.isNotEmpty()) sendLabel()

        // Send as graphic block
        val header = "${DplCommands.LABEL_START}${DplCommands.graphicWrite(0, 0, bytesPerRow, height)}"
        // The GW record has no line ending, so the raw rows follow it directly; this label has no
        // q width record and leaves currentY unchanged.
        val prefix = header.toByteArray()
        val suffix = "\r\n${DplCommands.LABEL_END}".toByteArray()
        // If there is no connection and records were buffered, sendLabel above throws first,
        // before any image bytes are sent.
        val conn = requireConnection()
        conn.send(prefix)
        conn.send(rasterData.toByteArray())
        conn.send(suffix)
        Timber.d("DplDriver: printBitmap ${width}x${height}")
    }

    /**
     * With an empty buffer nothing is sent.
     */
    override fun feedAndCut() {
        // Send buffered label
        sendLabel()
    }

    /**
     * Raw bytes skip the buffer and go out at once, ahead of any records still waiting for
     * feedAndCut.
     */
    override fun printRaw(data: ByteArray) {
        requireConnection().send(data)
    }

    private var currentAlignment: Alignment = Alignment.LEFT

    private fun sendLabel() {
        if (elements.isEmpty()) return
        val cmd = StringBuilder()
        cmd.append(DplCommands.LABEL_START)
        cmd.append(DplCommands.labelWidth(labelWidth))
        for (e in elements) cmd.append(e)
        cmd.append(DplCommands.LABEL_END)
        // String.toByteArray encodes as UTF-8, so a non-ASCII character becomes several bytes.
        val bytes = cmd.toString().toByteArray()
        Timber.d("DplDriver: sendLabel ${bytes.size} bytes")
        // The buffer is cleared only after send returns; if send throws, the records and Y stay,
        // and the next flush sends the same label again.
        requireConnection().send(bytes)
        elements.clear()
        currentY = 10
    }

    private fun requireConnection(): PrinterConnection =
        connection ?: throw IllegalStateException("Not connected")
}
