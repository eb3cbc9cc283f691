/*
 * Maps a list index to a key by passing items[index] to key; the index must be a Number within
 * items.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

class PaperWidthItemKey(
    val key: Function1<Any?, Any?>,
    val items: List<*>,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(index: Any?): Any? {
        return invoke(
            (index as Number).toInt(),
        )
    }

    fun invoke(idx: Int): Any? {
        return key(
            items[idx],
        )
    }
}
