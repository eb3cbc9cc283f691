/*
 * Function object that forwards each new switch value to toggleAutoPrintOnShare on the model.
 */
package com.talvitra.service.ui.screens

internal class AutoPrintOnShareChange(
    private val model: SettingsViewModel
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        model.toggleAutoPrintOnShare(it)
    }
}
