package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

class PaperWidthItemKey(
    val key: c_2,
    val items: List<*>,
) : Lambda<Any?>(1), c_2 {
    override fun invoke(index: Any?): Any? {
        return invoke(
            (index as Number).toInt(),
        )
    }

    /**
     * Applies key to the item at idx; idx outside items throws.
     */
    fun invoke(idx: Int): Any? {
        return key(
            items[idx],
        )
    }
}
