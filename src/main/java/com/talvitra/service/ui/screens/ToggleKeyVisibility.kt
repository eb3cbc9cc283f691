/*
 * Callback that inverts the shared key-visibility flag, so each call switches between shown and
 * hidden.
 */
package com.talvitra.service.ui.screens

import androidx.compose.runtime.MutableState

/** Anahtar görünürlüğünü aç/kapa. */
internal class ToggleKeyVisibility(
    private val keyVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        keyVisible.value = !keyVisible.value
    }
}
