/*
 * Renders the printer picker inside an exposed dropdown box: a read-only text field showing the
 * selected printer's name, and a menu listing every printer. The expanded flag is shared with the
 * trailing icon, the dismiss action and each menu item, so whichever of them reads or clears it
 * keeps field, icon and menu in step.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvitra.service.R

@OptIn(ExperimentalMaterial3Api::class)
internal class DropdownBoxContent(
    private val printers: List<DebugViewModel.SimplePrinter>,
    private val rawState: DebugViewModel.RawCommandState,
    private val expanded: MutableState<Boolean>,
    private val onPrinterSelect: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // getOrNull yields null for an out-of-range index, such as -1 or any index into an
            // empty list, so the field then shows an empty string.
            val selectedPrinter = printers.getOrNull(rawState.selectedPrinterIndex)
            // Read-only field that anchors the printer menu
            OutlinedTextField(
                value = selectedPrinter?.name ?: "",
                onValueChange = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                readOnly = true,
                label = { Text(stringResource(R.string.printer)) },
                trailingIcon = { TrailingIconContent(expanded)() }
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = remember { DismissMenuAction(expanded) },
                content = { PrinterMenuItems(printers, onPrinterSelect, expanded)() }
            )
        }
    }

}
