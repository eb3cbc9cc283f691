/*
 * Emits one item per discovered printer, in list order, through Y_2.e, as a three-argument
 * composable lambda. Each item gets a PrinterNameLabel as its content and a PrinterItemClick. The
 * click handler stores the item's position through selectedIndexDelegate and then passes false
 * with expandedDelegate to the expanded setter. An empty printers list emits nothing.
 */
package com.talvitra.service.ui

import C.Y_2

import G.a_2

import L.e0_2
import L.f0_2
import L.l_2
import L.m_2
import L.q_2

import M2.f_2

import kotlin.jvm.internal.Lambda

import com.talvitra.service.discovery.DiscoveredPrinter

import w.x_2

private class PrinterDropdownContent(
    private val printers: List<DiscoveredPrinter>,
    private val selectedIndexDelegate: e0_2,
    private val expandedDelegate: f0_2
) : Lambda<Any?>(3), f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(menuScope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(menuScope as x_2, composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(menuScope: x_2, composer: m_2, changed: Int) {
        if ((changed and 0x51) == 16) {
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        var index = 0
        for (printer in printers) {
            val nextIndex = index + 1
            // Index overflow
            if (index < 0) {
                a_2.w0()
            }
            val label = Y_2.d0(composer, 1303618737, PrinterNameLabel(printer))
            val composerImpl = composer as q_2
            composerImpl.U(621238219)
            // The handler captures index, so it is rebuilt whenever e(index) returns true or the
            // slot still holds the sentinel l_2.a. Otherwise the object returned by K() is reused.
            val indexChanged = composerImpl.e(index)
            var onClick = composerImpl.K()
            if (indexChanged || onClick === l_2.a) {
                onClick = PrinterItemClick(
                    index = index,
                    selectedIndexDelegate = selectedIndexDelegate,
                    expandedDelegate = expandedDelegate
                )
                composerImpl.f0(onClick)
            }
            val itemClick = onClick as Function0<Any?>
            composerImpl.t(false)
            Y_2.e(label, itemClick, null, null, null, false, null, null, null, composerImpl, 6, 508)
            index = nextIndex
        }
    }
}
