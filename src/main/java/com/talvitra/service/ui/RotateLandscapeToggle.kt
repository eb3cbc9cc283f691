/*
 * Flips the shared landscape rotation flag each time it is called.
 */
package com.talvitra.service.ui

internal class RotateLandscapeToggle(
    private val rotateLandscape: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { rotateLandscape.value = !rotateLandscape.value }
}
