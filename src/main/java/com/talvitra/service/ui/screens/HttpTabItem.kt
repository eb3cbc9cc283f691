/*
 * Fills the HTTP tab by calling HttpApiTestSection with httpTest and handlers bound to vm: edits
 * go to updateHttpUrl and updateHttpApiKey, and the other two callbacks call sendHttpApiTest and
 * sendHttpPrintTest.
 */
package com.talvitra.service.ui.screens

import L.m_2
import L.q_2
import M2.f_2
import kotlin.jvm.internal.Lambda
import x.b_2

private class HttpTabItem(
    private val httpTest: DebugViewModel.HttpTestState,
    private val vm: DebugViewModel
) : Lambda<Unit>(3), f_2<b_2, m_2, Int, Unit> {
    override fun invoke(scope: b_2, composer: m_2, changed: Int) {
        if ((changed and 0b1010001) != 0b10000 || !(composer as q_2).B()) {
            HttpApiTestSection(
                httpTest,
                vm::updateHttpUrl,
                vm::updateHttpApiKey,
                { vm.sendHttpApiTest() },
                { vm.sendHttpPrintTest() },
                composer, 0
            )
        } else {
            (composer as q_2).P()
        }
    }
}
