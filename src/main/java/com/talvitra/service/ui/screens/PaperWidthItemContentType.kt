/*
 * Maps a list index to a content type by passing items[index] to contentType; an index outside
 * items throws.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

class PaperWidthItemContentType(
    val contentType: Function1<Any?, Any?>,
    val items: List<*>,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(index: Any?): Any? {
        return invoke(
            (index as Number).toInt(),
        )
    }

    fun invoke(idx: Int): Any? {
        return contentType(
            items[idx],
        )
    }
}
