/*
 * Draws one paper-width chip from a list of numbers. The typed invoke builds a dirty bitmask and
 * may return early. Otherwise it converts items[index] to Int and marks the chip selected when
 * that value equals currentWidth. A PaperWidthSelectAction for that width is read through K and
 * replaced via f0 only when needed. That action and a PaperWidthLabel are then passed to m0_2.b.
 */
package com.talvitra.service.ui.screens

import C.Y_2
import I.m0_2
import L.l_2
import L.m_2
import L.q_2
import M2.g_2
import kotlin.jvm.internal.Lambda
import x.b_2

class PaperWidthItemContent(
    val items: List<*>,
    val currentWidth: Int,
    val onWidthChange: Function1<Any?, Any?>,
) : Lambda<Any?>(4), g_2 {
    override fun invoke(
        scope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?,
    ): Any? {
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
                // Same bit rules as the chip row: 4 or 2 for scope when bits 0xE are clear, 32 or
                // 16 for index when bits 0x70 are clear. The early-return check needs bits 2, 16
                // and 128 set under mask 0x2DB.
                changed or (if ((composer as q_2).g(scope)) 4 else 2)
            } else {
                changed
            }
        val dirty =
            if ((changed and 0x70) == 0) {
                scopeDirty or (if ((composer as q_2).e(index)) 32 else 16)
            } else {
                scopeDirty
            }
        if ((dirty and 0x2DB) == 146) {
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        // Every item must be a Number. toInt truncates, so a Double 80.9 becomes 80 before the
        // comparison with currentWidth.
        val width = (items[index] as Number).toInt()
        val composerImpl = composer as q_2
        // The two U calls are nested, and the two t(false) calls below close them in reverse
        // order.
        composerImpl.U(215492841)
        val isSelected = width == currentWidth
        composerImpl.U(215492929)
        // Boolean or evaluates both sides, so g and e both run on every call.
        val invalid = composerImpl.g(onWidthChange) or composerImpl.e(width)
        // Reuse the remembered click action unless its inputs changed
        var remembered: Any? = composerImpl.K()
        // A new action is built when either input check reports true or when K returns the l_2.a
        // marker; otherwise the stored action is cast and reused.
        if (invalid || remembered === l_2.a) {
            remembered = PaperWidthSelectAction(onWidthChange, width)
            composerImpl.f0(remembered)
        }
        val onClick = remembered as Function0<Any?>
        composerImpl.t(false)
        m0_2.b(
            isSelected,
            onClick,
            Y_2.d0(
                composerImpl,
                694944382,
                PaperWidthLabel(width),
            ),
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
