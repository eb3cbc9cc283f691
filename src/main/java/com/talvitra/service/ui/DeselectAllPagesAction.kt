/*
 * Function object that sets the shared all-pages flag to false when invoked.
 */
package com.talvitra.service.ui

import androidx.compose.runtime.MutableState

internal class DeselectAllPagesAction(
    private val allPages: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        allPages.value = false
    }
}
