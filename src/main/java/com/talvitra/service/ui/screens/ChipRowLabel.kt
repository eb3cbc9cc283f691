/*
 * Draws a chip's text. The two-argument invoke unboxes composer and changed, and the typed invoke
 * may return early. Otherwise it calls R4.b with the text that label returns for item.
 */
package com.talvitra.service.ui.screens

import I.R4
import L.m_2
import L.q_2
import M2.e_2
import kotlin.jvm.internal.Lambda

internal class ChipRowLabel(
    val label: Function1<Any?, Any?>,
    val item: Any?,
) : Lambda<Any?>(2), e_2 {
    override fun invoke(
        composer: Any?,
        changed: Any?,
    ): Any? {
        invoke(composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(
        composer: m_2,
        changed: Int,
    ) {
        // Skip when the composer reports nothing changed
        if ((changed and 0xB) == 2) {
            // Mask 0xB keeps bits 1, 2 and 8, so this check runs only when bit 2 is set and bits 1
            // and 8 are clear, e.g. changed = 2 or 6.
            val composerImpl = composer as q_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }
        // label must return a String; any other result makes this cast throw ClassCastException.
        R4.b(
            label(item) as String,
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131070,
        )
    }
}
