/*
 * Shows a four-tab debug screen for printer tools, HTTP API testing, PDF printing from a file or
 * URL, and a log viewer. DebugScreen collects every state stream of DebugViewModel once and hands
 * plain snapshots down to stateless tab composables. Those composables send user actions back as
 * ViewModel method references or small lambdas, so all lasting state lives in the ViewModel. The
 * only state kept in the UI is the selected tab, dropdown, reveal and snackbar state. Result
 * messages are coloured by matching words in their text, and log entries are drawn as one
 * monospace line each.
 */
package com.talvitra.service.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Cable
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Http
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvitra.service.R
import com.talvitra.service.util.LogBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

// --- Ana Ekran ---

@Composable
fun DebugScreen(
    vm: DebugViewModel = viewModel()
) {
    // All nine streams are collected here, whichever tab is open, so any change recomposes
    // DebugScreen and the visible tab always receives current values; tabs that are not shown
    // simply ignore theirs.
    val rawState by vm.rawState.collectAsState()
    val connTest by vm.connTest.collectAsState()
    val httpTest by vm.httpTest.collectAsState()
    val filePick by vm.filePick.collectAsState()
    val urlInput by vm.urlInput.collectAsState()
    val printers by vm.printers.collectAsState()
    val logs by vm.logs.collectAsState()
    val apiKey by vm.apiKey.collectAsState()
    val isPro by vm.isPro.collectAsState()

    // Created at screen level and passed down through PrinterTab so ApiKeySection can show its
    // copy confirmation in this Scaffold's SnackbarHost.
    val snackbarHostState = remember { SnackbarHostState() }
    // Index 0 to 3 into tabTitles and the when below. It uses remember, not rememberSaveable, so
    // it goes back to the first tab when the screen is recreated, for example on rotation.
    var selectedTab by remember { mutableIntStateOf(0) }

    // The order of these titles must match the index branches of the when below; adding or moving
    // a tab means changing both.
    val tabTitles = listOf(
        stringResource(R.string.debug_tab_printer),
        stringResource(R.string.debug_tab_http),
        stringResource(R.string.debug_tab_print),
        stringResource(R.string.debug_tab_logs),
    )

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // Tapping a tab only sets selectedTab; the content switch happens in the when below on
            // the next recomposition.
            TabRow(selectedTabIndex = selectedTab) {
                tabTitles.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = { Text(title) },
                    )
                }
            }
            // Only the selected tab is composed. Switching away disposes that tab's remembered
            // state, so ApiKeySection's reveal flag resets to hidden and an open printer dropdown
            // closes. An index outside 0 to 3 leaves only the tab row on screen.
            when (selectedTab) {
                // Gets the most inputs, because its sections share the selected printer from
                // rawState and need the snackbar host.
                0 -> PrinterTab(
                    rawState = rawState,
                    connTest = connTest,
                    printers = printers,
                    apiKey = apiKey,
                    isPro = isPro,
                    snackbarHostState = snackbarHostState,
                    vm = vm,
                )
                1 -> HttpTab(
                    httpTest = httpTest,
                    vm = vm,
                )
                2 -> PrintTab(
                    filePick = filePick,
                    urlInput = urlInput,
                    vm = vm,
                )
                // Clearing is passed as a plain lambda, so LogsTab and LogViewerSection never
                // touch the ViewModel directly.
                3 -> LogsTab(
                    logs = logs,
                    onClear = { vm.clearLogs() },
                )
            }
        }
    }
}

// --- Tab 1: Yazıcı ---

