/*
 * Renders the About tab as a padded, top-aligned column of label/value rows. Each row pairs a
 * localized label from string resources with a value that is either fixed text or read from the
 * settings state held since construction.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvitra.service.R

/** "Hakkında" sekmesi içeriği. */
internal class AboutTabContent(
    private val state: SettingsViewModel.SettingsState,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            InfoRow(stringResource(R.string.about_app),
                "Mobile Print Service")
            // Version name and code are read from the state object given to the constructor, not
            // fetched here.
            InfoRow(stringResource(R.string.about_version),
                state.versionName)
            // The build row prefixes the numeric code with '#', so a version code of 42 shows as
            // #42.
            InfoRow(stringResource(R.string.about_build),
                "#${state.versionCode}")
            InfoRow(stringResource(R.string.about_package),
                "com.talvitra.service")
        }
    }
}
