/*
 * Singleton string callback that accepts a value and discards it; a null or non-String argument
 * throws in the cast.
 */
package com.talvitra.service.ui

import kotlin.jvm.internal.Lambda

private object NoOpStringHandler : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        invoke(value as String)
        return Unit
    }

    // Ignores the value
    fun invoke(it: String) {
    }
}
