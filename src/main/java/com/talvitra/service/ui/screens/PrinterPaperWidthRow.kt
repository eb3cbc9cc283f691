/*
 * Builds the paper width chips as a LazyListScope function object that PrinterTabCard hands to a
 * LazyRow as its content.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text

internal class PrinterPaperWidthRow(
    private val state: SettingsViewModel.SettingsState,
    private val model: SettingsViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        // Widths are fixed at 58, 80 and 104; a chip is selected only when its width equals
        // state.defaultPaperWidth, so a stored width outside the list leaves none selected, and
        // clicking the 80 chip, labelled 80mm, sends 80 to setDefaultPaperWidth.
        it.items(listOf(58, 80, 104)) { width ->
            FilterChip(
                selected = width == state.defaultPaperWidth,
                onClick = { model.setDefaultPaperWidth(width) },
                label = {
                    Text("${width}mm")
                },
            )
        }
    }
}
