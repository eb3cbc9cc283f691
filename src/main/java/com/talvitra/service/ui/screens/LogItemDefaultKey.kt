/*
 * Returns null for any item, whatever its type or value.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

object LogItemDefaultKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? { return null }
}
