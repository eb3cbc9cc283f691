/*
 * Click callback for one printer item. It first records its index through selectedIndexDelegate,
 * then passes false to the expanded setter, the same call CollapseRequest makes.
 */
package com.talvitra.service.ui

import L.e0_2
import L.f0_2

import kotlin.jvm.internal.Lambda

internal class PrinterItemClick(
    private val index: Int,
    private val selectedIndexDelegate: e0_2,
    private val expandedDelegate: f0_2
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        `SharePrintContent$lambda$2`(selectedIndexDelegate, index)
        `SharePrintActivityKt$SharePrintContent$3`.`invoke$lambda$17$lambda$3`(expandedDelegate, false)
        return Unit
    }
}
