/*
 * Describes one printer's paper width, dot width, connections and optional features, and builds
 * its display label: SII and RONGTA show prefix and millimetres, other brands show inches,
 * millimetres and dots.
 */
package com.talvitra.service.model

data class PrinterSpec(
    val id: String,
    val brand: PrinterBrand,
    val deviceNamePrefix: String,
    val paperWidthMM: Int,
    val dotWidth: Int,                  // dots per line
    val connectionTypes: Set<ConnectionType>,
    val hasLabelSensor: Boolean = false,
    val hasCutter: Boolean = true,
    val sdkModelId: Int? = null,
) {
    fun displayName(): String = when (brand) {
        PrinterBrand.SII -> "$deviceNamePrefix — ${paperWidthMM}mm"
        PrinterBrand.RONGTA -> "$deviceNamePrefix — ${paperWidthMM}mm"
        else -> "${paperWidthInches()}\" (${paperWidthMM} mm, ${dotWidth} dot)"
    }

    /**
     * Widths other than 58, 80 or 104 mm give 0 inches.
     */
    private fun paperWidthInches(): Int = when (paperWidthMM) {
        58 -> 2
        80 -> 3
        104 -> 4
        else -> 0
    }
}
