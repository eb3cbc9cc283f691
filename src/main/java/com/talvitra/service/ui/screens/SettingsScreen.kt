package com.talvitra.service.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvitra.service.R
import kotlin.math.roundToInt

/** The settings tabs, in the order of the tab row. */
enum class SettingsTab(@StringRes val titleRes: Int, val icon: ImageVector) {
    GENERAL(R.string.settings_general, Icons.Filled.Tune),
    SERVICE(R.string.settings_service, Icons.Filled.Dns),
    PRINTER(R.string.settings_printer_defaults, Icons.Filled.Print),
    LICENSE(R.string.settings_license, Icons.Filled.Key),
    ABOUT(R.string.settings_about, Icons.Filled.Info),
}

/** Settings: language, service and API key, printer defaults, licence and about; Debug opens from About. */
@Composable
fun SettingsScreen(onOpenDebug: () -> Unit, vm: SettingsViewModel = viewModel()) {
    val state by vm.state.collectAsState()
    val selectedTab = remember { mutableIntStateOf(0) }

    Column(Modifier.fillMaxSize()) {
        PrimaryScrollableTabRow(selectedTabIndex = selectedTab.intValue, edgePadding = 0.dp) {
            SettingsTab.entries.forEachIndexed { index, tab ->
                Tab(
                    selected = selectedTab.intValue == index,
                    onClick = SelectTabAction(index, selectedTab),
                    text = { TabTitle(tab)() },
                    icon = { TabIcon(tab)() },
                )
            }
        }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            when (SettingsTab.entries[selectedTab.intValue]) {
                SettingsTab.GENERAL -> ElevatedCard(Modifier.fillMaxWidth()) { GeneralTabCard(state, vm) }
                SettingsTab.SERVICE -> {
                    ElevatedCard(Modifier.fillMaxWidth()) { ServiceTabCard(state, vm) }
                    ElevatedCard(Modifier.fillMaxWidth()) { ApiKeyCard(state, vm) }
                }
                SettingsTab.PRINTER -> ElevatedCard(Modifier.fillMaxWidth()) { PrinterTabCard(state, vm) }
                SettingsTab.LICENSE -> ElevatedCard(Modifier.fillMaxWidth()) { LicenseTabCard(state, vm) }
                SettingsTab.ABOUT -> {
                    ElevatedCard(Modifier.fillMaxWidth()) { AboutTabContent(state)(this) }
                    OutlinedButton(onClick = onOpenDebug, modifier = Modifier.fillMaxWidth()) {
                        Icon(Icons.Filled.BugReport, null, Modifier.size(18.dp))
                        Spacer(Modifier.width(8.dp))
                        Text(stringResource(R.string.nav_debug))
                    }
                }
            }
        }
    }
}

@Composable
private fun GeneralTabCard(state: SettingsViewModel.SettingsState, vm: SettingsViewModel) {
    // Codes as SettingsViewModel.setLanguage takes them: "TR" is Turkish, anything else English.
    val languages = listOf("TR" to stringResource(R.string.turkish), "EN" to stringResource(R.string.english))
    val languageItem = LanguageItemContent(languages, state, vm)
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.language_label), style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(4.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(languages.size) { index -> languageItem(this, index) }
        }
        Spacer(Modifier.height(12.dp))
        SettingsRow(
            stringResource(R.string.notifications),
            stringResource(R.string.notification_subtitle),
            { Switch(checked = state.notificationsEnabled, onCheckedChange = vm::toggleNotifications) },
        )
    }
}

