/*
 * Draws an icon whose image and label follow the revealed state at size 20: a_2.N() with the
 * api_key_hide string while revealed, h_2.Y() with api_key_show otherwise.
 */
package com.talvitra.service.ui.screens

import E2.h_2
import G.a_2
import G.b_2
import I.j1_2
import L.f0_2
import L.m_2
import L.q_2
import M2.f_2
import kotlin.jvm.internal.Lambda
import X.n_2
import androidx.compose.foundation.layout.d_2
import com.talvitra.service.R
import w.d0_2

private class ApiKeyRevealButtonContent(
    private val revealed: f0_2
) : Lambda<Unit>(3), f_2<d0_2, m_2, Int, Unit> {
    override fun invoke(scope: d0_2, composer: m_2, changed: Int) {
        // Nothing is drawn when the changed bits under the 0b1010001 mask equal 0b10000 and B() is
        // true; then only P() is called.
        if ((changed and 0b1010001) != 0b10000 || !(composer as q_2).B()) {
            j1_2.b(
                if (apiKeySectionIsRevealed(revealed)) a_2.N() else h_2.Y(),
                b_2.L0(
                    if (apiKeySectionIsRevealed(revealed)) R.string.api_key_hide else R.string.api_key_show,
                    composer
                ),
                d_2.h(n_2.b, 20),
                0L,
                composer,
                384,
                8
            )
        } else {
            (composer as q_2).P()
        }
    }
}
