/*
 * Passes each darkness slider value, an Int, to setDarkness on the model.
 */
package com.talvitra.service.ui.screens

internal class PrintDarknessChange(
    private val model: SettingsViewModel
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        model.setDarkness(it)
    }
}