@Composable
private fun PrinterTab(
    rawState: DebugViewModel.RawCommandState,
    connTest: DebugViewModel.ConnTestState,
    printers: List<DebugViewModel.SimplePrinter>,
    apiKey: String,
    isPro: Boolean,
    snackbarHostState: SnackbarHostState,
    vm: DebugViewModel,
) {
    // Each section is a separate lazy item, preceded by its own title item, so sections can be
    // reordered by moving item pairs.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // 1. Pro Durumu
        item { SectionTitle(Icons.Default.Star, stringResource(R.string.pro_status)) }
        // The switch passes no new value; the shown state changes only after toggleProDebug causes
        // the isPro stream to emit again.
        item {
            ProToggleSection(
                isPro = isPro,
                onToggle = vm::toggleProDebug,
            )
        }
        // 2. API Anahtarı
        item { SectionTitle(Icons.Default.Key, stringResource(R.string.api_key)) }
        // Regeneration happens in the ViewModel; the new key reaches ApiKeySection through the
        // apiKey stream.
        item {
            ApiKeySection(
                apiKey = apiKey,
                snackbarHostState = snackbarHostState,
                onRegenerate = vm::regenerateKey,
            )
        }
        // 3. Ham Komut
        item { SectionTitle(Icons.AutoMirrored.Filled.Send, stringResource(R.string.raw_command)) }
        // Every edit, hex toggle and printer choice goes to the ViewModel at once; the section
        // only draws rawState.
        item {
            RawCommandSection(
                rawState = rawState,
                printers = printers,
                onInputChange = vm::updateRawCommandInput,
                onHexToggle = vm::updateHexToggle,
                onPrinterSelect = vm::selectPrinter,
                onSend = vm::sendRawCommand,
            )
        }
        // 4. Bağlantı Testi
        item { SectionTitle(Icons.Default.Cable, stringResource(R.string.connection_test)) }
        // The connection test has no printer picker of its own; it shows
        // rawState.selectedPrinterName, the printer chosen in the raw command dropdown above.
        item {
            ConnectionTestSection(
                connTest = connTest,
                printerName = rawState.selectedPrinterName,
                onTest = vm::testConnection,
            )
        }
        // Extra space after the last card, on top of the list's 16 dp content padding.
        item { Spacer(Modifier.height(16.dp)) }
    }
}

// --- Tab 2: HTTP API ---

@Composable
private fun HttpTab(
    httpTest: DebugViewModel.HttpTestState,
    vm: DebugViewModel,
) {
    // Same list layout as PrinterTab, with a single section.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { SectionTitle(Icons.Default.Http, stringResource(R.string.debug_tab_http)) }
        // The service URL and API key typed here are held in httpTest and are separate from the
        // key shown on the printer tab.
        item {
            HttpApiTestSection(
                httpTest = httpTest,
                onUrlChange = vm::updateServiceUrl,
                onApiKeyChange = vm::updateApiKeyInput,
                onTestSend = vm::testSendHttps,
                onPrintSend = vm::printTestData,
            )
        }
        item { Spacer(Modifier.height(16.dp)) }
    }
}

// --- Tab 3: Yazdır ---

@Composable
private fun PrintTab(
    filePick: DebugViewModel.FilePickState,
    urlInput: String,
    vm: DebugViewModel,
) {
    // Read once during composition and captured by the lambdas below, because onFilePicked,
    // printPickedFile and downloadAndPrint each take a Context argument.
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // 1. Dosya Seç
        item { SectionTitle(Icons.AutoMirrored.Filled.Article, stringResource(R.string.file_pick_test)) }
        // The picked Uri goes to the ViewModel together with the context, and printing later uses
        // the file state the ViewModel kept, not the Uri.
        item {
            FilePickTestSection(
                filePick = filePick,
                onFilePicked = { uri -> vm.onFilePicked(context, uri) },
                onPrint = { vm.printPickedFile(context) },
            )
        }
        // 2. URL Test
        item { SectionTitle(Icons.Default.Http, stringResource(R.string.url_pdf_test)) }
        // The print lambda captures urlInput as of this composition; every text change recomposes
        // with a new value, so a tap sends the latest text.
        item {
            UrlTestSection(
                urlInput = urlInput,
                onUrlChange = vm::updateUrlInput,
                onPrint = { vm.downloadAndPrint(context, urlInput) },
            )
        }
        // Bottom space after the last card, as on the other tabs.
        item { Spacer(Modifier.height(16.dp)) }
    }
}

// --- Tab 4: Loglar ---

@Composable
private fun LogsTab(
    logs: List<LogBuffer.LogEntry>,
    onClear: () -> Unit,
) {
    // Header row on top, log list below. The list gets weight(1f) so it takes the remaining
    // height; its LazyColumn uses fillMaxSize and needs that bounded height.
    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionTitle(Icons.AutoMirrored.Filled.Article, stringResource(R.string.log_viewer))
            // Only forwards onClear; the list empties when the logs stream emits an empty list.
            TextButton(onClick = onClear) {
                Text(stringResource(R.string.clear))
            }
        }
        LogViewerSection(logs, Modifier.weight(1f))
    }
}

// --- Bileşenler ---

@Composable
private fun SectionTitle(icon: ImageVector, title: String) {
    // The icon is decorative (null contentDescription), so screen readers announce only the title
    // text.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(8.dp))
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
    }
}

/**
 * The colour test is case-sensitive on both strings. For example, "Hata: timeout" and "Baglanti
 * hatasi" get errorContainer, while "HATA" or "OK" get tertiaryContainer. Because colour follows
 * the wording, changing the ViewModel's messages changes how results look.
 */
