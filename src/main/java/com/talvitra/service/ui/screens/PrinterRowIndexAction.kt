package com.talvitra.service.ui.screens

import M2.c_2
import N2.i_2

internal class PrinterRowIndexAction : i_2(1), c_2 {
    override fun invoke(idx: Any?): Any? {
        invoke((idx as Number).toInt())
        return Unit
    }

    /**
     * Ignores the index; the boxed overload still requires a Number or its cast throws.
     */
    fun invoke(id: Int) { /* empty */
    }

    companion object {
        @JvmField
        val INSTANCE = PrinterRowIndexAction()
    }
}
