/*
 * Renders one entry of a lazy language list as a filter chip. The chip is marked selected when its
 * code equals the state's current language, and clicking it sets that language through the view
 * model.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable

/** Dil listesi öğesi içeriği. */
class LanguageItemContent(
    private val items: List<*>,
    private val state: SettingsViewModel.SettingsState,
    private val vm: SettingsViewModel,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each item is expected to be a Pair whose first value is the language code and whose
        // second is the display label.
        val lang = items[index] as Pair<String, String>
        FilterChip(
            selected = state.language == lang.first, onClick = SetLanguageAction(vm, lang.first),
            label = { LanguageLabel(lang.second)() },
        )
    }
}
