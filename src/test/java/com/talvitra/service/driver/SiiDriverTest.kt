package com.talvitra.service.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.PrinterBrand
import com.talvitra.service.model.PrinterModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SiiPrinterStandIn
import standin.contains
import standin.indexOf

@RunWith(RobolectricTestRunner::class)
class SiiDriverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aWlanPrinterGetsTextRasterAndCutThroughTheSiiSdk() {
        SiiPrinterStandIn().use { stand ->
            val printer = DiscoveredPrinter(id = "wlan:127.0.0.1:9100", name = "RP-F10", brand = PrinterBrand.SII,
                commandLanguage = CommandLanguage.SII_SDK, model = PrinterModel.RP_F10, wlanHost = "127.0.0.1",
                connectionType = DiscoveredPrinter.ConnectionType.WLAN)
            // 16 x 2 dots: the left half of the first row black
            val bitmap = Bitmap.createBitmap(IntArray(32) { if (it < 8) Color.BLACK else Color.WHITE }, 16, 2, Bitmap.Config.ARGB_8888)
            val driver = DriverFactory.createDriver(context, printer)
            assertTrue(driver is SiiDriver)
            driver.executeConnected(printer) {
                printText("SII\n")
                setCodePage(0)
                printText("é\n")
                printBitmap(bitmap)
                // only Code 128 is encoded: another symbology is refused, not printed as Code 128
                assertFalse(printBarcode("4901234567894", BarcodeType.EAN13))
                feedAndCut()
            }
            assertFalse(driver.isConnected())

            val cut = byteArrayOf(0x1D, 0x56, 0x42, 0x00)
            val sent = stand.awaitReceived { it.contains(cut) }
            val raster = byteArrayOf(0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, 0xFF.toByte(), 0, 0, 0)
            val text = sent.indexOf("SII\n".toByteArray())
            assertTrue(text >= 0 && text < sent.indexOf(raster) && sent.indexOf(raster) < sent.indexOf(cut))
            // code page 0 is CP437, where é is 0x82
            assertTrue(sent.contains(byteArrayOf(0x82.toByte(), 0x0A)))
        }
    }
}
