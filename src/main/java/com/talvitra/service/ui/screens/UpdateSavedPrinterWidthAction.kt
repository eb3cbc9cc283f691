package com.talvitra.service.ui.screens

import M2.c_2
import N2.i_2

internal class UpdateSavedPrinterWidthAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : i_2(1), c_2 {
    /**
     * The argument must be a Number. toInt truncates a fraction, so 57.9 becomes 57.
     */
    override fun invoke(p1: Any?): Any {
        invoke((p1 as Number).toInt())
        return Unit
    }

    fun invoke(width: Int) {
        vm.updateSavedPrinterWidth(printer.id, width)
    }
}
