/*
 * Switch whose checked value comes only from state.autoPrintOnShare, so it moves only when new
 * state arrives after AutoPrintOnShareChange calls the model.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

@Composable
internal fun AutoPrintOnShareSwitch(
    state: SettingsViewModel.SettingsState,
    model: SettingsViewModel
) {
    Switch(checked = state.autoPrintOnShare, onCheckedChange = AutoPrintOnShareChange(model))
}
