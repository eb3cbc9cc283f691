package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

class PaperWidthItemContentType(
    val contentType: c_2,
    val items: List<*>,
) : Lambda<Any?>(1), c_2 {
    override fun invoke(index: Any?): Any? {
        return invoke(
            (index as Number).toInt(),
        )
    }

    /**
     * Returns contentType of items[idx]; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    fun invoke(idx: Int): Any? {
        return contentType(
            items[idx],
        )
    }
}
