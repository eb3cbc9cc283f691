/*
 * Renders name in one R4.b call with 12 and 8 padding from a_2.m, g_2.c in the seventh argument,
 * and a style read from the composer through X4.a.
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
import X.n_2
import androidx.compose.foundation.layout.a_2

private class FilePickTestNameText(
    private val name: String
) : Lambda<Unit>(2), e_2<m_2, Int, Unit> {
    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !(composer as q_2).B()) {
            R4.b(
                name, a_2.m(n_2.b, 12, 8), 0L, 0L, null, null, g_2.c, 0L, null, null, 0L, 0, false, 0, 0, null,
                ((composer as q_2).m(X4.a) as W4).k,
                composer, 48, 0, 65468
            )
        } else {
            (composer as q_2).P()
        }
    }
}
