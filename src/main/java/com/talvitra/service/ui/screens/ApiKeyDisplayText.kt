/*
 * Shows displayKey in one R4.b text call, padded 12 and 10 by a_2.m, with a text style built by
 * D_2.a whose one taken field comes from the composer through X4.a.
 */
package com.talvitra.service.ui.screens

import D0.g_2
import I.R4
import I.W4
import I.X4
import L.m_2
import L.q_2
import M2.e_2
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import y0.D_2

private class ApiKeyDisplayText(
    private val displayKey: String
) : Lambda<Unit>(2), e_2<m_2, Int, Unit> {
    override fun invoke(composer: m_2, changed: Int) {
        // Text is drawn unless the masked changed bits equal 0b0010 and B() returns true; in that
        // case only P() runs.
        if ((changed and 0b1011) != 0b0010 || !(composer as q_2).B()) {
            R4.b(
                displayKey, a_2.m(d_2.a, 12, 10), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                D_2.a(0, 16777183, 0L, 0L, 0L, 0L, null, ((composer as q_2).m(X4.a) as W4).k, g_2.c, null, null),
                composer, 48, 0, 65532
            )
        } else {
            (composer as q_2).P()
        }
    }
}
