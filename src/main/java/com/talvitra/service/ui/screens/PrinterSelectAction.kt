/*
 * Reports the chosen printer index to the callback, then closes the menu by clearing the expanded
 * flag.
 */
package com.talvitra.service.ui.screens

import androidx.compose.runtime.MutableState

internal class PrinterSelectAction(
    private val onPrinterSelect: (Int) -> Unit,
    private val index: Int,
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onPrinterSelect(index)
        expanded.value = false
    }

}
