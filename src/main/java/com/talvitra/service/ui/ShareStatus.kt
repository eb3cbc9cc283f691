package com.talvitra.service.ui

/**
 * Status of a print started from the share screen.
 */
sealed class ShareStatus {
    data object Idle : ShareStatus()

    data object Printing : ShareStatus()

    /**
     * Success and failure share this state; isError tells which, and message holds the text.
     */
    data class Done(
        val message: String,
        val isError: Boolean,
    ) : ShareStatus()
}
