/*
 * Switch bound to state.autoStart; a toggle goes through AutoStartChange to the model, and the
 * shown value follows state, not the click.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

@Composable
internal fun AutoStartSwitch(
    state: SettingsViewModel.SettingsState,
    model: SettingsViewModel
) {
    Switch(checked = state.autoStart, onCheckedChange = AutoStartChange(model))
}