@Composable
private fun ResultSurface(result: String) {
    // "Hata" ile başlayan veya "hatasi" içeren sonuçlar hata rengiyle gösterilir
    Surface(
        shape = MaterialTheme.shapes.small,
        color = if (!result.startsWith("Hata") && !result.contains("hatasi", ignoreCase = false))
            MaterialTheme.colorScheme.tertiaryContainer
        else MaterialTheme.colorScheme.errorContainer,
    ) {
        // Monospace keeps raw or hex-like output aligned.
        Text(
            text = result,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Opt-in is needed because ExposedDropdownMenuBox is an experimental Material 3 API. The card
 * shows a printer picker, or a warning when the printer list is empty, then the command field, hex
 * switch and send button. Below them it shows the last result. The result colour here checks only
 * the "Hata" prefix, not the "hatasi" check of ResultSurface.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RawCommandSection(
    rawState: DebugViewModel.RawCommandState,
    printers: List<DebugViewModel.SimplePrinter>,
    onInputChange: (String) -> Unit,
    onHexToggle: (Boolean) -> Unit,
    onPrinterSelect: (String) -> Unit,
    onSend: () -> Unit,
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            // An empty list hides the picker and also disables the send button below, so a command
            // cannot be sent with no printer.
            if (printers.isNotEmpty()) {
                // Remembered inside this branch, so if the list becomes empty and then fills
                // again, the menu starts closed.
                var expanded by remember { mutableStateOf(false) }
                ExposedDropdownMenuBox(
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                ) {
                    // Read-only with a no-op onValueChange; it only displays selectedPrinterName
                    // from the ViewModel, which is updated after selectPrinter gets the MAC
                    // address. menuAnchor links this field to the menu's position and tap
                    // handling.
                    OutlinedTextField(
                        value = rawState.selectedPrinterName,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text(stringResource(R.string.target_printer)) },
                        trailingIcon = {
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                        },
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                    )
                    // Must be called inside the ExposedDropdownMenuBox scope to be placed under
                    // the anchor field.
                    ExposedDropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                    ) {
                        // Printers are picked by macAddress, and the label falls back to it: a
                        // printer with a blank name shows its MAC address.
                        printers.forEach { printer ->
                            DropdownMenuItem(
                                text = { Text(printer.name.ifBlank { printer.macAddress }) },
                                onClick = {
                                    onPrinterSelect(printer.macAddress)
                                    expanded = false
                                },
                            )
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            } else {
                Text(
                    text = stringResource(R.string.no_paired_printers),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
            }

            // Monospace input with at least 120 dp of height and up to eight visible lines. How
            // the text is turned into bytes is left to the ViewModel, based on isHex.
            OutlinedTextField(
                value = rawState.inputText,
                onValueChange = onInputChange,
                modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
                textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.command_input_hint)) },
                maxLines = 8,
            )
            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Shows rawState.isHex and passes the new checked value straight to
                    // updateHexToggle.
                    Checkbox(
                        checked = rawState.isHex,
                        onCheckedChange = onHexToggle,
                    )
                    Text(
                        text = stringResource(R.string.hex_mode),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Enabled only when no send is running, the input has non-blank text and at least
                // one printer exists. For example, input "   " keeps it disabled; isSending also
                // blocks a second send until the first finishes.
                Button(
                    onClick = onSend,
                    enabled = !rawState.isSending && rawState.inputText.isNotBlank() && printers.isNotEmpty(),
                ) {
                    Text(if (rawState.isSending) stringResource(R.string.sending) else stringResource(R.string.send_command))
                }
            }

            // Nothing is shown until the ViewModel sets a result; a null result hides the surface.
            rawState.result?.let { result ->
                Spacer(Modifier.height(8.dp))
                Surface(
                    shape = MaterialTheme.shapes.small,
                    color = if (result.startsWith("Hata")) MaterialTheme.colorScheme.errorContainer
                    else MaterialTheme.colorScheme.tertiaryContainer,
                ) {
                    Text(
                        text = result,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * The button disables itself while isTesting is true, so only one test runs at a time, and its
 * label switches to the testing text.
 */
@Composable
private fun ConnectionTestSection(
    connTest: DebugViewModel.ConnTestState,
    printerName: String,
    onTest: () -> Unit,
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            // printerName is passed as-is into the format string, so an empty name still shows the
            // label with nothing after it.
            Text(
                text = stringResource(R.string.selected_printer_format, printerName),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(8.dp))
            Button(
                onClick = onTest,
                enabled = !connTest.isTesting,
            ) {
                Text(if (connTest.isTesting) stringResource(R.string.testing) else stringResource(R.string.test_connection))
            }
            connTest.result?.let { result ->
                Spacer(Modifier.height(8.dp))
                ResultSurface(result)
            }
        }
    }
}

/**
 * Shows the app's API key masked or in full, with buttons to reveal, copy and regenerate it.
 */
@Composable
private fun ApiKeySection(
    apiKey: String,
    snackbarHostState: SnackbarHostState,
    onRegenerate: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Local UI state, so the key is hidden again whenever this section leaves composition, such as
    // on a tab switch.
    var revealed by remember { mutableStateOf(false) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the onClick coroutine.
    val copiedText = stringResource(R.string.api_key_copied)
    // Gizliyken yalnızca ilk 8 karakter gösterilir
    val displayKey = if (apiKey.isBlank()) "—" else if (revealed) apiKey else
        if (apiKey.length > 8) apiKey.take(8) + "***" else "***"

    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
            ) {
                // Worked masking: blank key shows "—" even when revealed. A hidden 11-character
                // key "abcdefghijk" shows "abcdefgh***", and a hidden key of 8 or fewer characters
                // shows just "***".
                Text(
                    text = displayKey,
                    modifier = Modifier.padding(12.dp),
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Only flips the local revealed flag; nothing goes to the ViewModel.
                OutlinedButton(
                    onClick = { revealed = !revealed },
                    modifier = Modifier.weight(1f),
                ) {
                    Icon(if (revealed) Icons.Default.VisibilityOff else Icons.Default.Visibility, contentDescription = null)
                }
                // Copies the full apiKey even while the display is masked. It is disabled for a
                // blank key. showSnackbar suspends, so it runs in the remembered coroutine scope.
                OutlinedButton(
                    onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("API Key", apiKey))
                        scope.launch { snackbarHostState.showSnackbar(copiedText) }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = apiKey.isNotBlank(),
                ) {
                    Icon(Icons.Default.ContentCopy, contentDescription = "Copy")
                }
                // Always enabled, even with a blank key.
                OutlinedButton(
                    onClick = onRegenerate,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(stringResource(R.string.api_key_regenerate))
                }
            }
        }
    }
}

/**
 * Shows the Pro state with a label, a description and a switch.
 */
@Composable
private fun ProToggleSection(
    isPro: Boolean,
    onToggle: () -> Unit,
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = if (isPro) stringResource(R.string.pro_active) else stringResource(R.string.pro_inactive),
                    color = if (isPro) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = stringResource(R.string.pro_toggle_desc),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The new checked value is dropped and onToggle is called, so the switch moves only
            // when the isPro argument changes.
            Switch(
                checked = isPro,
                onCheckedChange = { onToggle() },
            )
        }
    }
}

