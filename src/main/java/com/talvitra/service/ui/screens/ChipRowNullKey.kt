package com.talvitra.service.ui.screens

import M2.c_2
import N2.i_2

class ChipRowNullKey : i_2(1), c_2 {
    /**
     * Always returns null regardless of item; one shared instance serves all callers.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = ChipRowNullKey()
    }
}
