package com.talvitra.service.ui.screens

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.talvitra.service.R
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.discovery.USBBroadcastReceiver
import com.talvitra.service.nfc.NfcPrinterHelper
import com.talvitra.service.resetViewModelFactory
import com.talvitra.service.savePrinters
import com.talvitra.service.ui.MainActivity
import com.talvitra.service.util.SavedPrinterRepository
import com.talvitra.service.wlanPrinterJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowBluetoothDevice
import standin.NfcTagStandIn
import standin.PrinterStandIn
import standin.nfcTag
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h2000dp", shadows = [NfcTagStandIn::class])
class PrintersScreenTest {
    @get:Rule(order = 0) val freshViewModelFactory = object : ExternalResource() { override fun before() = resetViewModelFactory() }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun loopbackNetwork() {
        // Any WLAN scan stays on the host's loopback network 127.0.0.x.
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setLinkProperties(cm.activeNetwork, LinkProperties().apply { addLinkAddress(LinkAddress("127.0.0.1/24")) })
    }

    private fun text(id: Int) = context.getString(id)
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()
    private fun awaitText(text: String) = rule.waitUntil(15_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun freePort() = ServerSocket(0).use { it.localPort }
    private fun openPrinters() = click(text(R.string.nav_printers))
    // The extended FAB keeps its label out of the merged tree.
    private fun addPrinter() = rule.onNode(hasClickAction() and hasAnyDescendant(hasText(text(R.string.add_printer))), useUnmergedTree = true).performClick()
    private fun buttonIn(card: String, label: String? = null): SemanticsNodeInteraction = rule.onNode(
        hasAnyAncestor(hasText(card)) and (label?.let { hasText(it) } ?: SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
    )

    @Test
    fun wizardOverWlanTestPrintsAndSavesTheDefaultPrinter() {
        val port = freePort()
        PrinterStandIn("127.0.0.1", port).use { standIn ->
            openPrinters()
            addPrinter()
            click("WiFi / TCP")
            // A blank address is refused: the wizard stays on discovery.
            click(text(R.string.manual_connection))
            rule.onNodeWithText(text(R.string.printer_settings)).assertDoesNotExist()
            rule.onNodeWithText("IP").performTextInput("127.0.0.1")
            rule.onNodeWithText("Port").performTextReplacement("$port")
            click(text(R.string.manual_connection))
            click("Other")
            click("ESC/POS")
            click("58mm")
            click(text(R.string.test_print))
            assertTrue(standIn.awaitReceived().isNotEmpty())
            awaitText("Test başarılı")
            click(text(R.string.save_printer))
            awaitText(text(R.string.default_label))
            rule.onNodeWithText("Other | ESC/POS | 58mm").assertExists()
            val saved = SavedPrinterRepository.findDefault(context)!!
            assertEquals("127.0.0.1" to port, saved.wlanHost to saved.wlanPort)
            assertEquals(58, saved.spec!!.paperWidthMM)
        }
    }

    @Test
    fun discoveryListsBondedUsbAndWlanPrinters() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val bonded = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also { shadowOf(it).setName("RPP300") }
        shadowOf(adapter).setBondedDevices(setOf(bonded))
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_USB_HOST, true)
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(usbPrinter("USB Test Printer"), false)
        PrinterStandIn("127.0.0.37", 9100).use {
            openPrinters()
            val vm = ViewModelProvider(rule.activity)[PrintersViewModel::class.java]
            for ((type, found) in listOf("Bluetooth" to "RPP300", "USB" to "USB Test Printer", "WiFi / TCP" to "127.0.0.37")) {
                addPrinter()
                click(type)
                awaitText(found)
                rule.runOnUiThread { vm.closeWizard() }
            }
        }
        // The USB printer had no permission: it was asked for, and the receiver waits for the answer.
        assertTrue(shadowOf(context).registeredReceivers.any { it.broadcastReceiver is USBBroadcastReceiver })
    }

    @Test
    fun savedPrintersSetDefaultChangeWidthTestPrintAndDelete() {
        val portA = freePort()
        val portB = freePort()
        savePrinters(context, wlanPrinterJson("ESCPOS", portA, "Printer A"), wlanPrinterJson("ESCPOS", portB, "Printer B"))
        PrinterStandIn("127.0.0.1", portB).use { standIn ->
            openPrinters()
            buttonIn("Printer B").performClick() // the star
            rule.waitUntil { SavedPrinterRepository.findDefault(context)?.name == "Printer B" }
            click("Printer B") // expands the card
            buttonIn("Printer B", "80mm").performClick()
            rule.waitUntil { SavedPrinterRepository.findById(context, "wlan:127.0.0.1:$portB")?.spec?.paperWidthMM == 80 }
            buttonIn("Printer B", text(R.string.test_print)).performClick()
            assertTrue(standIn.awaitReceived().isNotEmpty())
            awaitText(text(R.string.test_print_sent))
            buttonIn("Printer B", text(R.string.remove)).performClick()
            rule.waitUntil { SavedPrinterRepository.loadAll(context).size == 1 }
            // The default moves on to the printer left.
            assertEquals("Printer A", SavedPrinterRepository.findDefault(context)!!.name)
            rule.onNodeWithText("Printer B").assertDoesNotExist()
        }
    }

    @Test
    fun nfcTagAddsItsPrinterAndASavedPrinterIsWrittenToATag() {
        val record = NdefRecord.createUri("mps://wlan:127.0.0.1:9123/NFC%20Printer?brand=GENERIC&lang=ESCPOS")
        val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, nfcTag(NdefMessage(record)))
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, intent) }
        openPrinters()
        awaitText("NFC Printer")
        assertEquals(context.getString(R.string.nfc_printer_added), ShadowToast.getTextOfLatestToast())
        val saved = SavedPrinterRepository.findDefault(context)!!
        assertEquals("127.0.0.1" to 9123, saved.wlanHost to saved.wlanPort)

        val data = NfcPrinterHelper.NfcPrinterData(
            DiscoveredPrinter.ConnectionType.WLAN, "${saved.wlanHost}:${saved.wlanPort}", saved.name, saved.brand,
            saved.model, saved.commandLanguage,
        )
        val blank = nfcTag()
        assertTrue(NfcPrinterHelper.writeNfcTag(blank, data))
        assertEquals(data, NfcPrinterHelper.parseNfcTag(blank))
    }

    /** A USB device with one printer-class (7) interface. */
    private fun usbPrinter(name: String): UsbDevice {
        val config = UsbConfiguration(1, null, 0, 0).apply {
            setInterfaces(arrayOf(UsbInterface(0, 0, null, 7, 1, 2).apply { setEndpoints(emptyArray()) }))
        }
        val serial = object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String) = "1" }
        return UsbDevice.Builder("/dev/bus/usb/001/002", 1208, 514, 0, 0, 0, "Maker", name, "1.0",
            arrayOf(config), "1", false, false, false, false, false).build(serial)
    }
}
