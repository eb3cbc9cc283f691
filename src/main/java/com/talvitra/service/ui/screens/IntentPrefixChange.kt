/*
 * Passes each edit of the intent prefix field to setIntentPrefix on the model.
 */
package com.talvitra.service.ui.screens

internal class IntentPrefixChange(
    private val model: SettingsViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        model.setIntentPrefix(it)
    }
}
