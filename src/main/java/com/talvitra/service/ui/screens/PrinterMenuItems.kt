/*
 * Emits one dropdown item per printer in list order, each labelled by PrinterLabel.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PrinterMenuItems(
    private val printers: List<DebugViewModel.SimplePrinter>,
    private val onPrinterSelect: (Int) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The list position, not a printer field, is passed to onPrinterSelect, so clicking the
        // third item reports index 2 and then closes the menu.
        printers.forEachIndexed { index, printer ->
            DropdownMenuItem(
                text = { PrinterLabel(printer)() },
                // Recreated only when the callback or the item position changes
                onClick = remember(onPrinterSelect, index) {
                    PrinterSelectAction(onPrinterSelect, index, expanded)
                }
            )
        }
    }

}
