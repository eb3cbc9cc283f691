package com.talvitra.service.ui.screens

import M2.a_2
import M2.c_2
import N2.i_2

/**
 * Click action that passes its captured item to onSelect.
 */
internal class ChipRowSelect(
    val onSelect: c_2,
    val item: Any?,
) : i_2(0), a_2 {
    override fun invoke(): Any? {
        select()
        return Unit
    }

    fun select() {
        onSelect(item)
    }
}
