/*
 * Emits one tab per title, marked selected when its index equals the value read from selectedTab,
 * and a click writes that index back through setDebugScreenSelectedTab. Each tab's click handler
 * is cached on the composer, and its label is an R4.b text of the title.
 */
package com.talvitra.service.ui.screens

import C.Y_2
import I.R4
import I.o4
import L.e0_2
import L.l_2
import L.m_2
import L.q_2
import M2.e_2
import kotlin.jvm.internal.Lambda

private class DebugTabList(
    private val tabTitles: List<String>,
    private val selectedTab: e0_2
) : Lambda<Unit>(2), e_2<m_2, Int, Unit> {
    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !(composer as q_2).B()) {
            // The order of tabTitles sets the index each tab selects, starting at 0.
            tabTitles.forEachIndexed { index, title ->
                val composer = composer as q_2
                composer.U(1619752225)
                // Reuses the remembered click handler unless the index changed
                val invalid = composer.e(index)
                var rememberedValue = composer.K()
                // A new handler is also built when K() returns the l_2.a marker, and f0 stores it
                // so that later passes get it back from K().
                if (invalid || rememberedValue == l_2.a) {
                    rememberedValue = object : Lambda<Unit>(0), Function0<Unit> {
                        override fun invoke() = setDebugScreenSelectedTab(selectedTab, index)
                    }
                    composer.f0(rememberedValue)
                }
                composer.t(false)
                // Selection is recomputed on every pass by comparing the stored value with this
                // tab's index.
                o4.b(
                    getDebugScreenSelectedTab(selectedTab) == index,
                    rememberedValue as Function0<Unit>,
                    null,
                    false,
                    Y_2.d0(composer, 275322214, { composer2: m_2, changed2: Int ->
                        if ((changed2 and 0b1011) != 0b0010 || !(composer2 as q_2).B()) {
                            R4.b(
                                title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                                composer2, 0, 3072, 122878
                            )
                        } else {
                            (composer2 as q_2).P()
                        }
                    }),
                    null, 0L, 0L, null,
                    composer, 24576, 492
                )
            }
        } else {
            (composer as q_2).P()
        }
    }
}
