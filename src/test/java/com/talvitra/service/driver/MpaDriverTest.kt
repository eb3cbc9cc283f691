package com.talvitra.service.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.printer.CodePage
import app.printer.PrinterException
import app.printer.PrinterManager
import barcode.DitherImage
import com.talvitra.service.util.SavedPrinterRepository
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.MpaPrinterStandIn
import standin.contains
import java.io.File
import java.nio.charset.CharacterCodingException

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MpaDriverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aSavedWlanMpA40ReceivesTextBarcodeAndQrCode() {
        MpaPrinterStandIn().use { printer ->
            File(context.getExternalFilesDir(null), "config.ini").writeText(printer.configIni())
            val saved = JSONObject().put("id", "mpa").put("name", "MP-A40").put("address", "127.0.0.1")
                .put("connectionType", "WLAN").put("brand", "SII").put("commandLanguage", "MPA_SDK")
            context.getSharedPreferences("saved_printers", Context.MODE_PRIVATE).edit()
                .putString("printer_list", JSONArray().put(saved).toString()).commit()

            val savedPrinter = SavedPrinterRepository.findDefault(context)!!
            val driver = DriverFactory.createDriver(context, savedPrinter)
            assertTrue(driver is MpaDriver)
            driver.connect(savedPrinter)
            driver.printText("Hello MP-A40", TextStyle.BOLD)
            assertTrue(driver.printBarcode("4901234567894", BarcodeType.EAN13))
            assertTrue(driver.printQrCode("https://example.com", 4))
            assertTrue(driver.printBarcode("PRD-0042", BarcodeType.CODE128))
            driver.printBitmap(Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) })
            // The SDK's feed-to-cut command is an emptied array, which write2 refuses.
            assertEquals("Data is empty!", assertThrows(PrinterException::class.java) { driver.feedAndCut() }.message)
            driver.disconnect()

            val qr = "https://example.com".toByteArray()
            val bytes = printer.data.awaitReceived { it.contains(qr) }
            assertTrue(bytes.contains(byteArrayOf(0x1B, 0x45, 1)))
            assertTrue(bytes.contains("Hello MP-A40".toByteArray()))
            assertTrue(bytes.contains(byteArrayOf(0x1D, 0x6B, 67, 13) + "4901234567894".toByteArray()))
            assertTrue(bytes.contains(byteArrayOf(0x1D, 0x28, 0x6B, 22, 0, 49, 80, 48) + qr))
            val raster = byteArrayOf(0x1D, 0x76, 0x30)
            assertTrue(printer.data.awaitReceived { it.contains(raster) }.contains(raster))
            assertTrue(printer.info.connections > 0)
        }
    }

    @Test
    fun dosCodePagesEncodeThroughTheSdkTables() {
        assertArrayEquals(byteArrayOf(0x80.toByte(), 0x61), PrinterManager.encodeText("Ça", CodePage.CODEPAGE_850))
        assertArrayEquals(byteArrayOf(0xEF.toByte()), PrinterManager.encodeText("я", CodePage.CODEPAGE_866))
        // a character the code page lacks is an error, not silently left out
        assertThrows(CharacterCodingException::class.java) { PrinterManager.encodeText("a€", CodePage.CODEPAGE_437) }
    }

    @Test
    fun imagesAreDitheredByLuminanceWithRedWeightedAboveBlue() {
        // pure blue (grey 86) prints black, pure red (grey 139) white
        assertArrayEquals(byteArrayOf(0x80.toByte()), DitherImage(1, 1, intArrayOf(Color.BLUE)).dither2())
        assertArrayEquals(byteArrayOf(0), DitherImage(1, 1, intArrayOf(Color.RED)).dither2())
    }
}
