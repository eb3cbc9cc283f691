/*
 * Shows a printer as name followed by address in parentheses for each menu item.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PrinterLabel(private val printer: DebugViewModel.SimplePrinter) {
    @Composable
    operator fun invoke() {
        Text(text = "${printer.name} (${printer.address})")
    }

}
