/*
 * Shows the tab's localized title and limits it to one line, so a long translation does not wrap.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Sekme başlık etiketi. */
internal class TabTitle(private val tab: SettingsTab) {
    @Composable
    operator fun invoke() {
        Text(stringResource(tab.titleRes), maxLines = 1)
    }
}
