/*
 * Drives an ESC/POS printer over a USB, Bluetooth or TCP connection that connect picks from the
 * printer's connection type, then sends the init command. Text, alignment, barcode, QR and code
 * page commands only append bytes to an in-memory buffer. Bitmap, raw, feed-and-cut and disconnect
 * flush that buffer before writing, so bytes reach the printer in call order. A code page change
 * also swaps the charset used for later text, and disconnect resets the connection, buffer and
 * charset so the driver can connect again.
 */
package com.talvitra.service.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.usb.UsbManager
import com.talvitra.service.connection.BluetoothConnection
import com.talvitra.service.connection.PrinterConnection
import com.talvitra.service.connection.TCPConnection
import com.talvitra.service.connection.USBConnection
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.discovery.USBDiscovery
import com.talvitra.service.print.ESCPOSEncoder
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

/**
 * Generic ESC/POS printer driver supporting Bluetooth, WLAN, and USB connections.
 *
 * ESC/POS is the de-facto standard for thermal receipt printers.
 * Supports text, barcode, QR code, and bitmap printing.
 */
class GenericEscPosDriver(private val context: Context) : PrinterDriver {

    /**
     * Null until connect succeeds; requireConnection throws IllegalStateException while it is
     * null.
     */
    private var connection: PrinterConnection? = null
    private var connected = false
    private val encoder = ESCPOSEncoder()

    // Command buffer — accumulates text/barcode/etc. commands,
    // flushed as a single write before images, raw data, cut or disconnect
    private val cmdBuffer = ByteArrayOutputStream(4096)

    // Current text charset — follows the code page via EscPosCodePageCharset
    private var textCharset: Charset = Charsets.UTF_8

    override fun isConnected(): Boolean = connected

