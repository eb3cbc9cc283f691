/*
 * Click action for one width chip: invoking it passes the captured width, boxed as an Int, to
 * onWidthChange and returns Unit.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class PaperWidthSelectAction(
    val onWidthChange: Function1<Any?, Any?>,
    val width: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        select()
        return Unit
    }

    fun select() {
        onWidthChange(width)
    }
}
