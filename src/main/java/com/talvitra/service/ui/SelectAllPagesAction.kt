package com.talvitra.service.ui

import androidx.compose.runtime.MutableState

// Switches the page selection to "all pages".
internal class SelectAllPagesAction(
    private val allPages: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Repeated calls are harmless; the flag simply stays true.
     */
    override fun invoke() {
        allPages.value = true
    }
}
