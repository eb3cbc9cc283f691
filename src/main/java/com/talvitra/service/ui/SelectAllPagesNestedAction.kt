/*
 * Invoking it writes true to the shared all-pages state, as SelectAllPagesAction does.
 */
package com.talvitra.service.ui

import androidx.compose.runtime.MutableState

internal class SelectAllPagesNestedAction(
    private val allPages: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        allPages.value = true
    }
}
