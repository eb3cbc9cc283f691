package com.talvitra.service.ui.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvitra.service.R
import com.talvitra.service.print.PrintJobTracker
import com.talvitra.service.print.PrintJobTracker.JobStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The print queue: a chip per status tab with its count, and the jobs of the chosen tab. */
@Composable
fun QueueScreen(vm: PrintQueueViewModel = viewModel()) {
    val selectedTab by vm.selectedTab.collectAsState()
    val jobs by vm.filteredJobs.collectAsState()
    val counts by vm.tabCounts.collectAsState()
    Column(Modifier.fillMaxSize()) {
        TabFilterRow(selectedTab, counts) { vm.selectTab(it) }
        if (jobs.isEmpty()) {
            EmptyTabState(selectedTab, Modifier.weight(1f))
        } else {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(jobs, key = { it.id }) { job ->
                    JobRow(
                        job = job,
                        onCancel = { vm.cancelJob(job.id) },
                        onRetry = { vm.retryJob(job.id) },
                        onRemove = { vm.removeJob(job.id) },
                    )
                }
            }
        }
    }
}

private fun tabIcon(tab: PrintQueueViewModel.Tab): ImageVector = when (tab) {
    PrintQueueViewModel.Tab.PENDING -> Icons.Filled.Schedule
    PrintQueueViewModel.Tab.PRINTING -> Icons.Filled.Print
    PrintQueueViewModel.Tab.COMPLETED -> Icons.Filled.CheckCircle
    PrintQueueViewModel.Tab.FAILED -> Icons.Filled.Error
}

@Composable
private fun tabLabel(tab: PrintQueueViewModel.Tab): String = stringResource(
    when (tab) {
        PrintQueueViewModel.Tab.PENDING -> R.string.tab_pending
        PrintQueueViewModel.Tab.PRINTING -> R.string.tab_active
        PrintQueueViewModel.Tab.COMPLETED -> R.string.tab_completed
        PrintQueueViewModel.Tab.FAILED -> R.string.tab_failed
    }
)

@Composable
private fun TabFilterRow(
    selectedTab: PrintQueueViewModel.Tab,
    counts: Map<PrintQueueViewModel.Tab, Int>,
    onSelect: (PrintQueueViewModel.Tab) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(PrintQueueViewModel.Tab.entries) { tab ->
            val count = counts[tab] ?: 0
            FilterChip(
                selected = tab == selectedTab,
                onClick = { onSelect(tab) },
                label = { Text(if (count > 0) "${tabLabel(tab)} ($count)" else tabLabel(tab)) },
                leadingIcon = { Icon(tabIcon(tab), null, Modifier.size(18.dp)) },
            )
        }
    }
}

@Composable
private fun EmptyTabState(tab: PrintQueueViewModel.Tab, modifier: Modifier) {
    val (title, subtitle) = when (tab) {
        PrintQueueViewModel.Tab.PENDING -> R.string.empty_pending_title to R.string.empty_pending_subtitle
        PrintQueueViewModel.Tab.PRINTING -> R.string.empty_active_title to R.string.empty_active_subtitle
        PrintQueueViewModel.Tab.COMPLETED -> R.string.empty_completed_title to R.string.empty_completed_subtitle
        PrintQueueViewModel.Tab.FAILED -> R.string.empty_failed_title to R.string.empty_failed_subtitle
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = tabIcon(tab),
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
        )
        Spacer(Modifier.height(12.dp))
        Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun JobRow(job: PrintJobTracker.JobRecord, onCancel: () -> Unit, onRetry: () -> Unit, onRemove: () -> Unit) {
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    ElevatedCard(Modifier.fillMaxWidth().animateContentSize()) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                StatusIcon(job.status)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        text = job.name,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    if (job.printerName.isNotBlank()) {
                        Text(
                            text = job.printerName,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Saat ve boyut
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = timeFormat.format(Date(job.timestamp)),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        if (job.fileSizeBytes > 0) {
                            Text(
                                text = " · " + formatSize(job.fileSizeBytes),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
                StatusBadge(job.status)
            }
            Spacer(Modifier.height(8.dp))
            if (job.status == JobStatus.PRINTING) {
                if (job.progress > 0f) LinearProgressIndicator(progress = { job.progress }, modifier = Modifier.fillMaxWidth())
                else LinearProgressIndicator(Modifier.fillMaxWidth())
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    when (job.status) {
                        JobStatus.PENDING -> TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel_action)) }
                        JobStatus.FAILED -> {
                            TextButton(onClick = onRetry) { Text(stringResource(R.string.retry_action)) }
                            Spacer(Modifier.width(8.dp))
                            TextButton(
                                onClick = onRemove,
                                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
                            ) {
                                Text(stringResource(R.string.remove_action))
                            }
                        }
                        else -> TextButton(
                            onClick = onRemove,
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            ),
                        ) {
                            Text(stringResource(R.string.remove_action))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun StatusIcon(status: JobStatus) {
    val (icon, tint) = when (status) {
        JobStatus.PENDING -> Icons.Filled.Schedule to MaterialTheme.colorScheme.onSurfaceVariant
        JobStatus.PRINTING -> Icons.Filled.Print to MaterialTheme.colorScheme.primary
        JobStatus.COMPLETED -> Icons.Filled.CheckCircle to MaterialTheme.colorScheme.tertiary
        JobStatus.FAILED -> Icons.Filled.Error to MaterialTheme.colorScheme.error
    }
    Icon(icon, contentDescription = status.name, modifier = Modifier.size(28.dp), tint = tint)
}

@Composable
private fun StatusBadge(status: JobStatus) {
    val colors = MaterialTheme.colorScheme
    val (container, content, label) = when (status) {
        JobStatus.PENDING -> Triple(colors.surfaceVariant, colors.onSurfaceVariant, R.string.status_pending)
        JobStatus.PRINTING -> Triple(colors.primaryContainer, colors.onPrimaryContainer, R.string.status_printing)
        JobStatus.COMPLETED -> Triple(colors.tertiaryContainer, colors.onTertiaryContainer, R.string.status_completed)
        JobStatus.FAILED -> Triple(colors.errorContainer, colors.onErrorContainer, R.string.status_failed)
    }
    Surface(shape = MaterialTheme.shapes.small, color = container, contentColor = content) {
        Text(
            text = stringResource(label),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

private fun formatSize(bytes: Long): String = when {
    bytes < 1024 -> "$bytes B"
    bytes < 1024 * 1024 -> "${bytes / 1024} KB"
    else -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
}
