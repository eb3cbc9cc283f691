package com.talvitra.service.driver

import android.graphics.Bitmap
import com.talvitra.service.discovery.DiscoveredPrinter
import timber.log.Timber
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Common printer driver interface.
 * Each brand/protocol implementation connects via Bluetooth, WLAN, or USB.
 */
interface PrinterDriver {
    fun isConnected(): Boolean

    @Throws(IOException::class, InterruptedException::class)
    fun connect(printer: DiscoveredPrinter)
    fun disconnect()

    fun printText(text: String, style: TextStyle = TextStyle.NORMAL)
    fun setAlignment(alignment: Alignment)
    fun printQrCode(data: String, size: Int = 5): Boolean
    fun printBarcode(data: String, symbology: BarcodeType = BarcodeType.CODE128): Boolean
    fun setCodePage(codePage: Int)

    fun printBitmap(bitmap: Bitmap)

    fun printRaw(data: ByteArray)

    fun feedAndCut()

    companion object {
        /** Timeout for a single print job (ms). */
        const val PRINT_TIMEOUT_MS = 60_000L
    }

    /**
     * Connect, execute a print operation, disconnect — all within a timeout.
     * If the operation takes longer than [timeoutMs], the connection is forcefully
     * closed and [IOException] is thrown.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun <T> executeConnected(printer: DiscoveredPrinter, timeoutMs: Long = PRINT_TIMEOUT_MS, block: PrinterDriver.() -> T): T {
        // Connect runs before the timer exists, so a failed connect starts no timer and skips
        // disconnect.
        connect(printer)
        val timer = Timer()
        val timedOut = AtomicBoolean(false)
        // Runs on the Timer's own thread, calling disconnect() while block may still be sending;
        // the closed connection makes a stalled send fail.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timedOut.set(true)
                Timber.w("executeConnected: timeout (${timeoutMs}ms), disconnecting...")
                try { disconnect() } catch (_: Exception) {}
            }
        }, timeoutMs)
        return try {
            val result = block()
            // A block that finished after the timeout still counts as a failure, because the
            // connection was already torn down.
            if (timedOut.get()) throw IOException("Yazdırma zaman aşımı (${timeoutMs / 1000}s)")
            result
        } catch (e: Exception) {
            // Errors caused by the forced close are reported as a timeout IOException with the
            // original as cause; IOExceptions pass through unchanged.
            if (timedOut.get() && e !is IOException) {
                throw IOException("Yazdırma zaman aşımı (${timeoutMs / 1000}s)", e)
            }
            throw e
        } finally {
            // Stops the timer thread; disconnect is skipped when the timeout task has already run
            // it.
            timer.cancel()
            if (!timedOut.get()) try { disconnect() } catch (_: Exception) {}
        }
    }
}