/**
 * Holds a service URL field, an optional API key field, and two send actions that share one
 * isTesting flag.
 */
@Composable
private fun HttpApiTestSection(
    httpTest: DebugViewModel.HttpTestState,
    onUrlChange: (String) -> Unit,
    onApiKeyChange: (String) -> Unit,
    onTestSend: () -> Unit,
    onPrintSend: () -> Unit,
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            OutlinedTextField(
                value = httpTest.serviceUrl,
                onValueChange = onUrlChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.server_url_hint)) },
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            // Edits go to updateApiKeyInput and are stored in httpTest.apiKey, not in the key
            // shown on the printer tab.
            OutlinedTextField(
                value = httpTest.apiKey,
                onValueChange = onApiKeyChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.api_key_optional)) },
                singleLine = true,
            )
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both buttons use the same enable rule: no test running and a non-blank URL. Only
                // this button's label shows the sending text.
                Button(
                    onClick = onTestSend,
                    modifier = Modifier.weight(1f),
                    enabled = !httpTest.isTesting && httpTest.serviceUrl.isNotBlank(),
                ) {
                    Text(if (httpTest.isTesting) stringResource(R.string.sending) else stringResource(R.string.send_test_data))
                }
                // Disabled while either request runs, because isTesting covers both actions.
                OutlinedButton(
                    onClick = onPrintSend,
                    modifier = Modifier.weight(1f),
                    enabled = !httpTest.isTesting && httpTest.serviceUrl.isNotBlank(),
                ) {
                    Text(stringResource(R.string.send_print_job))
                }
            }
            // Shared ResultSurface colouring applies, so error wording in the message turns it
            // red.
            httpTest.result?.let { result ->
                Spacer(Modifier.height(8.dp))
                ResultSurface(result)
            }
        }
    }
}

/**
 * Lets the user pick a PDF with the system picker, shows its name, and offers a print button.
 */
