/*
 * Picks and builds a new driver from the command language, using the brand only for ESC/POS; the
 * first overload reads both values from a DiscoveredPrinter. The language when has no else branch,
 * so every CommandLanguage value must map to a driver here.
 */
package com.talvitra.service.driver

import android.content.Context
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.PrinterBrand

object DriverFactory {

    fun createDriver(context: Context, printer: DiscoveredPrinter): PrinterDriver {
        return createDriver(context, printer.commandLanguage, printer.brand)
    }

    fun createDriver(context: Context, language: CommandLanguage, brand: PrinterBrand = PrinterBrand.GENERIC): PrinterDriver {
        return when (language) {
            // Vendor SDKs
            CommandLanguage.SII_SDK -> SiiDriver(context)
            CommandLanguage.MPA_SDK -> MpaDriver(context)
            // ESC/POS
            CommandLanguage.ESCPOS -> when (brand) {
                // RONGTA gets its own driver; every other brand, including the GENERIC default,
                // gets the generic ESC/POS driver.
                PrinterBrand.RONGTA -> RongtaDriver(context)
                else -> GenericEscPosDriver(context)
            }
            // Label/industrial
            CommandLanguage.CPCL -> CpclDriver(context)
            CommandLanguage.ZPL -> ZplDriver(context)
            CommandLanguage.EPL -> EplDriver(context)
            CommandLanguage.DPL -> DplDriver(context)
        }
    }
}
