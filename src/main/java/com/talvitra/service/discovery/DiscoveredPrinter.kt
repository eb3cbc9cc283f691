/*
 * Describes one printer found during discovery: its identity, brand and command language
 * (defaulting to SII and ESC/POS), the address fields for its transport, and a dot width taken
 * from the best information available.
 */
package com.talvitra.service.discovery

import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.PrinterBrand
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.model.PrinterSpec

data class DiscoveredPrinter(
    val id: String,
    val name: String,
    val brand: PrinterBrand = PrinterBrand.SII,
    val commandLanguage: CommandLanguage = CommandLanguage.ESCPOS,
    val model: PrinterModel? = null,
    val spec: PrinterSpec? = null,
    val bluetoothAddress: String? = null,
    val wlanHost: String? = null,
    val wlanPort: Int = DEFAULT_RAW_PORT,
    val usbVendorId: Int? = null,
    val usbProductId: Int? = null,
    val connectionType: ConnectionType,
) {
    /**
     * Spec wins over model; with neither set, a width of 384 dots is assumed.
     */
    val dotWidth: Int get() = spec?.dotWidth ?: model?.dotWidth ?: 384

    enum class ConnectionType {
        BLUETOOTH,
        WLAN,
        USB
    }

    companion object {
        /**
         * The WLAN port used when none is given.
         */
        const val DEFAULT_RAW_PORT = 9100
    }
}
