/*
 * Switch bound to state.autoRotateLandscape; a toggle goes through AutoRotateChange to the model,
 * and the shown value follows state, not the click.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

@Composable
internal fun AutoRotateSwitch(
    state: SettingsViewModel.SettingsState,
    model: SettingsViewModel
) {
    Switch(checked = state.autoRotateLandscape, onCheckedChange = AutoRotateChange(model))
}
