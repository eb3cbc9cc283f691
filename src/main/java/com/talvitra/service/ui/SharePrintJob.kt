package com.talvitra.service.ui

import kotlinx.coroutines.Dispatchers
import com.talvitra.service.discovery.DiscoveredPrinter
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs the print off the main thread, publishes the result as the share status
 * and, unless it failed, dismisses after a short delay.
 */
internal suspend fun runSharePrint(
    onDismiss: () -> Unit,
    onPrint: (DiscoveredPrinter, Set<Int>?, Int, Boolean) -> Pair<String, Boolean>,
    printer: DiscoveredPrinter,
    pageIndices: Set<Int>?,
    copies: androidx.compose.runtime.MutableIntState,
    rotateLandscape: androidx.compose.runtime.MutableState<Boolean>,
    status: androidx.compose.runtime.MutableState<ShareStatus?>,
) {
    val result =
        withContext(Dispatchers.IO) {
            onPrint(printer, pageIndices, copies.intValue, rotateLandscape.value)
        }
    // result.second is the error flag.
    status.value = ShareStatus.Done(result.first, result.second)
    // Only successful prints auto-dismiss, after 1.5 seconds; errors stay visible until dismissed
    // manually.
    if (!result.second) {
        delay(1500L)
        onDismiss()
    }
}
