/*
 * Callback that asks the view model to regenerate the API key.
 */
package com.talvitra.service.ui.screens

/** API anahtarını yeniler. */
internal class RegenerateApiKeyAction(private val vm: SettingsViewModel) : () -> Unit {
    override fun invoke() = vm.regenerateApiKey()
}
