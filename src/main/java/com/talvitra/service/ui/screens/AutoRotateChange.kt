/*
 * Function object that passes each new switch value to toggleAutoRotateLandscape on the model.
 */
package com.talvitra.service.ui.screens

internal class AutoRotateChange(
    private val model: SettingsViewModel
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        model.toggleAutoRotateLandscape(it)
    }
}
