/*
 * Scans for printers over one connection type and publishes the ones not already saved into the
 * wizard state, then clears its scanning flag. The branches that find printers read _savedPrinters
 * into a set of registered ids and filter against it before updating _wizard. Bluetooth and USB
 * publish one final list, while WLAN publishes a growing list as results arrive.
 */
package com.talvitra.service.ui.screens

import android.app.Application
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType
import com.talvitra.service.discovery.USBDiscovery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun PrintersViewModel.startDiscoveryFlow(type: ConnectionType) {
    coroutineScope {
        when (type) {
            ConnectionType.BLUETOOTH -> {
                val paired = withContext(Dispatchers.IO) { btDiscovery.discoverPairedPrinters() }
                val all = withContext(Dispatchers.IO) { discoverAllBondedBt() }
                val registeredIds = _savedPrinters.value.map { it.id }.toSet()
                // Bonded results come first, so distinctBy keeps the discoverAllBondedBt entry
                // when both lists hold the same id.
                val combined = (all + paired).distinctBy { it.id }
                    .filter { it.id !in registeredIds }
                _wizard.update { it.copy(discoveredPrinters = combined, isScanning = false) }
            }
            ConnectionType.WLAN -> {
                val registeredIds = _savedPrinters.value.map { it.id }.toSet()
                val accumulated = mutableListOf<DiscoveredPrinter>()
                // Collect WLAN results for 20 seconds, then stop the scan.
                val job = launch {
                    wlanDiscovery.discoverFlow().collect { printer ->
                        if (printer.id !in registeredIds) {
                            accumulated.add(printer)
                            // accumulated is mutated inside the collector, so toList gives the
                            // state a copy that later adds leave unchanged.
                            _wizard.update { it.copy(discoveredPrinters = accumulated.toList()) }
                        }
                    }
                }
                delay(20000)
                // Cancelling the collector lets coroutineScope return to the caller, and
                // isScanning is cleared only after the full 20 seconds, even if the flow ended
                // earlier.
                job.cancel()
                _wizard.update { it.copy(isScanning = false) }
            }
            ConnectionType.USB -> {
                val usbDiscovery = USBDiscovery(getApplication<Application>())
                if (!usbDiscovery.isAvailable()) {
                    // When USB is unavailable, scanning stops but discoveredPrinters keeps its
                    // previous value.
                    _wizard.update { it.copy(isScanning = false) }
                    return@coroutineScope
                }
                val usbPrinters = withContext(Dispatchers.IO) { usbDiscovery.discoverConnectedPrinters() }
                // A printer found without USB permission: ask for it; USBBroadcastReceiver hears the answer.
                usbPrinters.mapNotNull { usbDiscovery.getUsbDevice(it.usbVendorId ?: 0, it.usbProductId ?: 0) }
                    .filterNot { usbDiscovery.hasPermission(it) }
                    .forEach { registerUsbReceiver(); usbDiscovery.requestPermission(it) }
                // Permission requests go out before publishing, and printers still lacking
                // permission stay in the list.
                val registeredIds = _savedPrinters.value.map { it.id }.toSet()
                val filtered = usbPrinters.filter { it.id !in registeredIds }
                _wizard.update { it.copy(discoveredPrinters = filtered, isScanning = false) }
            }
        }
    }
}