/** The HTTP API key: masked until revealed, copied to the clipboard, regenerated. */
@Composable
private fun ApiKeyCard(state: SettingsViewModel.SettingsState, vm: SettingsViewModel) {
    val context = LocalContext.current
    val keyVisible = remember { mutableStateOf(false) }
    val key = state.httpApiKey
    // Hidden, only the first 8 characters show, as on the Debug screen.
    val displayKey = if (key.isBlank()) "—" else if (keyVisible.value) key else
        if (key.length > 8) key.take(8) + "***" else "***"
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.api_key_title), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        Surface(shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.surfaceContainerLowest) {
            Text(
                displayKey,
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
                fontFamily = FontFamily.Monospace,
            )
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = ToggleKeyVisibility(keyVisible)) { KeyVisibilityIcon(keyVisible)() }
            IconButton(onClick = CopyApiKeyAction(context, state), enabled = key.isNotBlank()) {
                Icon(Icons.Filled.ContentCopy, stringResource(R.string.api_key_copy), Modifier.size(20.dp))
            }
            IconButton(onClick = RegenerateApiKeyAction(vm)) {
                Icon(Icons.Filled.Refresh, stringResource(R.string.api_key_regenerate), Modifier.size(20.dp))
            }
        }
    }
}

@Composable
private fun LicenseTabCard(state: SettingsViewModel.SettingsState, vm: SettingsViewModel) {
    val context = LocalContext.current
    val keyInput = remember { mutableStateOf("") }
    val buyUrl = stringResource(R.string.license_buy_url)
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.license_status_label), style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(4.dp))
        // Status, plan and key are shown as chips that do nothing when tapped.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            AssistChip(
                onClick = EmptyLicenseAction1,
                label = { Text(stringResource(if (state.isLicensed) R.string.license_active else R.string.license_inactive)) },
            )
            if (state.isLicensed) {
                AssistChip(onClick = EmptyLicenseAction2, label = { Text(state.licensePlan.uppercase()) })
            }
        }
        state.licenseKeyMasked?.let { masked ->
            AssistChip(onClick = EmptyLicenseAction3, label = { Text(masked, fontFamily = FontFamily.Monospace) })
        }
        Spacer(Modifier.height(12.dp))
        if (state.isLicensed) {
            OutlinedButton(onClick = DeactivateLicenseAction(vm), modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.license_deactivate))
            }
        } else {
            OutlinedTextField(
                value = keyInput.value,
                onValueChange = UppercaseKeyInput(keyInput),
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.license_key_hint)) },
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            Button(
                onClick = ActivateLicenseAction(vm, keyInput),
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.licenseLoading && keyInput.value.isNotBlank(),
            ) { LicenseButtonContent(state)(this) }
        }
        state.licenseMessage?.let { message ->
            Spacer(Modifier.height(8.dp))
            Text(
                message,
                color = if (state.isLicensed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (!state.isLicensed) {
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.license_buy_info), style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl))) }) {
                Text(stringResource(R.string.license_buy_button))
            }
        }
    }
}

/** A title and subtitle with a control at the end. */
@Composable
internal fun SettingsRow(title: String, subtitle: String, trailing: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            Text(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.width(8.dp))
        trailing()
    }
}

/** A label and its value on one line. */
@Composable
internal fun InfoRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Medium)
    }
}

/** A labelled slider over whole numbers in [range], its value shown beside the label. */
@Composable
internal fun SliderRow(label: String, value: Int, range: IntRange, onValueChange: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, style = MaterialTheme.typography.labelLarge)
            Text("$value", style = MaterialTheme.typography.labelLarge)
        }
        Slider(
            value = value.toFloat(),
            onValueChange = { onValueChange(it.roundToInt()) },
            valueRange = range.first.toFloat()..range.last.toFloat(),
            steps = range.last - range.first - 1,
        )
    }
}

/** The content of a LazyRow: one chip per character set the printer defaults offer. */
internal class PrinterCharsetRow(
    private val state: SettingsViewModel.SettingsState,
    private val model: SettingsViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        it.items(listOf("UTF-8", "CP857", "windows-1254", "CP437")) { charset ->
            FilterChip(
                selected = charset == state.charset,
                onClick = { model.setCharset(charset) },
                label = { Text(charset) },
            )
        }
    }
}
