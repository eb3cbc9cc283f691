package com.talvitra.service.ui

import M2.c_2

import N2.i_2

private object NoOpStringHandler : i_2(1), c_2<Any?, Any?> {
    /**
     * The cast runs before the empty body, so a null or non-String argument still throws.
     */
    override fun invoke(value: Any?): Any? {
        invoke(value as String)
        return Unit
    }

    // Ignores the value
    fun invoke(it: String) {
    }
}
