package com.talvitra.service.ui.screens

import M2.c_2
import kotlin.jvm.internal.Lambda

object LogItemDefaultKey : Lambda<Nothing?>(1), c_2<Any?, Nothing?> {
    /**
     * Returns null for every item, whatever its type.
     */
    override fun invoke(item: Any?): Nothing? { return null }
}
