/*
 * Cancels any print job that is running, then closes through the caller's onDismiss callback.
 */
package com.talvitra.service.ui

internal class DismissPrintJobAction(
    private val onDismiss: () -> Unit,
    private val printJob: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
) : () -> Unit {
    override fun invoke() {
        printJob.value?.cancel()
        onDismiss()
    }
}
