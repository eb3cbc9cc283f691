/*
 * Applies the wizard's choices to a discovered printer, connects a driver to it and prints a test
 * page. The outcome is returned as a status string rather than thrown.
 */
package com.talvitra.service.ui.screens

import android.app.Application
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.driver.DriverFactory
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.model.PrinterRegistry
import com.talvitra.service.util.TestPrintHelper
import timber.log.Timber

internal fun PrintersViewModel.testPrintResult(state: PrintersViewModel.WizardState, printer: DiscoveredPrinter): String {
    return try {
        // A width of 58 maps to the 2-inch spec and 104 to the 4-inch spec. Any other width, such
        // as 80, falls back to the 3-inch spec.
        val paperSpec = when (state.selectedPaperWidth) {
            58 -> PrinterRegistry.findById("width:2inch")
            104 -> PrinterRegistry.findById("width:4inch")
            else -> PrinterRegistry.findById("width:3inch")
        }

        // The model comes from the wizard's choice, then the printer's own model, then one derived
        // from its device name.
        val finalPrinter = printer.copy(
            brand = state.selectedBrand,
            commandLanguage = state.selectedLanguage,
            model = state.selectedModel ?: printer.model ?: PrinterModel.fromDeviceName(printer.name),
            spec = paperSpec
        )

        val driver = DriverFactory.createDriver(getApplication<Application>(), finalPrinter)
        driver.connect(finalPrinter)
        // The finally block disconnects even when printing throws, and the exception still reaches
        // the outer catch.
        try {
            TestPrintHelper.print(driver, finalPrinter, state.selectedPaperWidth)
        } finally {
            driver.disconnect()
        }
        "Test başarılı"
    } catch (e: Exception) {
        Timber.e(e, "Test baskı hatası")
        "Hata: ${e.message}"
    }
}
