package com.talvitra.service.ui.screens

import M2.a_2
import N2.i_2

internal class SetDefaultAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : i_2(0), a_2 {
    /**
     * Passes only the id; no other field of the captured printer is read.
     */
    override fun invoke(): Any {
        vm.setDefault(printer.id)
        return Unit
    }
}
