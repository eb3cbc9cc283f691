package com.talvitra.service.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.savePrinters
import com.talvitra.service.wlanPrinterJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import android.net.Uri
import java.io.File
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.PrinterStandIn
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharePrintActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun share(build: Intent.() -> Unit) =
        ActivityScenario.launch<SharePrintActivity>(
            Intent(context, SharePrintActivity::class.java).setAction(Intent.ACTION_SEND).apply(build)
        )

    /** Runs the main looper until a toast with [text] has been shown (the print runs on an IO thread). */
    private fun awaitToast(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (ShadowToast.getTextOfLatestToast() != text && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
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

    @Test
    fun anUnsupportedTypeGetsItsMessageOnTheScreen() {
        PrinterStandIn(port = PORT).use { printer ->
            savePrinters(context, wlanPrinterJson("ESCPOS", PORT))
            context.getSharedPreferences("app_settings", 0).edit().putBoolean("auto_print_on_share", false).commit()
            val file = File.createTempFile("notes", ".bin").apply { writeText("plain bytes"); deleteOnExit() }
            share { setDataAndType(null, "application/octet-stream"); putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)) }
            compose.onNode(hasText("Print") and hasClickAction()).performClick()
            compose.waitUntil(20_000) {
                compose.onAllNodesWithText("Unsupported file type: application/octet-stream").fetchSemanticsNodes().isNotEmpty()
            }
            assertEquals(0, printer.connections)
        }
    }

    private companion object {
        const val PORT = 9187
    }
}
