package com.talvitra.service.ui.screens

import M2.a_2
import N2.i_2

internal class TestSavedPrinterAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : i_2(0), a_2 {
    /**
     * Passes the whole printer object captured when this action was built.
     */
    override fun invoke(): Any {
        vm.testSavedPrinter(printer)
        return Unit
    }
}
