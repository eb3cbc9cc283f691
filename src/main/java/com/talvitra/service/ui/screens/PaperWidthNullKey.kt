package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

class PaperWidthNullKey : Lambda<Any?>(1), c_2 {
    /**
     * Always returns null whatever item is passed; use the shared INSTANCE.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = PaperWidthNullKey()
    }
}
