/*
 * Click action for one chip: invoking it passes the captured item to onSelect and returns Unit.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class ChipRowSelect(
    val onSelect: Function1<Any?, Any?>,
    val item: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        select()
        return Unit
    }

    fun select() {
        onSelect(item)
    }
}
