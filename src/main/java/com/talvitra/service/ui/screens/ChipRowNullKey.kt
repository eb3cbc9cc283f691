package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

class ChipRowNullKey : Lambda<Any?>(1), c_2 {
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
