/*
 * Fills the license activation button's row with the localized activate label. While the state
 * reports that a license request is loading, a small onPrimary-colored spinner with a 2dp stroke
 * appears before the label.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvitra.service.R

/** Lisans etkinleştir düğmesi içeriği (yükleme göstergesi + etiket). */
internal class LicenseButtonContent(
    private val state: SettingsViewModel.SettingsState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The spinner and its spacer are emitted only while licenseLoading is true, so
        // recomposition adds or removes them as the flag changes.
        if (state.licenseLoading) {
            CircularProgressIndicator(
                Modifier.size(18.dp),
                MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp,
            )
            // Keeps 8dp between the spinner and the label; without the spinner, the label sits
            // alone.
            Spacer(Modifier.width(8.dp))
        }
        Text(stringResource(R.string.license_activate))
    }
}
