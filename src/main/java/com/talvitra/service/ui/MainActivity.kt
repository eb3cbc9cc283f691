package com.talvitra.service.ui

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.talvitra.service.R
import com.talvitra.service.discovery.BluetoothDiscovery
import com.talvitra.service.nfc.NfcPrinterHelper
import com.talvitra.service.ui.navigation.AppNavigation
import com.talvitra.service.ui.screens.PrintersViewModel
import com.talvitra.service.util.LicenseManager
import com.talvitra.service.util.ProManager
import com.talvitra.service.util.UpdateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The launcher activity: the app's screens, opened at the "start_route" extra or at the dashboard. */
class MainActivity : ComponentActivity() {

    /** The Printers screen's view model (AppNavigation), also handed the printers of NFC tags. */
    private val printersViewModel: PrintersViewModel by viewModels()

    /** Asks for the Bluetooth permissions that BluetoothDiscovery needs to list the bonded printers. */
    private val bluetoothPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.INSTANCE.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startRoute = intent.getStringExtra(EXTRA_START_ROUTE) ?: "dashboard"
        if (savedInstanceState == null) {
            // Both ask their servers at most as often as their own intervals allow (7 days, 24 hours).
            lifecycleScope.launch {
                if (!LicenseManager.verify(applicationContext)) ProManager.lock(applicationContext)
                UpdateChecker.check(applicationContext)?.let { UpdateChecker.downloadAndInstall(applicationContext, it) }
            }
            addPrinterFromNfcTag(intent)
            val bluetooth = BluetoothDiscovery(this)
            if (!bluetooth.hasRequiredPermissions()) bluetoothPermissionRequest.launch(bluetooth.requiredPermissions())
        }
        setContent {
            MaterialTheme {
                AppNavigation(startRoute)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        addPrinterFromNfcTag(intent)
    }

    /**
     * An NFC tag (the manifest's NDEF filter for mps:// records, or @xml/nfc_tech_filter) whose
     * record names a printer: the printer is saved, as the first one becomes the default.
     */
    private fun addPrinterFromNfcTag(intent: Intent) {
        if (intent.action != NfcAdapter.ACTION_NDEF_DISCOVERED && intent.action != NfcAdapter.ACTION_TECH_DISCOVERED) return
        val tag = IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag::class.java) ?: return
        lifecycleScope.launch {
            val data = withContext(Dispatchers.IO) { NfcPrinterHelper.parseNfcTag(tag) } ?: return@launch
            val printer = NfcPrinterHelper.toDiscoveredPrinter(data)
            printersViewModel.addPrinterFromNfc(printer)
            if (printersViewModel.savedPrinters.value.any { it.id == printer.id }) {
                Toast.makeText(this@MainActivity, R.string.nfc_printer_added, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val EXTRA_START_ROUTE = "start_route"
    }
}
