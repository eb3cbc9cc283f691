/*
 * Builds the connection-test list item, giving ConnectionTestSection the selected printer's name
 * and a callback that starts the test in the view model.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Lambda that emits the connection test section item.
 */
internal class ConnectionTestItem(
    private val connTest: DebugViewModel.ConnTestState,
    private val printers: List<DebugViewModel.SimplePrinter>,
    private val rawState: DebugViewModel.RawCommandState,
    private val vm: DebugViewModel
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The name is looked up by the raw-command selection index, so an index outside the list
        // (for example 3 with two printers, or -1) shows "-" instead of throwing.
        ConnectionTestSection(
            connTest,
            printers.getOrNull(rawState.selectedPrinterIndex)?.name ?: "-",
            { vm.runConnectionTest() },
            composer,
            0
        )
    }
}
