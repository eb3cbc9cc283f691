/*
 * Lays out the service settings in a padded column: an HTTP port field shown only while
 * state.wlanEnabled is true, three titled rows each holding a switch for auto start, auto print on
 * share and landscape auto rotation, and an intent prefix field. Every value is read from
 * SettingsState and every edit goes straight to the view model through a small change object, so
 * text fields and switches show a new value only after the model updates the state passed back in.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvitra.service.R

@Composable
internal fun ColumnScope.ServiceTabCard(
    state: SettingsViewModel.SettingsState,
    model: SettingsViewModel
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // The HTTP port only matters while the network service is enabled
        if (state.wlanEnabled) {
            // The field shows the stored string and forwards each edit as is, so text like 80a
            // reaches setHttpPort unchanged; when wlanEnabled is false the field leaves
            // composition.
            OutlinedTextField(
                value = state.httpPort,
                onValueChange = HttpPortChange(model),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("HTTP port") },
                supportingText = { Text("Port of the print server") },
                singleLine = true,
            )
        }
        // Each switch is given as a composable lambda in the third argument, and the switch reads
        // its own checked value from state.
        SettingsRow(
            stringResource(R.string.auto_start),
            stringResource(R.string.auto_start_subtitle),
            { AutoStartSwitch(state, model) },
        )
        Spacer(modifier = Modifier.height(12.dp))
        SettingsRow(
            stringResource(R.string.auto_print_on_share),
            stringResource(R.string.auto_print_on_share_subtitle),
            { AutoPrintOnShareSwitch(state, model) },
        )
        Spacer(modifier = Modifier.height(8.dp))
        SettingsRow(
            stringResource(R.string.auto_rotate_landscape),
            stringResource(R.string.auto_rotate_landscape_subtitle),
            { AutoRotateSwitch(state, model) },
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Unlike the port field, the intent prefix field is shown whatever the value of
        // wlanEnabled.
        OutlinedTextField(
            value = state.intentPrefix,
            onValueChange = IntentPrefixChange(model),
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Intent prefix") },
            supportingText = { Text("Prefix of the print intents") },
            singleLine = true,
        )
    }
}
