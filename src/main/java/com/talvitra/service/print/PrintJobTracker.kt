/*
 * Keeps a process-wide, observable list of recent print jobs in insertion order, capped at
 * MAX_RECORDS. Every change replaces the whole list through MutableStateFlow.update, which retries
 * when writes run concurrently. Collectors of recentJobs therefore always receive complete list
 * snapshots.
 */
package com.talvitra.service.print

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Print iş takibi ve durum yönetimi: son işler listesi.
 */
object PrintJobTracker {

    data class JobRecord(
        val id: String,
        val name: String,
        val printerName: String = "",
        val fileSizeBytes: Long = 0,
        val timestamp: Long = System.currentTimeMillis(),
        val status: JobStatus = JobStatus.PENDING,
        val progress: Float = 0f
    )

    enum class JobStatus { PENDING, PRINTING, COMPLETED, FAILED }

    private const val MAX_RECORDS = 50
    private val _recentJobs = MutableStateFlow<List<JobRecord>>(emptyList())
    val recentJobs: StateFlow<List<JobRecord>> = _recentJobs.asStateFlow()

    fun addJob(id: String, name: String, printerName: String = "", fileSizeBytes: Long = 0): JobRecord {
        val job = JobRecord(id, name, printerName, fileSizeBytes)
        _recentJobs.update { list ->
            val updated = list + job
            // Adding a 51st job drops the oldest one, so the newest 50 remain.
            if (updated.size > MAX_RECORDS) updated.takeLast(MAX_RECORDS) else updated
        }
        return job
    }

    /**
     * Every record with a matching id is changed, duplicates included. An unknown id leaves the
     * contents unchanged.
     */
    fun updateStatus(id: String, status: JobStatus) {
        _recentJobs.update { list ->
            list.map { if (it.id == id) it.copy(status = status) else it }
        }
    }

    fun updateProgress(id: String, progress: Float) {
        // Progress is clamped to 0..1, so 1.5 is stored as 1.
        _recentJobs.update { list ->
            list.map { if (it.id == id) it.copy(progress = progress.coerceIn(0f, 1f)) else it }
        }
    }

    fun removeJob(id: String) {
        // Removes all records that share the id. Nothing happens if none match.
        _recentJobs.update { it.filter { job -> job.id != id } }
    }
}
