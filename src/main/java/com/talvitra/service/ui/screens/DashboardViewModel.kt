/*
 * Supplies a dashboard screen with the print server's running flag, a fixed port, the server's
 * request count, the five newest print jobs and a summary of the default saved printer. The
 * printer summary is rebuilt on the IO dispatcher at construction and again whenever any key in
 * the "saved_printers" preferences changes, through a listener registered in init and removed in
 * onCleared. toggleServer starts or stops the server service based on the current running flag.
 */
package com.talvitra.service.ui.screens

import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.SharedPreferences
import android.hardware.usb.UsbManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvitra.service.connection.ConnectionStateManager
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.print.PrintJobTracker
import com.talvitra.service.server.LocalPrintServer
import com.talvitra.service.server.PrintServerService
import com.talvitra.service.util.SavedPrinterRepository
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Snapshot shown for the default printer; connectionType holds the enum constant's name, and
     * connectionState stays null because findDefaultPrinter never sets it.
     */
    data class PrinterInfo(
        val name: String,
        val connectionType: String,
        val isPaired: Boolean,
        val connectionState: ConnectionStateManager.State? = null
    )

    val isServerRunning: StateFlow<Boolean> = PrintServerService.isRunning
    /**
     * Plain constant shown to the user; it is not read from the running server.
     */
    val serverPort: Int = 9876
    val requestCount: StateFlow<Int> = LocalPrintServer.getInstance(application).requestCount
    private val _activePrinter = MutableStateFlow<PrinterInfo?>(null)
    val activePrinter: StateFlow<PrinterInfo?> = _activePrinter.asStateFlow()

    /**
     * Keeps the last five jobs in newest-first order, so [a, b, c, d, e, f, g] becomes [g, f, e,
     * d, c]; WhileSubscribed(5000) keeps the upstream collected for five seconds after the last
     * collector leaves.
     */
    val recentJobs = PrintJobTracker.recentJobs
        .map { it.takeLast(5).asReversed() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val printerPrefs: SharedPreferences =
        application.getSharedPreferences("saved_printers", Context.MODE_PRIVATE)

    /**
     * SharedPreferences holds change listeners only weakly, so this field keeps the listener alive
     * for the life of the ViewModel; it reacts to any key, not just the default printer.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        refreshPrinterState()
    }

    /**
     * Property initializers above run first, so printerPrefs and _activePrinter exist before the
     * listener is registered and the first refresh is launched.
     */
    init {
        printerPrefs.registerOnSharedPreferenceChangeListener(prefsListener)
        refreshPrinterState()
    }

    /**
     * Does blocking preference and system-service reads, so callers run it on Dispatchers.IO;
     * returns null when no default printer is saved.
     */
    private fun findDefaultPrinter(): PrinterInfo? {
        val context = getApplication<Application>()
        val printer = SavedPrinterRepository.findDefault(context)
            ?: return null

        // Bluetooth printers count as paired only if the adapter has them bonded
        val isPaired = when (printer.connectionType) {
            // A Bluetooth printer with no stored address is treated as unpaired; every other
            // connection type is reported as paired.
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                val address = printer.bluetoothAddress
                if (address != null) {
                    val btManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    // A missing adapter or a null bonded set makes the chain null, and comparing
                    // null with true gives false.
                    btManager.adapter?.bondedDevices?.any { it.address == address } == true
                } else {
                    false
                }
            }
            else -> true
        }

        return PrinterInfo(
            name = printer.name,
            connectionType = printer.connectionType.name,
            isPaired = isPaired
        )
    }

    private fun isPrinterReachable(context: Context, printer: DiscoveredPrinter): Boolean {
        return try {
            when (printer.connectionType) {
                DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                    val address = printer.bluetoothAddress ?: return false
                    val btManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    val adapter = btManager.adapter ?: return false
                    val bonded = adapter.bondedDevices ?: return false
                    if (bonded.none { it.address == address }) return false
                    // Standard Serial Port Profile UUID
                    val btSocket: BluetoothSocket = adapter.getRemoteDevice(address)
                        .createInsecureRfcommSocketToServiceRecord(
                            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
                        )
                    ConnectionStateManager.lastProbeTimeMs = System.currentTimeMillis()
                    try {
                        btSocket.connect()
                        btSocket.close()
                        true
                    } catch (e: IOException) {
                        try { btSocket.close() } catch (_: IOException) {}
                        false
                    }
                }
                DiscoveredPrinter.ConnectionType.WLAN -> {
                    val host = printer.wlanHost ?: return false
                    Socket().use { it.connect(InetSocketAddress(host, 9100), 500) }
                    true
                }
                DiscoveredPrinter.ConnectionType.USB -> {
                    val vendorId = printer.usbVendorId ?: return false
                    val productId = printer.usbProductId ?: return false
                    val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return false
                    usbManager.deviceList.values.any {
                        it.vendorId == vendorId && it.productId == productId
                    }
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun observeConnectionState() {
        viewModelScope.launch {
            ConnectionStateManager.printerStates.collect {
                _activePrinter.update {
                    withContext(Dispatchers.IO) { findDefaultPrinter() }
                }
            }
        }
    }

    /**
     * Each call launches its own coroutine, so rapid preference changes can overlap and the last
     * one to finish sets the value; update may rerun the block if another write lands first, and
     * the previous value is ignored.
     */
    private fun refreshPrinterState() {
        viewModelScope.launch {
            _activePrinter.update {
                withContext(Dispatchers.IO) { findDefaultPrinter() }
            }
        }
    }

    private fun startReachabilityPoll() {
        viewModelScope.launch {
            while (isActive) {
                delay(15_000)
                _activePrinter.update {
                    withContext(Dispatchers.IO) { findDefaultPrinter() }
                }
            }
        }
    }

    /**
     * The listener is removed before super.onCleared so no preference change can launch work after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        printerPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        super.onCleared()
    }

    /**
     * Chooses stop or start from the flow's current value; the flag changes only when
     * PrintServerService updates isRunning, not here.
     */
    fun toggleServer() {
        val context = getApplication<Application>()
        if (isServerRunning.value) {
            PrintServerService.stop(context)
        } else {
            PrintServerService.start(context)
        }
    }
}
