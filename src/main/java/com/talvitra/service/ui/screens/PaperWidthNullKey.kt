/*
 * Holds one shared instance of a one-argument function that ignores its argument and always
 * returns null.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

class PaperWidthNullKey : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = PaperWidthNullKey()
    }
}
