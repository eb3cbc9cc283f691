/*
 * A no-argument callback that deletes one saved printer from the view model by its id.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class DeletePrinterAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        // Only the id is passed on, so the printer object here just supplies which id to delete.
        vm.deletePrinter(printer.id)
        return Unit
    }
}
