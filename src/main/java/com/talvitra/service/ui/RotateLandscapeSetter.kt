/*
 * Callback that stores the value it is given as the landscape rotation flag.
 */
package com.talvitra.service.ui

internal class RotateLandscapeSetter(
    private val rotateLandscape: androidx.compose.runtime.MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) { rotateLandscape.value = v }
}
