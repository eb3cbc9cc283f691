package com.talvitra.service.ui.screens

import A2.m_2
import kotlin.jvm.internal.Intrinsics
import L.f0_2
import M2.a_2
import N2.i_2

internal class ToggleExpandedAction(
    private val printer: PrintersViewModel.SavedPrinter,
    private val expandedId: f0_2,
) : i_2(0), a_2 {
    /**
     * Tapping the open row collapses it to null, and tapping another row replaces the id. At most
     * one row is ever expanded.
     */
    override fun invoke(): Any {
        PrintersScreenKt.setExpandedId(
            expandedId,
            if (Intrinsics.areEqual(PrintersScreenKt.expandedIdOf(expandedId), printer.id)) null else printer.id
        )
        return m_2.a
    }
}
