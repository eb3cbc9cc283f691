package com.talvitra.service.ui.screens

/** Lisansı devre dışı bırakır. */
internal class DeactivateLicenseAction(private val vm: SettingsViewModel) : () -> Unit {
    /**
     * Delegates to the view model; nothing is checked or confirmed here.
     */
    override fun invoke() = vm.deactivateLicense()
}
