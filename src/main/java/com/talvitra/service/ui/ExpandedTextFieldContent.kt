/*
 * Two-argument composable content that reads a value from expandedDelegate through
 * invoke$lambda$17$lambda$2 and hands it, with the composer and 0, to F0_2.a.a.
 */
package com.talvitra.service.ui

import I.F0_2

import L.f0_2
import L.m_2
import L.q_2

import M2.e_2

import kotlin.jvm.internal.Lambda

private class ExpandedTextFieldContent(
    private val expandedDelegate: f0_2
) : Lambda<Any?>(2), e_2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(composer: m_2, changed: Int) {
        // If changed masked with 0xb equals 2 and B() returns true, the method calls P() and
        // returns without calling F0_2.a.a. For example, changed 2 reaches that check, while
        // changed 3 masks to 3 and goes straight on.
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as q_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }
        F0_2.a.a(
            `SharePrintActivityKt$SharePrintContent$3`.`invoke$lambda$17$lambda$2`(expandedDelegate),
            composer,
            0
        )
    }
}