    @Throws(IOException::class, InterruptedException::class)
    override fun connect(printer: DiscoveredPrinter) {
        // If a branch throws for a missing address or device, the assignment never happens and any
        // earlier connection stays in place.
        connection = when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.USB -> {
                val vid = printer.usbVendorId ?: throw IllegalStateException("No USB vendor ID")
                val pid = printer.usbProductId ?: throw IllegalStateException("No USB product ID")
                val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
                val device = USBDiscovery(context).getUsbDevice(vid, pid)
                    ?: throw IllegalStateException("USB device not found: VID=$vid, PID=$pid")
                USBConnection(usbManager, device)
            }
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                val address = printer.bluetoothAddress
                    ?: throw IllegalStateException("No Bluetooth address")
                BluetoothConnection(context, address)
            }
            DiscoveredPrinter.ConnectionType.WLAN -> {
                val host = printer.wlanHost
                    ?: throw IllegalStateException("No WLAN host")
                TCPConnection(host, printer.wlanPort)
            }
        }
        // Set before INIT is sent, so it is already true if that first send throws.
        connected = true
        Timber.i("GenericEscPosDriver: Connected to ${printer.name}")

        // Initialize printer
        connection!!.send(EscPosCommands.INIT)
    }

    /** Send buffered command bytes to the printer. */
    fun flush() {
        val data = cmdBuffer.toByteArray()
        // The buffer is cleared before sending, so if send throws, those bytes are dropped rather
        // than resent by the next flush.
        cmdBuffer.reset()
        // An empty buffer skips requireConnection, so flushing with nothing pending works even
        // when not connected.
        if (data.isNotEmpty()) {
            Timber.d("GenericEscPosDriver: flush ${data.size} bytes")
            requireConnection().send(data)
        }
    }

    /**
     * The style prefix, the text and NORMAL_SIZE are always written, and bold, underline and
     * reverse also get their own off command. For example, ("Hi", BOLD) appends BOLD_ON, the bytes
     * of "Hi", NORMAL_SIZE and BOLD_OFF.
     */
    override fun printText(text: String, style: TextStyle) {
        when (style) {
            TextStyle.NORMAL -> cmdBuffer.write(EscPosCommands.NORMAL_SIZE)
            TextStyle.BOLD -> cmdBuffer.write(EscPosCommands.BOLD_ON)
            TextStyle.UNDERLINE -> cmdBuffer.write(EscPosCommands.UNDERLINE_ON)
            TextStyle.DOUBLE_HEIGHT -> cmdBuffer.write(EscPosCommands.DOUBLE_HEIGHT)
            TextStyle.DOUBLE_WIDTH -> cmdBuffer.write(EscPosCommands.DOUBLE_WIDTH)
            TextStyle.REVERSE -> cmdBuffer.write(EscPosCommands.REVERSE_ON)
        }
        // Encode text using the current codepage's charset
        cmdBuffer.write(text.toByteArray(textCharset))
        cmdBuffer.write(EscPosCommands.NORMAL_SIZE)
        if (style == TextStyle.BOLD) cmdBuffer.write(EscPosCommands.BOLD_OFF)
        if (style == TextStyle.UNDERLINE) cmdBuffer.write(EscPosCommands.UNDERLINE_OFF)
        if (style == TextStyle.REVERSE) cmdBuffer.write(EscPosCommands.REVERSE_OFF)
    }

    override fun setAlignment(alignment: Alignment) {
        val cmd = when (alignment) {
            Alignment.LEFT -> EscPosCommands.ALIGN_LEFT
            Alignment.CENTER -> EscPosCommands.ALIGN_CENTER
            Alignment.RIGHT -> EscPosCommands.ALIGN_RIGHT
        }
        cmdBuffer.write(cmd)
    }

    /**
     * Only CODE128 is handled; the else branch returns false from the whole function without
     * writing anything.
     */
    override fun printBarcode(data: String, symbology: BarcodeType): Boolean {
        return try {
            val cmd = when (symbology) {
                BarcodeType.CODE128 -> EscPosCommands.barcode128(data)
                else -> return false
            }
            cmdBuffer.write(cmd)
            true
        } catch (e: Exception) {
            Timber.w(e, "GenericEscPosDriver: barcode failed")
            false
        }
    }

    override fun printQrCode(data: String, size: Int): Boolean {
        return try {
            cmdBuffer.write(EscPosCommands.qrCode(data, size))
            true
        } catch (e: Exception) {
            Timber.w(e, "GenericEscPosDriver: QR failed")
            false
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        flush()  // write buffered commands first
        // Bitmap bytes go straight to the connection and bypass the buffer.
        val data = encoder.encode(bitmap)
        Timber.d("GenericEscPosDriver: printBitmap ${data.size} bytes")
        requireConnection().send(data)
    }

    private fun requireConnection(): PrinterConnection {
        return connection ?: throw IllegalStateException("Not connected")
    }

    /**
     * The command is queued, but the charset changes at once, so later printText calls are encoded
     * for the new page even before the buffer is flushed.
     */
    override fun setCodePage(codePage: Int) {
        cmdBuffer.write(EscPosCommands.setCodePage(codePage))
        textCharset = EscPosCodePageCharset.fromCodePage(codePage)
    }

    /** Load an image file, scale to maxWidth, and print it via raster bitmap. */
    fun printImageFile(imagePath: String, maxWidth: Int) {
        // An unreadable or undecodable file returns silently and prints nothing.
        var bitmap = BitmapFactory.decodeFile(imagePath) ?: return
        if (bitmap.width > maxWidth) {
            // Keeps the aspect ratio: a 1024x768 image with maxWidth 512 gives a ratio of 0.5 and
            // a height of 384. Narrower images are not enlarged.
            val ratio = maxWidth.toFloat() / bitmap.width
            val newHeight = (bitmap.height * ratio).toInt()
            val scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, newHeight, true)
            // The decoded original is freed once the scaled copy exists, and the printed bitmap is
            // freed after printing.
            bitmap.recycle()
            bitmap = scaled
        }
        printBitmap(bitmap)
        bitmap.recycle()
    }

    override fun printRaw(data: ByteArray) {
        flush()  // write buffered commands first
        requireConnection().send(data)
    }

    override fun feedAndCut() {
        // Four line feeds and a partial cut go out in the same single write as any pending
        // commands.
        cmdBuffer.write(EscPosCommands.feedLines(4))
        cmdBuffer.write(EscPosCommands.CUT_PARTIAL)
        flush()
    }

    override fun disconnect() {
        // A failure in the flush or the sleep is only logged, so close is still attempted.
        try {
            flush()
            Thread.sleep(1500)
        } catch (e: Exception) {
            Timber.w(e, "GenericEscPosDriver: flush before disconnect failed")
        }
        try {
            connection?.close()
        } catch (e: Exception) {
            Timber.w(e, "GenericEscPosDriver: disconnect error")
        }
        // State is cleared whatever close did, and the buffer reset discards bytes left behind by
        // a failed flush.
        connection = null
        connected = false
        cmdBuffer.reset()
        textCharset = Charsets.UTF_8
    }
}