@Composable
private fun FilePickTestSection(
    filePick: DebugViewModel.FilePickState,
    onFilePicked: (Uri?) -> Unit,
    onPrint: () -> Unit,
) {
    // Registered on every composition, before any launch call, as the activity result API
    // requires. The callback gets null when the picker is cancelled, and that null goes straight
    // to onFilePicked.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        onFilePicked(uri)
    }

    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.file_pick_desc),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(8.dp))
            // The MIME filter limits the system picker to PDF documents.
            OutlinedButton(onClick = { launcher.launch("application/pdf") }) {
                Text(stringResource(R.string.select_file))
            }

            // The name and print button appear only once the ViewModel has set fileName; the print
            // button has no disabled state.
            filePick.fileName?.let { fileName ->
                Spacer(Modifier.height(8.dp))
                Surface(
                    shape = MaterialTheme.shapes.small,
                    color = MaterialTheme.colorScheme.secondaryContainer,
                ) {
                    Text(
                        text = stringResource(R.string.selected_file_format, fileName),
                        modifier = Modifier.padding(12.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Button(onClick = onPrint) {
                    Text(stringResource(R.string.select_and_print_file))
                }
            }
        }
    }
}

/**
 * Takes a PDF URL and starts a download-and-print through onPrint.
 */
@Composable
private fun UrlTestSection(
    urlInput: String,
    onUrlChange: (String) -> Unit,
    onPrint: () -> Unit,
) {
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.url_test_desc),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = urlInput,
                onValueChange = onUrlChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.pdf_url_hint)) },
                placeholder = { Text("https://") },
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            // Only a blank URL disables it; any other text is sent to downloadAndPrint.
            Button(
                onClick = onPrint,
                enabled = urlInput.isNotBlank(),
            ) {
                Text(stringResource(R.string.download_and_print))
            }
        }
    }
}

// --- Log Viewer ---

private val logTimeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

/**
 * Reads the timestamp as epoch milliseconds and formats it in the device's default time zone;
 * Locale.US keeps ASCII digits. For example, a timestamp in the afternoon gives something like
 * "14:03:07.250".
 */
private fun formatLogTime(timestamp: Long): String = logTimeFormat.format(Date(timestamp))

/**
 * Shows a fixed 120 dp placeholder when there are no entries, or else a scrolling list that fills
 * the height given by LogsTab.
 */
@Composable
private fun LogViewerSection(
    logs: List<LogBuffer.LogEntry>,
    modifier: Modifier = Modifier,
) {
    ElevatedCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // A fixed height is used because an empty card would otherwise collapse to the text size.
        if (logs.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth().height(120.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.no_log_entries),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else {
            // Remembered only inside the non-empty branch, so emptying and refilling the logs
            // resets the scroll position to the top.
            val listState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surfaceContainerLowest),
                state = listState,
                contentPadding = PaddingValues(8.dp),
            ) {
                // Rows follow the list's own order with no keys, so Compose tracks them by
                // position.
                items(logs) { entry ->
                    LogRow(entry)
                }
            }
        }
    }
}

/**
 * Level picks both the colour and the one-letter tag. Each when lists DEBUG, INFO, WARN and ERROR
 * with no else branch, so a new level needs a branch in each.
 */
@Composable
private fun LogRow(entry: LogBuffer.LogEntry) {
    val color = when (entry.level) {
        LogBuffer.Level.DEBUG -> MaterialTheme.colorScheme.onSurfaceVariant
        LogBuffer.Level.INFO -> MaterialTheme.colorScheme.primary
        // A fixed ARGB constant instead of a theme colour, so warnings look the same in light and
        // dark themes.
        LogBuffer.Level.WARN -> Color(0xFFFF9800)
        LogBuffer.Level.ERROR -> MaterialTheme.colorScheme.error
    }
    val levelChar = when (entry.level) {
        LogBuffer.Level.DEBUG -> "D"
        LogBuffer.Level.INFO -> "I"
        LogBuffer.Level.WARN -> "W"
        LogBuffer.Level.ERROR -> "E"
    }
    // Uzun satırlar kaydırılmaz, yatay kaydırılarak okunur
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp)
            .horizontalScroll(rememberScrollState())
    ) {
        // Builds a line such as "14:03:07.250 W/Printer: timeout". maxLines = 1, inside the
        // horizontally scrolling row, keeps each entry on one line that can be scrolled sideways.
        Text(
            text = "${formatLogTime(entry.timestamp)} $levelChar/${entry.tag}: ${entry.message}",
            color = color,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall.copy(
                fontSize = 11.sp,
                lineHeight = 14.sp,
                fontFamily = FontFamily.Monospace,
            ),
        )
    }
}
