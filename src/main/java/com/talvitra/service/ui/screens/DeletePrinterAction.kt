package com.talvitra.service.ui.screens

import M2.a_2
import N2.i_2

internal class DeletePrinterAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : i_2(0), a_2 {
    /**
     * Deletes by id only.
     */
    override fun invoke(): Any {
        vm.deletePrinter(printer.id)
        return Unit
    }
}
