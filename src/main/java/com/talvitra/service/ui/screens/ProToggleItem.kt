/*
 * Emits the Pro toggle as a list item and sends its toggle action to the view model.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Lambda that emits the Pro toggle section item.
 */
internal class ProToggleItem(
    private val isPro: Boolean,
    private val vm: DebugViewModel
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The flag is fixed at construction, so the switch changes only when a new item is built.
        ProToggleSection(
            isPro,
            { vm.togglePro() },
            composer,
            0
        )
    }
}
