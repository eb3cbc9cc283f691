package com.talvitra.service.ui.screens

import E2.h_2
import L.f0_2
import kotlin.Function0
import kotlin.jvm.internal.Lambda

internal class ToggleExpandedAction(
    private val printer: PrintersViewModel.SavedPrinter,
    private val expandedId: f0_2,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Tapping the open row collapses it to null, and tapping another row replaces the id. At most
     * one row is ever expanded.
     */
    override fun invoke(): Any {
        PrintersScreenKt.setExpandedId(
            expandedId,
            if (h_2.i(PrintersScreenKt.expandedIdOf(expandedId), printer.id)) null else printer.id
        )
        return Unit
    }
}
