/*
 * Zero-argument callback that always passes false, together with the captured expandedDelegate, to
 * invoke$lambda$17$lambda$3 and then returns Unit.
 */
package com.talvitra.service.ui

import L.f0_2

import kotlin.jvm.internal.Lambda

private class CollapseRequest(
    private val expandedDelegate: f0_2
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        `SharePrintActivityKt$SharePrintContent$3`.`invoke$lambda$17$lambda$3`(expandedDelegate, false)
        return Unit
    }
}
