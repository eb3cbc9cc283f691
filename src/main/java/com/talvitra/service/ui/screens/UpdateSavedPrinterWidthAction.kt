/*
 * A one-argument callback that stores a new paper width for one saved printer.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class UpdateSavedPrinterWidthAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        // The argument must be a Number. toInt truncates fractions, so 58.9 becomes 58.
        invoke((p1 as Number).toInt())
        return Unit
    }

    fun invoke(width: Int) {
        // The width is keyed by the printer's id, not by the printer object.
        vm.updateSavedPrinterWidth(printer.id, width)
    }
}
