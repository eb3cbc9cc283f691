/*
 * Lays out the connection-test button content: while connTest.isTesting, a 16-unit progress
 * indicator and an 8-unit spacer come first, then always a 16-unit icon, a 4-unit spacer and the
 * connection_test label.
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
import com.talvitra.service.R
import w.d0_2

private class ConnectionTestButtonContent(
    private val connTest: DebugViewModel.ConnTestState
) : Lambda<Unit>(3), f_2<d0_2, m_2, Int, Unit> {
    override fun invoke(scope: d0_2, composer: m_2, changed: Int) {
        // With the masked changed bits at 0b10000 and B() true, only P() runs.
        if ((changed and 0b1010001) != 0b10000 || !(composer as q_2).B()) {
            val composerImpl = composer as q_2
            // U(-1163646781) is paired with the t(false) after the if block, and both run on every
            // pass whether or not the indicator is emitted.
            composerImpl.U(-1163646781)
            if (connTest.isTesting) {
                I2_2.a(d_2.h(n_2.b, 16), 0L, 2, 0L, 0, composerImpl, 390, 26)
                a_2.c(d_2.k(n_2.b, 8), composerImpl)
            }
            composerImpl.t(false)
            j1_2.b(x_2.C(), null, d_2.h(n_2.b, 16), 0L, composerImpl, 432, 8)
            a_2.c(d_2.k(n_2.b, 4), composerImpl)
            R4.b(
                b_2.L0(R.string.connection_test, composerImpl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composerImpl, 0, 0, 131070
            )
        } else {
            (composer as q_2).P()
        }
    }
}
