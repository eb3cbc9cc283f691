/*
 * Shared one-argument callback that converts its argument from Number to Int and returns Unit; a
 * non-Number argument throws ClassCastException.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class PrinterRowIndexAction : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(idx: Any?): Any? {
        invoke((idx as Number).toInt())
        return Unit
    }

    fun invoke(id: Int) { /* empty */
    }

    companion object {
        @JvmField
        val INSTANCE = PrinterRowIndexAction()
    }
}
