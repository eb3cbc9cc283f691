package com.talvitra.service.ui.screens

import android.app.Application
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.driver.DriverFactory
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.model.PrinterRegistry
import com.talvitra.service.model.PrinterSpec
import com.talvitra.service.util.TestPrintHelper
import timber.log.Timber

/**
 * Builds a [DiscoveredPrinter] from a saved printer and sends a test print to it.
 * Returns "OK" on success, otherwise an error text.
 */
internal suspend fun testSavedPrinterResult(
    printer: PrintersViewModel.SavedPrinter,
    model: PrintersViewModel
): String {
    return try {
        // First try specId lookup
        var spec: PrinterSpec? = printer.specId?.let { PrinterRegistry.findById(it) }
        // If no specId match, fall back to a generic spec for the paper width
        if (spec == null) {
            // Any width but 58 or 104, including 0, falls back to the 3-inch spec.
            spec = PrinterRegistry.findById(
                when (printer.paperWidthMM) {
                    58 -> "width:2inch"
                    104 -> "width:4inch"
                    else -> "width:3inch"
                }
            )
        }
        // Spec missing or its width differs from the saved one: prefer a spec of the
        // same brand with the saved width, else adjust the width of the current spec
        if (printer.paperWidthMM > 0 && (spec == null || spec.paperWidthMM != printer.paperWidthMM)) {
            val widthSpec = PrinterRegistry.forBrand(printer.brand)
                .firstOrNull { it.paperWidthMM == printer.paperWidthMM }
            spec = if (widthSpec != null) {
                widthSpec
            } else {
                // With no same-brand spec at the saved width, keep the current spec at 8 dots per
                // mm, so 80 mm gives 640 dots; a null spec stays null.
                spec?.copy(
                    paperWidthMM = printer.paperWidthMM,
                    dotWidth = printer.paperWidthMM * 8
                )
            }
        }
        // Try the model name first, then the printer name when it is null or unmatched.
        val discModel = printer.modelName?.let { mn ->
            PrinterModel.fromDeviceName(mn) ?: PrinterModel.fromDeviceName(printer.name)
        } ?: PrinterModel.fromDeviceName(printer.name)
        val disc = DiscoveredPrinter(
            id = printer.id,
            name = printer.name,
            brand = printer.brand,
            commandLanguage = printer.commandLanguage,
            model = discModel,
            spec = spec,
            bluetoothAddress = if (printer.connectionType == DiscoveredPrinter.ConnectionType.BLUETOOTH) printer.address else null,
            // A WLAN address is "host:port" (9100 when no port is stored).
            wlanHost = if (printer.connectionType == DiscoveredPrinter.ConnectionType.WLAN) printer.address.substringBefore(':') else null,
            wlanPort = printer.address.substringAfter(':', "").toIntOrNull() ?: 9100,
            // USB address holds "vendorId:productId", optionally prefixed with "usb:"
            usbVendorId = if (printer.connectionType == DiscoveredPrinter.ConnectionType.USB) {
                // Address "usb:1208:514" gives vendor 1208 and product 514; a missing or
                // non-numeric part gives null.
                printer.address.removePrefix("usb:").split(":").getOrNull(0)?.toIntOrNull()
            } else null,
            usbProductId = if (printer.connectionType == DiscoveredPrinter.ConnectionType.USB) {
                printer.address.removePrefix("usb:").split(":").getOrNull(1)?.toIntOrNull()
            } else null,
            connectionType = printer.connectionType
        )
        val driver = DriverFactory.createDriver(model.getApplication<Application>(), disc)
        driver.connect(disc)
        // Disconnect even when the print throws; a failure in connect skips this and goes to the
        // catch.
        try {
            TestPrintHelper.print(driver, disc, printer.paperWidthMM)
        } finally {
            driver.disconnect()
        }
        "OK"
    } catch (e: Exception) {
        // Any failure becomes an error text instead of being thrown.
        Timber.e(e, "Test baskı hatası")
        "Hata: ${e.message}"
    }
}
