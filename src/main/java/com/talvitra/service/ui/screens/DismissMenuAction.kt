/*
 * Closes the dropdown by setting the shared expanded flag to false.
 */
package com.talvitra.service.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissMenuAction(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        expanded.value = false
    }

}
