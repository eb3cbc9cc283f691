package com.talvitra.service.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.talvitra.service.installedDaysAgo
import com.talvitra.service.resetPrintServer
import com.talvitra.service.savePrinters
import com.talvitra.service.server.PrintServerService
import com.talvitra.service.ui.MainActivity
import com.talvitra.service.util.ProManager
import com.talvitra.service.wlanPrinterJson
import com.talvitra.service.writePdf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.PrinterStandIn
import standin.contains
import standin.indexOf
import java.io.File
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
class DebugScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** MainActivity → Settings → About → Debug, then the tab named [tab]. */
    private fun openDebug(tab: String? = null) {
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("About").performClick()
        rule.onNodeWithText("Debug").performClick()
        tab?.let { rule.onNodeWithText(it).performClick() }
    }

    private fun awaitText(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun awaitToast(text: String) =
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == text }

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
    fun rawCommandIsRefusedWhenTheTrialHasExpired() = PrinterStandIn("127.0.0.1", 9116).use { printer ->
        savePrinters(rule.activity, wlanPrinterJson("ESCPOS", 9116))
        installedDaysAgo(rule.activity, 40)
        openDebug()
        rule.onNodeWithText("Command").performTextInput("EXPIRED")
        rule.onNodeWithText("Send command").performClick()
        awaitText("Hata: Trial expired. 10 days past expiration.")
        assertEquals(0, printer.received().size)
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
    fun filePrintPrintsAPickedPdfAndUrlPrintRefusesALocalAddress() = PrinterStandIn("127.0.0.1", 9115).use { printer ->
        savePrinters(rule.activity, wlanPrinterJson("ESCPOS", 9115))
        val pdf = writePdf(File(rule.activity.cacheDir, "picked.pdf"))
        openDebug("Print")
        rule.onNodeWithText("Select file").performClick()
        val activity = shadowOf(rule.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        awaitText("Selected file: picked.pdf")
        rule.onNodeWithText("Print selected file").performClick()
        awaitToast("Printed on Stand-in ESCPOS")
        val cut = byteArrayOf(0x1D, 0x56, 0x42, 0x00)
        val printed = printer.awaitReceived { it.contains(cut) }
        assertTrue(printed.indexOf(byteArrayOf(0x1D, 0x76, 0x30, 0x00)) in 0 until printed.indexOf(cut))

        rule.onNodeWithText("PDF URL").performTextInput("http://127.0.0.1:9876/a.pdf")
        rule.onNodeWithText("Download and print").performClick()
        awaitToast("Güvenlik hatası: dahili ağ adreslerine erişim engellendi (127.0.0.1)")
    }

    @Test
    fun proSwitchShowsTheLicenceStateAndUnlocksNothing() {
        openDebug()
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)).performClick()
        rule.onNodeWithText("Pro inactive").assertExists()
        assertFalse(ProManager.isPro)
    }

    @Test
    fun logsShowAppLinesAndClear() {
        openDebug("Logs")
        rule.onNodeWithText("Clear").performClick() // the list shows the oldest lines first
        Timber.i("debug screen test line")
        awaitText("debug screen test line")
        rule.onNodeWithText("Clear").performClick()
        awaitText("No log entries")
    }
}
