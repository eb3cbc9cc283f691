/*
 * Composable text content that shows a printer's name followed by an address in parentheses.
 */
package com.talvitra.service.ui

import I.R4

import L.m_2
import L.q_2

import M2.e_2

import kotlin.jvm.internal.Lambda

import com.talvitra.service.discovery.DiscoveredPrinter

internal class PrinterNameLabel(
    private val printer: DiscoveredPrinter
) : Lambda<Any?>(2), e_2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }
        // bluetoothAddress is used when it is non-null; otherwise wlanHost is used, and otherwise
        // the literal fallback, so the name is always followed by parentheses.
        val address = printer.bluetoothAddress ?: printer.wlanHost ?: ""
        R4.b(
            "${printer.name} ($address)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 0, 0, 131070
        )
    }
}
