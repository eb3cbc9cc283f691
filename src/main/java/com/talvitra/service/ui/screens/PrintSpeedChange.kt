/*
 * Passes each speed slider value, an Int, to setSpeed on the model.
 */
package com.talvitra.service.ui.screens

internal class PrintSpeedChange(
    private val model: SettingsViewModel
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        model.setSpeed(it)
    }
}
