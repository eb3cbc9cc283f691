package com.talvitra.service.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.savePrinters
import com.talvitra.service.wlanPrinterJson
import com.talvitra.service.writePdf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.PrinterStandIn
import standin.count
import standin.indexOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharePrintActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val cut = byteArrayOf(0x1D, 0x56, 0x42, 0x00)
    private val raster = byteArrayOf(0x1D, 0x76, 0x30, 0x00)

    private fun share(build: Intent.() -> Unit) =
        ActivityScenario.launch<SharePrintActivity>(
            Intent(context, SharePrintActivity::class.java).setAction(Intent.ACTION_SEND).apply(build)
        )

    /** A PDF outside the app's data directory, shared as another app would share it. */
    private fun sharePdf(pages: Int) = share {
        type = "application/pdf"
        putExtra(Intent.EXTRA_STREAM, Uri.fromFile(writePdf(File.createTempFile("doc", ".pdf").apply { deleteOnExit() }, pages)))
    }

    private fun autoPrintOff() =
        context.getSharedPreferences("app_settings", 0).edit().putBoolean("auto_print_on_share", false).commit()

    /** Runs the main looper until a toast with [text] has been shown (the print runs on an IO thread). */
    private fun awaitToast(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (ShadowToast.getTextOfLatestToast() != text && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    private fun awaitText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aSharedPdfAutoPrintsOnTheDefaultPrinterOrElseOpensTheScreen() {
        PrinterStandIn(port = PORT).use { printer ->
            savePrinters(context, wlanPrinterJson("ESCPOS", PORT))
            sharePdf(1)
            awaitToast("Printed on Stand-in ESCPOS")
            assertEquals(1, printer.awaitReceived { it.count(cut) == 1 }.count(cut))

            context.getSharedPreferences("saved_printers", 0).edit().clear().commit()
            sharePdf(1)
            awaitToast("No default printer set. Choose a printer to print.")
            compose.onNode(hasText("Print") and hasClickAction()).assertIsNotEnabled()
        }
    }

    @Test
    fun theScreenPrintsTheChosenPagesOnTheChosenPrinter() {
        PrinterStandIn(port = PORT).use { first ->
            PrinterStandIn(port = PORT + 1).use { default ->
                savePrinters(context, wlanPrinterJson("ESCPOS", PORT, "First"), wlanPrinterJson("ESCPOS", PORT + 1, "Default"))
                context.getSharedPreferences("saved_printers", 0).edit()
                    .putString("default_printer_id", "wlan:127.0.0.1:${PORT + 1}").commit()
                autoPrintOff()
                sharePdf(3)

                awaitText("Page 1 of 3")
                compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Preview").fetchSemanticsNodes().isNotEmpty() }
                // Without Pro the preview is locked and the copies stepper is off.
                compose.onNodeWithText("Pro feature").assertExists()
                compose.onNodeWithText("+").assertIsNotEnabled()

                compose.onNodeWithText("Default").performClick()
                val items = compose.onAllNodesWithText("(127.0.0.1)", substring = true).fetchSemanticsNodes()
                    .map { it.config[SemanticsProperties.Text].joinToString() }
                assertEquals(listOf("Default (127.0.0.1)", "First (127.0.0.1)"), items)
                compose.onNodeWithText("First (127.0.0.1)").performClick()
                compose.onNodeWithText("Custom range").performScrollTo().performClick()
                compose.onNode(hasSetTextAction()).performScrollTo().performTextInput("2-3")
                compose.onNodeWithText("Rotate landscape").performScrollTo().performClick()
                compose.onNode(hasText("Print") and hasClickAction()).performScrollTo().performClick()

                awaitText("Printed on First")
                // One raster image per chosen page, then one cut for the copy.
                assertEquals(2, first.awaitReceived { it.count(cut) == 1 }.count(raster))
                assertEquals(0, default.connections)
            }
        }
    }

    @Test
    fun anUnsupportedTypeGetsItsMessageOnTheScreen() {
        PrinterStandIn(port = PORT).use { printer ->
            savePrinters(context, wlanPrinterJson("ESCPOS", PORT))
            autoPrintOff()
            val file = File.createTempFile("notes", ".bin").apply { writeText("plain bytes"); deleteOnExit() }
            share { type = "application/octet-stream"; putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)) }
            compose.onNode(hasText("Print") and hasClickAction()).performClick()
            awaitText("Unsupported file type: application/octet-stream")
            assertEquals(0, printer.connections)
        }
    }

    @Test
    fun aSharedUrlToALocalAddressIsRefused() {
        PrinterStandIn(port = PORT).use { printer ->
            ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { source ->
                savePrinters(context, wlanPrinterJson("ESCPOS", PORT))
                source.soTimeout = 300
                share { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:${source.localPort}/a.pdf") }
                awaitToast("Güvenlik hatası: dahili ağ adreslerine erişim engellendi (127.0.0.1)")
                assertTrue(runCatching { source.accept() }.isFailure)
                assertEquals(0, printer.connections)
            }
        }
    }

    private companion object {
        const val PORT = 9187
    }
}
