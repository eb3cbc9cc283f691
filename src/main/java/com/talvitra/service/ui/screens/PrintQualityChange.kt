/*
 * Passes each quality slider value, an Int, to setQuality on the model.
 */
package com.talvitra.service.ui.screens

internal class PrintQualityChange(
    private val model: SettingsViewModel
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        model.setQuality(it)
    }
}
