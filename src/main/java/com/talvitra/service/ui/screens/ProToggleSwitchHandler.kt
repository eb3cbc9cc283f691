package com.talvitra.service.ui.screens

/**
 * Lambda that forwards a checked change to [onToggle], ignoring the new value.
 */
internal class ProToggleSwitchHandler(
    private val onToggle: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The new checked value is dropped, so onToggle alone decides the next state.
        onToggle()
    }
}
