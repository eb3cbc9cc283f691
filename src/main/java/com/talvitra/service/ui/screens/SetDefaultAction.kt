/*
 * A no-argument callback that makes one saved printer the default.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class SetDefaultAction(
    private val vm: PrintersViewModel,
    private val printer: PrintersViewModel.SavedPrinter,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        // Only the id reaches the view model, not the printer object.
        vm.setDefault(printer.id)
        return Unit
    }
}
