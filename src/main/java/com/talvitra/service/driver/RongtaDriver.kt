package com.talvitra.service.driver

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap

import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.print.ESCPOSEncoder
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean
import com.rt.printerlibrary.bean.WiFiConfigBean
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.factory.connect.WiFiFactory
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.utils.ConnectListener

import timber.log.Timber

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Rongta printer driver adapter — bridges the Rongta SDK (RTPrinter) to our PrinterDriver abstraction.
 *
 * Text, style and alignment commands are batched into an internal buffer and written to the
 * printer as a single transmission on [flush] or [feedAndCut].
 *
 * Supports WiFi and Bluetooth connections.
 * USB is not supported.
 */
class RongtaDriver(
    private val context: Context
) : PrinterDriver {

    private var rtPrinter: RTPrinter<*>? = null
    private var connected = false
    private val encoder = ESCPOSEncoder()
    /**
     * Text, style, alignment, code page and feed/cut bytes are batched here; raw, bitmap, barcode
     * and QR writes flush this first so output stays in call order.
     */
    private val cmdBuffer = ByteArrayOutputStream(4096)

    /**
     * Current text encoding charset — set by [setCodePage] and used by [printText].
     * Reset to the default on [disconnect].
     */
    private var textCharset: Charset = Charsets.UTF_8

    /**
     * If the connect helper throws, rtPrinter and connected are left unchanged and INIT is not
     * sent.
     */
    override fun connect(printer: DiscoveredPrinter) {
        val printerTyped = ThermalPrinterFactory().create()

        // Each branch blocks the calling thread for up to 15 seconds while the SDK connects.
        when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.WLAN -> connectWiFi(printerTyped, printer)
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> connectBluetooth(printerTyped, printer)
            DiscoveredPrinter.ConnectionType.USB -> {
                throw UnsupportedOperationException("USB connection: Phase 8.1")
            }
        }

        rtPrinter = printerTyped
        connected = true
        // Send ESC @ (INIT) once after connect to reset any stale printer state
        // (underline, bold, alignment).
        printerTyped.writeMsgAsync(EscPosCommands.INIT)
        Timber.i("RongtaDriver: Connected to ${printer.name}")
    }

    /**
     * Flush errors are logged and swallowed so the SDK disconnect and the state reset always run;
     * the 1500 ms pause happens only when flush did not throw.
     */
    override fun disconnect() {
        try {
            // Flush any pending commands
            flush()
            // Give the printer time to finish processing before the connection closes
            Thread.sleep(1500)
        } catch (e: Exception) {
            Timber.w(e, "RongtaDriver: flush before disconnect failed")
        }
        try {
            rtPrinter?.disConnect()
        } catch (e: Exception) {
            Timber.w(e, "RongtaDriver: disconnect error")
        }
        rtPrinter = null
        connected = false
        cmdBuffer.reset()
        // Reset code page for the next connection session
        textCharset = Charsets.UTF_8
    }

    override fun isConnected(): Boolean = connected

    /**
     * Appends a feed and a partial cut, then flushes the command buffer to the printer as a single write.
     */
    override fun feedAndCut() {
        cmdBuffer.write(EscPosCommands.feedLines(4))
        cmdBuffer.write(EscPosCommands.CUT_PARTIAL)
        flush()
    }

    /**
     * No line break is added, so callers supply their own; characters that textCharset cannot map
     * are replaced by String.toByteArray rather than rejected.
     */
    override fun printText(text: String, style: TextStyle) {
        // Set style via ESC/POS commands, then encode text in the current character set.
        cmdBuffer.write(when (style) {
            TextStyle.NORMAL -> EscPosCommands.NORMAL_SIZE
            TextStyle.BOLD -> EscPosCommands.BOLD_ON
            TextStyle.UNDERLINE -> EscPosCommands.UNDERLINE_ON
            TextStyle.DOUBLE_HEIGHT -> EscPosCommands.DOUBLE_HEIGHT
            TextStyle.DOUBLE_WIDTH -> EscPosCommands.DOUBLE_WIDTH
            TextStyle.REVERSE -> EscPosCommands.REVERSE_ON
        })
        cmdBuffer.write(text.toByteArray(textCharset))
        // Reset to normal
        cmdBuffer.write(EscPosCommands.NORMAL_SIZE)
        if (style == TextStyle.BOLD) cmdBuffer.write(EscPosCommands.BOLD_OFF)
        if (style == TextStyle.UNDERLINE) cmdBuffer.write(EscPosCommands.UNDERLINE_OFF)
        if (style == TextStyle.REVERSE) cmdBuffer.write(EscPosCommands.REVERSE_OFF)
    }

    /**
     * Only CODE128 is encoded; other symbologies return false before anything is flushed. Any
     * exception, including "Not connected", also yields false.
     */
    override fun printBarcode(data: String, symbology: BarcodeType): Boolean {
        try {
            val cmd = when (symbology) {
                BarcodeType.CODE128 -> EscPosCommands.barcode128(data)
                else -> return false
            }
            flush()
            requirePrinter().writeMsgAsync(cmd)
            return true
        } catch (e: Exception) {
            Timber.w(e, "RongtaDriver: barcode failed")
            return false
        }
    }

    /**
     * Flushes first so buffered text prints above the code; failures are logged and reported as
     * false.
     */
    override fun printQrCode(data: String, size: Int): Boolean {
        try {
            flush()
            requirePrinter().writeMsgAsync(EscPosCommands.qrCode(data, size))
            return true
        } catch (e: Exception) {
            Timber.w(e, "RongtaDriver: QR failed")
            return false
        }
    }

    /**
     * Unlike barcode and QR, failures here, including "Not connected", propagate to the caller.
     */
    override fun printBitmap(bitmap: Bitmap) {
        flush()
        val data = encoder.encode(bitmap)
        Timber.d("RongtaDriver: printBitmap ${data.size} bytes")
        requirePrinter().writeMsgAsync(data)
    }

    override fun setAlignment(alignment: Alignment) {
        cmdBuffer.write(when (alignment) {
            Alignment.LEFT -> EscPosCommands.ALIGN_LEFT
            Alignment.CENTER -> EscPosCommands.ALIGN_CENTER
            Alignment.RIGHT -> EscPosCommands.ALIGN_RIGHT
        })
    }

    /**
     * The command is queued in order with buffered text, while the charset change applies at once
     * to later printText calls.
     */
    override fun setCodePage(codePage: Int) {
        cmdBuffer.write(EscPosCommands.setCodePage(codePage))
        // Also update the text encoding charset so printText() uses it.
        textCharset = EscPosCodePageCharset.fromCodePage(codePage)
    }

    override fun printRaw(data: ByteArray) {
        flush()
        requirePrinter().writeMsgAsync(data)
    }

    // ── Buffer operations ──

    /**
     * Writes the accumulated command buffer to the printer as a single write,
     * then resets the buffer for the next batch of commands.
     */
    fun flush() {
        // The buffer is cleared before the write, so a failed write drops these bytes instead of
        // resending them next time. An empty buffer needs no printer, so flushing it never throws.
        val data = cmdBuffer.toByteArray()
        cmdBuffer.reset()
        if (data.isNotEmpty()) {
            Timber.d("RongtaDriver: flush ${data.size} bytes")
            requirePrinter().writeMsgAsync(data)
        }
    }

    // ── Connection helpers ──

    /**
     * Blocks the calling thread until the [RTPrinter] reports [ConnectListener.onPrinterConnected]
     * or [ConnectListener.onPrinterDisconnect], then returns. A disconnect reported during connect
     * is rethrown as an [IOException].
     *
     * @param printer  The [RTPrinter] to connect.
     * @param config   The SDK configuration object (BluetoothEdrConfigBean or WiFiConfigBean).
     * @throws IOException if the SDK reports a disconnect during connect,
     *                     or if the connection does not complete within 15 seconds.
     */
    private fun awaitConnect(printer: RTPrinter<*>, config: Any) {
        val latch = CountDownLatch(1)
        var connectError: Exception? = null

        // Either callback counts down once; the write to connectError before countDown is visible
        // after await returns.
        printer.setConnectListener(object : ConnectListener {
            override fun onPrinterConnected(obj: Any?) {
                latch.countDown()
            }
            override fun onPrinterDisconnect(obj: Any?) {
                connectError = IOException("Printer disconnected during connect")
                latch.countDown()
            }
            override fun onPrinterWritecompletion(a: Any?) {}
        })

        // The config is typed Any, so the printer is cast to accept it.
        @Suppress("UNCHECKED_CAST")
        (printer as RTPrinter<Any>).connect(config)

        if (!latch.await(15, TimeUnit.SECONDS)) {
            runCatching { printer.disConnect() }
            throw IOException("Rongta connection timeout (15s)")
        }
        connectError?.let {
            runCatching { printer.disConnect() }
            throw it
        }
    }

    private fun connectWiFi(printer: RTPrinter<*>, discovered: DiscoveredPrinter) {
        // A missing host fails with IllegalStateException, not IOException.
        val ip = discovered.wlanHost ?: throw IllegalStateException("No WLAN host")
        val port = discovered.wlanPort
        val config = WiFiConfigBean(ip, port)

        val pi: PrinterInterface<Any> = WiFiFactory().create()

        pi.setConfigObject(config)
        printer.setPrinterInterface(pi)

        awaitConnect(printer, config)
    }

    private fun connectBluetooth(printer: RTPrinter<*>, discovered: DiscoveredPrinter) {
        val address = discovered.bluetoothAddress ?: throw IllegalStateException("No Bluetooth address")
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // adapter is null on devices without Bluetooth.
        val btAdapter = bluetoothManager.adapter ?: throw IOException("No Bluetooth adapter")
        // Android's getRemoteDevice throws IllegalArgumentException for a malformed address.
        val device: BluetoothDevice = btAdapter.getRemoteDevice(address)
        val config = BluetoothEdrConfigBean(device)

        // Use appropriate PrinterInterface for Bluetooth
        val pi: PrinterInterface<Any> = com.rt.printerlibrary.factory.connect.BluetoothFactory().create()

        pi.setConfigObject(config)
        printer.setPrinterInterface(pi)

        awaitConnect(printer, config)
    }

    /** Returns the connected RTPrinter, or throws if not connected. */
    private fun requirePrinter(): RTPrinter<*> = rtPrinter ?: throw IllegalStateException("Not connected")
}
