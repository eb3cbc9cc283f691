/*
 * Draws one entry of an indexed chip list. The four-argument invoke unboxes its arguments and
 * hands them to the typed invoke. That method builds a dirty bitmask and may return early.
 * Otherwise it reads items[index] and passes m0_2.b a selected flag (item == selected), a
 * ChipRowSelect click action and a ChipRowLabel wrapped by Y_2.d0. ChipRowItemKey and
 * ChipRowItemContentType read the same items list by index, so all three must see the same list.
 */
package com.talvitra.service.ui.screens

import C.Y_2
import I.m0_2
import L.m_2
import L.q_2
import M2.g_2
import kotlin.jvm.internal.Lambda
import x.b_2

class ChipRowItemContent(
    val items: List<*>,
    val selected: Any?,
    val onSelect: Function1<Any?, Any?>,
    val label: Function1<Any?, Any?>,
) : Lambda<Any?>(4), g_2 {
    override fun invoke(
        scope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?,
    ): Any? {
        // The casts throw ClassCastException if the arguments have other types; index must be a
        // Number.
        invoke(scope as b_2, (index as Number).toInt(), composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(
        scope: b_2,
        index: Int,
        composer: m_2,
        changed: Int,
    ) {
        // Collect which parameters changed since the last composition
        val scopeDirty: Int =
            if ((changed and 0xE) == 0) {
                // The scope bit is derived here only when bits 0xE of changed are all clear: 4 if
                // g(scope) is true, else 2. Otherwise changed is kept as given.
                changed or (if ((composer as q_2).g(scope)) 4 else 2)
            } else {
                changed
            }
        val dirty =
            if ((changed and 0x70) == 0) {
                // Index follows the same rule in bits 0x70: 32 if e(index) is true, else 16.
                scopeDirty or (if ((composer as q_2).e(index)) 32 else 16)
            } else {
                scopeDirty
            }
        // Mask 0x2DB keeps bits 1, 2, 8, 16, 64, 128 and 512. Equality with 146 (128+16+2) needs
        // bits 2, 16 and 128 set and the others clear. For example, changed = 128 with both checks
        // false gives 128|2|16 = 146.
        if ((dirty and 0x2DB) == 146) {
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        // Throws IndexOutOfBoundsException when index falls outside items; selection uses equals,
        // so equal but distinct objects both count as selected.
        val item = items[index]
        val composerImpl = composer as q_2
        // Opened here and closed by the t(false) after m0_2.b.
        composerImpl.U(-1120601206)
        m0_2.b(
            item == selected,
            ChipRowSelect(onSelect, item),
            Y_2.d0(composerImpl, -1668218228, ChipRowLabel(label, item)),
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            composerImpl,
            384,
            0,
            4088,
        )
        composerImpl.t(false)
    }
}
