package com.talvitra.service.ui.screens

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.talvitra.service.resetPrintServer
import com.talvitra.service.savePrinters
import com.talvitra.service.server.PrintServerService
import com.talvitra.service.ui.MainActivity
import com.talvitra.service.wlanPrinterJson
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.PrinterStandIn
import standin.contains
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
class DebugScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** MainActivity → Settings → Debug, then the tab named [tab]. */
    private fun openDebug(tab: String? = null) {
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Debug").performClick()
        tab?.let { rule.onNodeWithText(it).performClick() }
    }

    private fun awaitText(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun rawCommandSendsTextAndHexBytes() = PrinterStandIn("127.0.0.1", 9111).use { printer ->
        savePrinters(rule.activity, wlanPrinterJson("ESCPOS", 9111))
        openDebug()
        rule.onNodeWithText("Command").performTextInput("Hello")
        rule.onNodeWithText("Send command").performClick()
        awaitText("OK: 5 bayt")
        assertTrue(printer.awaitReceived { it.contains("Hello".toByteArray()) }.contains("Hello".toByteArray()))

        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
        rule.onNodeWithText("Command").performTextClearance()
        rule.onNodeWithText("Command").performTextInput("1b 7A 0A")
        rule.onNodeWithText("Send command").performClick()
        awaitText("OK: 3 bayt")
        val hex = byteArrayOf(0x1B, 0x7A, 0x0A)
        assertTrue(printer.awaitReceived { it.contains(hex) }.contains(hex))

        rule.onNodeWithText("Command").performTextClearance()
        rule.onNodeWithText("Command").performTextInput("1B 4")
        rule.onNodeWithText("Send command").performClick()
        awaitText("Hata: geçersiz hex dizisi")
    }

    @Test
    fun connectionTestReportsReachableAndUnreachablePrinter() = PrinterStandIn("127.0.0.1", 9112).use {
        savePrinters(rule.activity, wlanPrinterJson("ESCPOS", 9112, "Near"), wlanPrinterJson("ESCPOS", 9113, "Far"))
        openDebug()
        rule.onNodeWithText("Test connection").performClick()
        awaitText("Bağlantı başarılı: Near")

        rule.onNodeWithText("Target printer").performClick()
        rule.onNodeWithText("Far").performClick()
        rule.onNodeWithText("Test connection").performClick()
        awaitText("Bağlantı hatasi: TCP bağlantısı kurulamadı: 127.0.0.1:9113")
    }

    @Test
    fun httpApiTestGetsTheServerStatus() {
        resetPrintServer()
        val service = Robolectric.buildService(PrintServerService::class.java).create()
        try {
            savePrinters(rule.activity, wlanPrinterJson("ESCPOS", 9114, "Api printer"))
            openDebug("HTTP API")
            rule.onNodeWithText("Send test data").performClick()
            awaitText("""HTTP 200: {"ready":true,"printer":"Api printer"}""")
        } finally {
            service.destroy()
        }
    }

    @Test
    fun urlPrintRefusesALocalAddress() {
        savePrinters(rule.activity, wlanPrinterJson("ESCPOS", 9115))
        openDebug("Print")
        rule.onNodeWithText("PDF URL").performTextInput("http://127.0.0.1:9876/a.pdf")
        rule.onNodeWithText("Download and print").performClick()
        val refused = "Güvenlik hatası: dahili ağ adreslerine erişim engellendi (127.0.0.1)"
        rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == refused }
    }

    @Test
    fun logsShowAppLinesAndClear() {
        Timber.i("debug screen test line")
        openDebug("Logs")
        awaitText("debug screen test line")
        rule.onNodeWithText("Clear").performClick()
        awaitText("No log entries")
    }
}
