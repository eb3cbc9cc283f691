/*
 * Callback that applies its stored language code through the view model.
 */
package com.talvitra.service.ui.screens

/** Dili ayarlar. */
internal class SetLanguageAction(private val vm: SettingsViewModel, private val code: String) : () -> Unit {
    override fun invoke() = vm.setLanguage(code)
}
