/*
 * Callback that passes the key input's value to license activation, read at call time rather than
 * at construction.
 */
package com.talvitra.service.ui.screens

import androidx.compose.runtime.MutableState

/** Lisansı etkinleştirir. */
internal class ActivateLicenseAction(
    private val vm: SettingsViewModel,
    private val keyInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() = vm.activateLicense(keyInput.value)
}
