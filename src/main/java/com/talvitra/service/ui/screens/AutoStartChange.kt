/*
 * Function object that passes each new switch value to toggleAutoStart on the model.
 */
package com.talvitra.service.ui.screens

internal class AutoStartChange(
    private val model: SettingsViewModel
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        model.toggleAutoStart(it)
    }
}
