/*
 * Invoking it writes false to the shared all-pages state, as the non-nested variant does.
 */
package com.talvitra.service.ui

import androidx.compose.runtime.MutableState

internal class DeselectAllPagesNestedAction(
    private val allPages: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        allPages.value = false
    }
}
