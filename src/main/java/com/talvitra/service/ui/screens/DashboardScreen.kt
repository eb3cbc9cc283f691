package com.talvitra.service.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.HourglassBottom
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.PrintDisabled
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Usb
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvitra.service.R
import com.talvitra.service.print.PrintJobTracker
import com.talvitra.service.util.LicenseManager
import com.talvitra.service.util.TrialManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Service state and toggle, the active printer, the HTTP server card and the five latest jobs. */
@Composable
fun DashboardScreen(viewModel: DashboardViewModel = viewModel()) {
    val context = LocalContext.current
    // The server card is shown only when the licence allows the WLAN/HTTP API.
    val wlanEnabled = LicenseManager.isWlanEnabled(context)
    val isRunning by viewModel.isServerRunning.collectAsState()
    val activePrinter by viewModel.activePrinter.collectAsState()
    val requestCount by viewModel.requestCount.collectAsState()
    val recentJobs by viewModel.recentJobs.collectAsState()

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { Spacer(Modifier.height(8.dp)) }
        item { ServiceStatusCard(isRunning) { viewModel.toggleServer() } }
        item { ActivePrinterCard(activePrinter) }
        if (wlanEnabled) {
            item { PrintServerCard(viewModel.serverPort, requestCount, isRunning) { viewModel.toggleServer() } }
        }
        item {
            Text(
                stringResource(R.string.recent_jobs),
                modifier = Modifier.padding(top = 4.dp),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        if (recentJobs.isEmpty()) {
            item {
                ElevatedCard(Modifier.fillMaxWidth()) {
                    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.no_print_jobs_yet),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        } else {
            items(recentJobs, key = { it.id }) { JobRow(it) }
        }
        item { Spacer(Modifier.height(8.dp)) }
    }
}

@Composable
private fun ServiceStatusCard(isRunning: Boolean, onToggle: () -> Unit) {
    val background by animateColorAsState(
        if (isRunning) Color(0xFF1B5E20) else Color(0xFFB71C1C), tween(500), label = "serviceColor")
    val indicator by animateColorAsState(
        if (isRunning) Color(0xFF4CAF50) else Color(0xFFEF5350), tween(500), label = "indicatorColor")
    ElevatedCard(Modifier.fillMaxWidth()) {
        // The background reaches the card edges; the 20dp padding sits inside it
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .padding(20.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(indicator),
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(if (isRunning) R.string.service_running else R.string.service_stopped),
                        color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge,
                    )
                    Text(
                        text = stringResource(
                            if (isRunning) R.string.accepting_print_requests else R.string.start_service_to_enable,
                        ),
                        color = Color.White.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            FilledTonalButton(onClick = onToggle, modifier = Modifier.fillMaxWidth()) {
                Icon(if (isRunning) Icons.Filled.Stop else Icons.Filled.PlayArrow, null, Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(if (isRunning) R.string.stop_service else R.string.start_service))
            }
        }
    }
}

@Composable
private fun ActivePrinterCard(printer: DashboardViewModel.PrinterInfo?) {
    ElevatedCard(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val icon = when {
                printer == null -> Icons.Filled.PrintDisabled
                printer.connectionType == "USB" -> Icons.Filled.Usb
                printer.connectionType == "WLAN" || printer.connectionType == "WiFi" -> Icons.Filled.Wifi
                else -> Icons.Filled.Bluetooth
            }
            Icon(icon, null, Modifier.size(40.dp),
                tint = if (printer != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = printer?.name ?: stringResource(R.string.no_printer),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    when {
                        printer == null -> stringResource(R.string.no_printer_selected)
                        printer.isPaired -> stringResource(R.string.printer_status_ready, printer.connectionType)
                        else -> stringResource(R.string.printer_status_not_paired, printer.connectionType)
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (printer != null) {
                // Yeşil: eşleşmiş, kırmızı: eşleşmemiş
                Box(
                    Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(if (printer.isPaired) Color(0xFF4CAF50) else Color(0xFFEF5350)),
                )
            }
        }
    }
}

@Composable
private fun PrintServerCard(port: Int, requestCount: Int, isRunning: Boolean, onToggle: () -> Unit) {
    ElevatedCard(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Dns, null, Modifier.size(36.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.http_print_server),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = stringResource(R.string.server_port_requests, port, requestCount),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Switch(checked = isRunning, onCheckedChange = { onToggle() })
        }
    }
}

@Composable
private fun JobRow(job: PrintJobTracker.JobRecord) {
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val (icon, tint) = when (job.status) {
                PrintJobTracker.JobStatus.COMPLETED -> Icons.Filled.CheckCircle to Color(0xFF4CAF50)
                PrintJobTracker.JobStatus.FAILED -> Icons.Filled.Error to Color(0xFFEF5350)
                PrintJobTracker.JobStatus.PRINTING -> Icons.Filled.Print to MaterialTheme.colorScheme.primary
                PrintJobTracker.JobStatus.PENDING -> Icons.Filled.HourglassBottom to Color(0xFFFFA726)
            }
            Icon(icon, contentDescription = job.status.name, modifier = Modifier.size(22.dp), tint = tint)
            Spacer(Modifier.width(12.dp))
            Text(
                text = job.name,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = timeFormat.format(Date(job.timestamp)),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
    }
}

/** The trial's days left, or the expired notice; read from TrialManager each time it is drawn. */
@Composable
fun TrialBannerCard() {
    val daysRemaining = TrialManager.daysRemaining()
    val expired = !TrialManager.isTrialActive()
    // Süresi doldu: kırmızı, 7 gün ve altı: turuncu, üstü: yeşil
    val background = when {
        expired -> Color(0xFFB71C1C)
        daysRemaining <= 7 -> Color(0xFFE65100)
        else -> Color(0xFF1B5E20)
    }
    ElevatedCard(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(if (expired) Icons.Filled.Warning else Icons.Filled.Timer, null, Modifier.size(32.dp), tint = Color.White)
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    text = if (expired) {
                        stringResource(R.string.trial_expired_title)
                    } else {
                        stringResource(R.string.trial_days_remaining, daysRemaining)
                    },
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = stringResource(if (expired) R.string.trial_expired_subtitle else R.string.trial_active_subtitle),
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
