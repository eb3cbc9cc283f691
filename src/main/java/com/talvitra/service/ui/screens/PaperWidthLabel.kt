/*
 * Draws a paper-width chip's text. After the same early-return check as the chip label, it appends
 * "mm" to width and passes the result to R4.b.
 */
package com.talvitra.service.ui.screens

import I.R4
import L.m_2
import L.q_2
import M2.e_2
import kotlin.jvm.internal.Lambda

internal class PaperWidthLabel(
    val width: Int,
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
            // Runs only when changed has bit 2 set and bits 1 and 8 clear under mask 0xB.
            val composerImpl = composer as q_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }
        // A width of 58 gives "58mm", with no space between number and suffix.
        val text = "${width}mm"
        R4.b(
            text,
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
