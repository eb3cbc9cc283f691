/*
 * A no-argument callback that toggles which printer is expanded through the expandedId delegate.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Intrinsics
import L.f0_2
import kotlin.jvm.internal.Lambda

internal class ToggleExpandedAction(
    private val printer: PrintersViewModel.SavedPrinter,
    private val expandedId: f0_2,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        // If the expanded id already equals this printer's id, it becomes null; otherwise it
        // becomes this id. So tapping the expanded printer collapses it, and tapping another
        // printer switches to that one.
        PrintersScreenKt.setExpandedId(
            expandedId,
            if (Intrinsics.areEqual(PrintersScreenKt.expandedIdOf(expandedId), printer.id)) null else printer.id
        )
        return Unit
    }
}
