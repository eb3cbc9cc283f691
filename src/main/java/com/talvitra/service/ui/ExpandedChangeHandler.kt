/*
 * One-argument callback that casts its argument to Boolean and forwards it, with expandedDelegate,
 * to invoke$lambda$17$lambda$3. Unlike CollapseRequest, it passes the value through instead of
 * fixing it to false, and a null or non-Boolean argument throws in the cast.
 */
package com.talvitra.service.ui

import L.f0_2

import kotlin.jvm.internal.Lambda

private class ExpandedChangeHandler(
    private val expandedDelegate: f0_2
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        invoke(value as Boolean)
        return Unit
    }

    fun invoke(expanded: Boolean) {
        `SharePrintActivityKt$SharePrintContent$3`.`invoke$lambda$17$lambda$3`(expandedDelegate, expanded)
    }
}
