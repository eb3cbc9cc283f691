package com.talvitra.service.driver

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.model.PrinterBrand
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.PrinterStandIn
import standin.contains
import java.io.ByteArrayOutputStream
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RongtaDriverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // A 16 x 2 black bitmap: GS v 0, 2 bytes a row, 2 rows, all dots set.
    private val bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
    private val expected = byteArrayOf(0x1B, 0x40) +
        byteArrayOf(0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, -1, -1, -1, -1) +
        byteArrayOf(0x1B, 0x64, 4, 0x1D, 0x56, 0x42, 0)

    private fun print(printer: DiscoveredPrinter) =
        DriverFactory.createDriver(context, printer).also { assertTrue(it is RongtaDriver) }
            .executeConnected(printer) { printBitmap(bitmap); feedAndCut() }

    @Test
    fun printsInitRasterAndCutOverWifi() {
        PrinterStandIn("127.0.0.1", 9100).use { standIn ->
            print(DiscoveredPrinter("rt", "Rongta", PrinterBrand.RONGTA, wlanHost = "127.0.0.1",
                connectionType = DiscoveredPrinter.ConnectionType.WLAN))
            assertArrayEquals(expected, standIn.awaitReceived { it.size >= expected.size })
        }
    }

    @Test
    fun aCode128BarcodeStartsInCodeSetB() {
        PrinterStandIn("127.0.0.1", 9100).use { standIn ->
            val printer = DiscoveredPrinter("rt", "Rongta", PrinterBrand.RONGTA, wlanHost = "127.0.0.1",
                connectionType = DiscoveredPrinter.ConnectionType.WLAN)
            DriverFactory.createDriver(context, printer).executeConnected(printer) { assertTrue(printBarcode("PRD-0042", BarcodeType.CODE128)) }
            // GS k 73 n: the data is led by {B, and n counts it
            val barcode = byteArrayOf(0x1D, 0x6B, 0x49, 10, 0x7B, 0x42) + "PRD-0042".toByteArray()
            assertTrue(standIn.awaitReceived { it.contains(barcode) }.contains(barcode))
        }
    }

    @Test
    fun printsInitRasterAndCutOverBluetooth() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val address = "00:11:22:33:44:55"
        print(DiscoveredPrinter("rt", "Rongta", PrinterBrand.RONGTA, bluetoothAddress = address,
            connectionType = DiscoveredPrinter.ConnectionType.BLUETOOTH))
        // Robolectric hands out one RFCOMM socket; what the driver wrote waits in its sink.
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val sink = shadowOf(adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        val got = ByteArrayOutputStream()
        val end = System.currentTimeMillis() + 10_000
        while (got.size() < expected.size && System.currentTimeMillis() < end) {
            if (sink.available() > 0) got.write(sink.read()) else Thread.sleep(20)
        }
        assertArrayEquals(expected, got.toByteArray())
    }
}
