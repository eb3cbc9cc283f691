/*
 * Lays out the printer settings in a padded column: a charset label over a scrolling chip row, a
 * paper width label over a second chip row, then sliders for print speed, quality and darkness.
 * Every control reads its value from the passed SettingsState and writes through a small function
 * object that holds the view model. The card keeps no state of its own, so it redraws from
 * whatever state the caller passes after the model changes it.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvitra.service.R

@Composable
internal fun ColumnScope.PrinterTabCard(
    state: SettingsViewModel.SettingsState,
    model: SettingsViewModel
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(stringResource(R.string.charset_label), style = MaterialTheme.typography.labelLarge)
        Spacer(modifier = Modifier.height(4.dp))
        // The content is a LazyListScope function object, so the charset chips are added as lazy
        // items spaced 8dp apart, like the paper width row below.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = PrinterCharsetRow(state, model),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(stringResource(R.string.paper_width_label), style = MaterialTheme.typography.labelLarge)
        Spacer(modifier = Modifier.height(4.dp))
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = PrinterPaperWidthRow(state, model),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // All three sliders get the range 1..10 from here, and each change goes to its own setter
        // on the model through a separate change object.
        SliderRow(stringResource(R.string.print_speed), state.printSpeed, 1..10, PrintSpeedChange(model))
        Spacer(modifier = Modifier.height(8.dp))
        SliderRow(stringResource(R.string.print_quality), state.printQuality, 1..10, PrintQualityChange(model))
        Spacer(modifier = Modifier.height(8.dp))
        SliderRow(stringResource(R.string.print_darkness), state.printDarkness, 1..10, PrintDarknessChange(model))
    }
}
