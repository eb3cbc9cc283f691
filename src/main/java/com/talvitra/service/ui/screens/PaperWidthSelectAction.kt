package com.talvitra.service.ui.screens

import M2.a_2
import M2.c_2
import N2.i_2

internal class PaperWidthSelectAction(
    val onWidthChange: c_2,
    val width: Int,
) : i_2(0), a_2 {
    override fun invoke(): Any? {
        select()
        return Unit
    }

    /**
     * Passes the captured width to onWidthChange; holds no other state.
     */
    fun select() {
        onWidthChange(width)
    }
}
