/*
 * Draws the content of a test-print button. The leading element comes from I2_2.a while isTesting
 * is true, and from j1_2.b with the x_2.D() icon otherwise. It is followed by a spacer built with
 * d_2.k and a text from the test_print string. The scope argument is only unboxed and is not
 * otherwise read.
 */
package com.talvitra.service.ui.screens

import B2.x_2
import G.b_2
import I.I2_2
import I.R4
import I.j1_2
import L.m_2
import L.q_2
import M2.f_2
import kotlin.jvm.internal.Lambda
import X.n_2
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import com.talvitra.service.Resources2
import w.d0_2

internal class PrinterRowTestButton(
    val isTesting: Boolean,
) : Lambda<Any?>(3), f_2 {
    override fun invoke(
        scope: Any?,
        composer: Any?,
        changed: Any?,
    ): Any? {
        invoke(scope as d0_2, composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(
        scope: d0_2,
        composer: m_2,
        changed: Int,
    ) {
        // Skip when the composer reports nothing changed
        if ((changed and 0x51) == 16) {
            // Mask 0x51 keeps bits 1, 16 and 64, so this check runs only when bit 16 is set and
            // bits 1 and 64 are clear, e.g. changed = 16 or 18.
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        val testing = isTesting
        val modifier = n_2.b
        val composerImpl: q_2
        // Both branches pass d_2.h(modifier, 16f), so either alternative gets the same modifier
        // argument. Each branch opens its own U key, closed by the t(false) after the if.
        if (testing) {
            composerImpl = composer as q_2
            composerImpl.U(1144626822)
            I2_2.a(
                d_2.h(modifier, 16f),
                0L,
                2f,
                0L,
                0,
                composerImpl,
                390,
                26,
            )
        } else {
            composerImpl = composer as q_2
            composerImpl.U(1144627076)
            j1_2.b(
                x_2.D(),
                null,
                d_2.h(modifier, 16f),
                0L,
                composerImpl,
                432,
                8,
            )
        }
        composerImpl.t(false)
        // The spacer and text come after the t(false), so they are drawn in both states.
        a_2.c(d_2.k(modifier, 4f), composer)
        R4.b(
            b_2.L0(Resources2.string.test_print, composer),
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
