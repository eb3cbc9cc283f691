/*
 * Emits the raw command section as a list item with the captured state and printer list, and
 * connects its four callbacks to the view model.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Lambda that emits the raw command section item.
 */
internal class RawCommandItem(
    private val rawState: DebugViewModel.RawCommandState,
    private val printers: List<DebugViewModel.SimplePrinter>,
    private val vm: DebugViewModel
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The callbacks are positional (text input, hex mode, printer selection, send), and each
        // passes its argument unchanged to the matching view model method.
        RawCommandSection(
            rawState,
            printers,
            { vm.updateRawInput(it) },
            { vm.toggleHexMode(it) },
            { vm.selectPrinter(it) },
            { vm.sendRawCommand() },
            composer,
            64
        )
    }
}
