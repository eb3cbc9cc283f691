/*
 * Keeps the latest known status of each printer in memory, keyed by printerId, and exposes the
 * whole map as a StateFlow for observers.
 */
package com.talvitra.service.status

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object PrinterStatusManager {

    /**
     * timestamp defaults to when this object is built, not when it is stored.
     */
    data class PrinterStatus(
        val printerId: String,
        val isOnline: Boolean = false,
        val paperStatus: PaperStatus = PaperStatus.UNKNOWN,
        val coverStatus: CoverStatus = CoverStatus.UNKNOWN,
        val errorStatus: ErrorStatus = ErrorStatus.UNKNOWN,
        val timestamp: Long = System.currentTimeMillis()
    )

    enum class PaperStatus { OK, LOW, OUT, UNKNOWN }
    enum class CoverStatus { CLOSED, OPEN, UNKNOWN }
    enum class ErrorStatus { NONE, MECHANICAL, CUTTER, UNKNOWN }

    private val _statuses = MutableStateFlow<Map<String, PrinterStatus>>(emptyMap())
    val statuses: StateFlow<Map<String, PrinterStatus>> = _statuses.asStateFlow()

    fun updateStatus(status: PrinterStatus) {
        // update applies the change atomically and retries on contention, so concurrent calls for
        // different printers keep both entries; a status for an existing id replaces it whole.
        _statuses.update { it + (status.printerId to status) }
    }

    fun getStatus(printerId: String): PrinterStatus? {
        // Returns null for an id never set or already cleared.
        return _statuses.value[printerId]
    }

    fun clear(printerId: String) {
        // Removing an absent id leaves the map unchanged.
        _statuses.update { it - printerId }
    }
}
