/*
 * Renders a printer picker whose state lives in two caller-owned holders, the selected index and
 * the expanded flag. The read-only field reads both to show the current name and icon state. Menu
 * items write both.
 */
package com.talvitra.service.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talvitra.service.discovery.DiscoveredPrinter

/**
 * Content of the printer picker's exposed dropdown box: a read-only field showing the
 * selected printer's name and a menu listing the discovered printers.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class PrinterDropdownLambda(
    private val printers: List<DiscoveredPrinter>,
    private val selectedIndexState: MutableIntState,
    private val expandedState: MutableState<Boolean>,
) {
    /**
     * Must be called from ExposedDropdownMenuBox content, because the passed scope supplies
     * menuAnchor and ExposedDropdownMenu.
     */
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // An out-of-range selection shows an empty field.
        val currentPrinterName = printers.getOrNull(selectedIndexState.intValue)
            ?.name
            .orEmpty()
        // onValueChange ignores input because the field is read-only; menuAnchor places the menu
        // against this field.
        OutlinedTextField(
            value = currentPrinterName,
            onValueChange = {},
            modifier = with(scope) { Modifier.fillMaxWidth().menuAnchor() },
            readOnly = true,
            label = { Text("Printer") },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedState.value)
            },
        )
        // Dismissing only collapses the menu and leaves the selection unchanged; remember reuses
        // one lambda across recompositions.
        scope.ExposedDropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = remember { { expandedState.value = false } },
        ) {
            // The stored index is a list position, so it follows list order. The label falls back
            // from Bluetooth address to WLAN host to empty, e.g. a host-only printer shows "name
            // (host)".
            printers.forEachIndexed { index, printer ->
                DropdownMenuItem(
                    text = { Text("${printer.name} (${printer.bluetoothAddress ?: printer.wlanHost ?: ""})") },
                    onClick = {
                        selectedIndexState.intValue = index
                        expandedState.value = false
                    },
                )
            }
        }
    }
}
