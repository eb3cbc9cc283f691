/*
 * A no-argument callback that asks the view model to test-print one saved printer.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class TestSavedPrinterAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        // Unlike the delete and default actions, this passes the whole printer object rather than
        // just its id.
        vm.testSavedPrinter(printer)
        return Unit
    }
}
