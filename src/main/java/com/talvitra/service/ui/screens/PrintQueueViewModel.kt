/*
 * Exposes the shared PrintJobTracker job list to a print-queue screen as a per-tab list and a
 * count per status. The selected tab is the only state held here. The filtered list recomputes
 * when the tracker's jobs or the tab change. The actions write straight to the tracker, and their
 * results come back through these flows.
 */
package com.talvitra.service.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvitra.service.print.PrintJobTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class PrintQueueViewModel : ViewModel() {
    enum class Tab { PENDING, PRINTING, COMPLETED, FAILED }

    private val _selectedTab = MutableStateFlow(Tab.PENDING)
    val selectedTab: StateFlow<Tab> = _selectedTab.asStateFlow()

    /**
     * Upstream collection stays alive for 5 seconds after the last subscriber leaves, and readers
     * see an empty list until the first emission.
     */
    val filteredJobs: StateFlow<List<PrintJobTracker.JobRecord>> = combine(
        PrintJobTracker.recentJobs,
        _selectedTab
    ) { jobs, tab ->
        val statusFilter = when (tab) {
            Tab.PENDING -> PrintJobTracker.JobStatus.PENDING
            Tab.PRINTING -> PrintJobTracker.JobStatus.PRINTING
            Tab.COMPLETED -> PrintJobTracker.JobStatus.COMPLETED
            Tab.FAILED -> PrintJobTracker.JobStatus.FAILED
        }
        // Newest first: jobs with timestamps 100 and 300 come out as 300 then 100.
        jobs.filter { it.status == statusFilter }
            .sortedByDescending { it.timestamp }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The paired flow never changes, so counts follow recentJobs only; before the first emission
     * the map is empty, so lookups can miss a tab.
     */
    val tabCounts: StateFlow<Map<Tab, Int>> = combine(
        PrintJobTracker.recentJobs,
        MutableStateFlow(Unit)
    ) { jobs, _ ->
        mapOf(
            Tab.PENDING to jobs.count { it.status == PrintJobTracker.JobStatus.PENDING },
            Tab.PRINTING to jobs.count { it.status == PrintJobTracker.JobStatus.PRINTING },
            Tab.COMPLETED to jobs.count { it.status == PrintJobTracker.JobStatus.COMPLETED },
            Tab.FAILED to jobs.count { it.status == PrintJobTracker.JobStatus.FAILED },
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    fun cancelJob(id: String) {
        // Cancelling marks the job FAILED, which moves it to the Failed tab.
        PrintJobTracker.updateStatus(id, PrintJobTracker.JobStatus.FAILED)
    }

    fun retryJob(id: String) {
        PrintJobTracker.updateStatus(id, PrintJobTracker.JobStatus.PENDING)
    }

    fun removeJob(id: String) {
        PrintJobTracker.removeJob(id)
    }

    fun selectTab(tab: Tab) {
        _selectedTab.value = tab
    }
}
