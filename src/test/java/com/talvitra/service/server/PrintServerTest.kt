package com.talvitra.service.server

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.TalviTraApplication
import com.talvitra.service.connection.ConnectionStateManager
import com.talvitra.service.http
import com.talvitra.service.installedDaysAgo
import com.talvitra.service.resetPrintServer
import com.talvitra.service.savePrinters
import com.talvitra.service.util.LogBuffer
import com.talvitra.service.wlanPrinterJson
import com.talvitra.service.writePdf
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import standin.PrinterStandIn
import standin.count
import standin.indexOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintServerTest {
    private val app = ApplicationProvider.getApplicationContext<TalviTraApplication>()
    private lateinit var service: ServiceController<PrintServerService>
    private val stopAfter = mutableListOf<AutoCloseable>()
    private val key get() = app.getSharedPreferences("print_server_prefs", 0).getString("http_api_key", null)!!

    @Before
    fun startService() {
        resetPrintServer()
        service = Robolectric.buildService(PrintServerService::class.java).create()
    }

    @After
    fun stopService() {
        service.destroy()
        stopAfter.forEach { it.close() }
    }

    private fun printer(port: Int) = PrinterStandIn("127.0.0.1", port).also { stopAfter += it }

    @Test
    fun theAppStartsItsServiceWhichServesHttpWithLogsInTheBuffer() {
        assertEquals(PrintServerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(PrintServerService.isRunning.value)
        assertEquals(200, http("OPTIONS", "/print").code)
        assertTrue(LogBuffer.logs.value.any { it.message.contains("PrintServerService") })
    }

    @Test
    fun statusNeedsTheKeyAndEachClientIsRateLimited() {
        savePrinters(app, wlanPrinterJson("ESCPOS"))
        val status = http("GET", "/status", key)
        assertEquals(200, status.code)
        assertEquals("""{"ready":true,"printer":"Stand-in ESCPOS"}""", status.body)
        assertEquals(401, http("GET", "/status", "wrong").code)
        assertEquals(200, http("OPTIONS", "/status").code)
        repeat(30) { assertEquals(200, http("GET", "/status", key, from = "127.0.0.9").code) }
        assertEquals(429, http("GET", "/status", key, from = "127.0.0.9").code)
        assertEquals(200, http("GET", "/status", key).code) // another client is not limited
    }

    @Test
    fun printsRawBytesPdfAndImagesOnTheDefaultPrinter() {
        val escPos = printer(9100)
        savePrinters(app, wlanPrinterJson("ESCPOS"))
        val raw = byteArrayOf(0x1B, 0x40) + "hello\n".toByteArray()
        assertEquals(200, http("POST", "/print", key, raw).code)
        assertArrayEquals(raw, escPos.awaitReceived())

        escPos.clear()
        val pdf = writePdf(File(app.cacheDir, "doc.pdf")).readBytes()
        http("POST", "/print?copies=2", key, pdf, "application/pdf").let { assertEquals(it.body, 200, it.code) }
        val cut = byteArrayOf(0x1D, 0x56, 0x42, 0x00)
        val printed = escPos.awaitReceived { it.count(cut) == 2 }
        assertTrue(printed.indexOf(byteArrayOf(0x1D, 0x76, 0x30, 0x00)) in 0 until printed.indexOf(cut))

        val zpl = printer(9101)
        savePrinters(app, wlanPrinterJson("ZPL", port = 9101))
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF000000.toInt()) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        http("POST", "/print", key, png, "image/png").let { assertEquals(it.body, 200, it.code) }
        val label = String(zpl.awaitReceived { String(it).contains("^XZ") })
        assertTrue(label, label.startsWith("^XA") && label.contains("^GFA,"))

        // 64 x 1024 scales to 384 x 6144, over the 2048-dot limit: it shrinks to 128 x 2048, 16 bytes a row
        zpl.clear()
        val tall = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 1024, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        http("POST", "/print", key, tall, "image/png").let { assertEquals(it.body, 200, it.code) }
        val tallLabel = String(zpl.awaitReceived { String(it).contains("^XZ") })
        assertTrue(tallLabel, Regex("\\^GFA,\\d+,\\d+,16,").containsMatchIn(tallLabel))

        // EPL: each copy is a label of its own, its image buffer cleared first; a black dot is a 0 bit
        val epl = printer(9102)
        savePrinters(app, wlanPrinterJson("EPL", port = 9102))
        http("POST", "/print?copies=2", key, png, "image/png").let { assertEquals(it.body, 200, it.code) }
        val labels = String(epl.awaitReceived { it.count("P1\r\n".toByteArray()) == 2 }, Charsets.ISO_8859_1)
        assertTrue(labels.startsWith("N\r\n") && labels.split("N\r\n").size == 3)
        assertEquals(0, labels.substringAfter("GW0,0,").substringAfter(",").substringAfter(",")[0].code)
    }

    @Test
    fun printRefusesAnEmptyBodyAndAnExpiredTrial() {
        savePrinters(app, wlanPrinterJson("ESCPOS"))
        val empty = http("POST", "/print", key)
        assertEquals(500, empty.code)
        assertTrue(empty.body, empty.body.contains("Empty body"))
        // a body cut short of its Content-Length is not printed
        val cutShort = Socket("127.0.0.1", LocalPrintServer.PORT).use { s ->
            s.getOutputStream().write("POST /print HTTP/1.1\r\nX-Api-Key: $key\r\nContent-Length: 100\r\n\r\n0123456789".toByteArray())
            s.shutdownOutput()
            s.getInputStream().readBytes()
        }
        assertEquals("", String(cutShort))
        installedDaysAgo(app, 31)
        val expired = http("POST", "/print", key, byteArrayOf(0x1B, 0x40))
        assertEquals(403, expired.code)
        assertTrue(expired.body, expired.body.contains("Trial expired"))
    }

    @Test
    fun aBluetoothPrinterThatDropsIsAnnouncedAndReconnectedUntilItIsBack() {
        val mac = "00:11:22:33:44:55"
        savePrinters(app, """{"id":"bt:$mac","name":"Desk printer","address":"$mac","connectionType":"BLUETOOTH","brand":"GENERIC","commandLanguage":"ESCPOS","paperWidthMM":58,"specId":"","modelName":""}""")
        val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java))

        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionStateManager.State.RECONNECTING, ConnectionStateManager.getState("bt:$mac"))
        assertEquals("Yazıcı bağlantısı kesildi", shadowOf(notices.allNotifications.last()).contentTitle)

        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionStateManager.State.CONNECTED, ConnectionStateManager.getState("bt:$mac"))
        assertEquals("Yazıcı yeniden bağlandı", shadowOf(notices.allNotifications.last()).contentTitle)
    }
}
