package com.talvitra.service.ui.screens

/**
 * Lambda that updates the expanded state.
 */
internal class RawExpandedHandler(
    private val expandedDelegate: androidx.compose.runtime.MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Writing the state value makes readers of the expanded flag recompose.
        expandedDelegate.value = value
    }
}
