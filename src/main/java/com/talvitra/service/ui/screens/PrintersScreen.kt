/*
 * Shows the list of saved printers and a bottom-sheet wizard for adding a new one, with all
 * persistent state read from and written to a PrintersViewModel. PrintersScreen collects the view
 * model's flows for the saved printers, the default id, the wizard and saved-printer test prints,
 * and renders either an empty placeholder or one card per printer. While the wizard step is not
 * CLOSED, WizardSheet shows a three-step flow: pick a connection type, pick a discovered or
 * manually entered printer, then set brand, language, model and paper width, test-print and save.
 * UI events go back to the view model as calls, and the new state flows back in to recompose the
 * screen.
 */
package com.talvitra.service.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.Usb
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvitra.service.R
import com.talvitra.service.connection.ConnectionStateManager
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.model.PrinterBrand
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.util.LicenseManager

/**
 * Entry composable for the printers screen. The default argument gets the view model from the
 * nearest ViewModelStoreOwner, so recompositions and configuration changes reuse the same instance
 * and the same flows.
 */
@Composable
fun PrintersScreen(
    vm: PrintersViewModel = viewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values stop updating while the screen is in the background.
    val saved by vm.savedPrinters.collectAsStateWithLifecycle()
    val defaultId by vm.defaultPrinterId.collectAsStateWithLifecycle()
    val wizard by vm.wizard.collectAsStateWithLifecycle()
    val testState by vm.savedTestState.collectAsStateWithLifecycle()
    // Id of the one card whose inline options are open, or null when all are collapsed. Holding a
    // single id means opening one card closes any other. It lives in plain remember, not the view
    // model, so it resets when the composition is recreated.
    var expandedId by remember { mutableStateOf<String?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource is a composable call and cannot run inside the
    // LaunchedEffect coroutine below.
    val testSentMsg = stringResource(R.string.test_print_sent)

    // Keyed on the result string, so the effect restarts only when that value changes. A null
    // result shows nothing. If a new result arrives while a snackbar is up, the old coroutine is
    // cancelled before the new one runs.
    LaunchedEffect(testState.result) {
        val result = testState.result ?: return@LaunchedEffect
        // The literal "OK" is swapped for the localized success message. Any other string is shown
        // as is.
        snackbarHostState.showSnackbar(if (result == "OK") testSentMsg else result)
    }

    // The add button stays visible in both the empty and the list state, so the wizard can always
    // be opened from here.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(stringResource(R.string.add_printer)) },
                icon = { Icon(Icons.Filled.Add, contentDescription = null) },
                onClick = { vm.openWizard() },
            )
        },
    ) { padding ->
        if (saved.isEmpty()) {
            // Empty state, drawn only when the saved list has no entries. The scaffold padding is
            // applied before the extra 32dp so the content clears the floating button area.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    imageVector = Icons.Filled.Print,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.no_saved_printers),
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.tap_plus_to_add),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            // The default printer is listed first
            val sorted = remember(saved, defaultId) {
                // Booleans sort false before true, so descending puts the default first. The sort
                // is stable, so the rest keep their saved order. Example: saved [A, B, C] with
                // default B gives [B, A, C]. With no default, or an id that matches nothing, the
                // order stays the same.
                saved.sortedByDescending { it.id == defaultId }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keying by id keeps each card's composition, including its expand animation,
                // attached to the same printer when the default changes and the list reorders.
                // LazyColumn requires these keys to be unique. A card shows a test spinner only
                // when the shared test state names this printer and a test is running.
                items(sorted, key = { it.id }) { printer ->
                    PrinterRow(
                        printer = printer,
                        isDefault = printer.id == defaultId,
                        isExpanded = expandedId == printer.id,
                        onToggleExpand = {
                            expandedId = if (expandedId == printer.id) null else printer.id
                        },
                        onSetDefault = { vm.setDefault(printer.id) },
                        onTestPrint = { vm.testSavedPrinter(printer) },
                        isTesting = testState.printerId == printer.id && testState.isTesting,
                        onDelete = { vm.deletePrinter(printer.id) },
                        onUpdateWidth = { width -> vm.updateSavedPrinterWidth(printer.id, width) },
                    )
                }
            }
        }
    }

    // Wizard sheet
    if (wizard.step != PrintersViewModel.WizardStep.CLOSED) {
        // Composed only while the wizard is open. Once the view model sets the step back to
        // CLOSED, this branch drops the sheet from the composition.
        WizardSheet(
            vm = vm,
            wizard = wizard,
        )
    }
}

// ---- Wizard Sheet ----

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WizardSheet(
    vm: PrintersViewModel,
    wizard: PrintersViewModel.WizardState,
) {
    // With partial expansion skipped, the sheet opens straight to full height and has only
    // expanded and hidden positions.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // A swipe down or a tap outside the sheet calls closeWizard. The sheet only leaves the screen
    // when the wizard step becomes CLOSED and the caller stops composing it.
    ModalBottomSheet(
        onDismissRequest = { vm.closeWizard() },
        sheetState = sheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 32.dp)
        ) {
            // The indicator sits above every step and highlights progress from the same
            // wizard.step that picks the step body below.
            StepIndicator(currentStep = wizard.step)
            Spacer(Modifier.height(16.dp))

            // The else branch covers CLOSED and any other step, drawing no body, so only the
            // indicator would show.
            when (wizard.step) {
                PrintersViewModel.WizardStep.CONNECTION_TYPE -> StepConnectionType(vm)
                PrintersViewModel.WizardStep.DISCOVERY -> StepDiscovery(vm, wizard)
                PrintersViewModel.WizardStep.CONFIGURE -> StepConfigure(vm, wizard)
                else -> {}
            }
        }
    }
}

// ---- Step Indicator ----

@Composable
private fun StepIndicator(currentStep: PrintersViewModel.WizardStep) {
    // Labels are resolved up front because stringResource must be called in composable scope, not
    // inside listOf.
    val connectLabel = stringResource(R.string.step_connection)
    val discoverLabel = stringResource(R.string.step_discover)
    val configureLabel = stringResource(R.string.step_configure)
    val steps = listOf(
        PrintersViewModel.WizardStep.CONNECTION_TYPE to connectLabel,
        PrintersViewModel.WizardStep.DISCOVERY to discoverLabel,
        PrintersViewModel.WizardStep.CONFIGURE to configureLabel,
    )
    // Position of the current step in the list, or -1 for a step not listed, such as CLOSED. In
    // that case no circle is highlighted.
    val currentIndex = steps.indexOfFirst { it.first == currentStep }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Each step gets a numbered square and a label. Numbering starts at 1 from the list index.
        steps.forEachIndexed { index, step ->
            val label = step.second
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Steps up to and including the current one use the primary colors and later ones
                // use muted colors. Example: at DISCOVERY the index is 1, so squares 1 and 2 are
                // highlighted and 3 is not.
                Surface(
                    modifier = Modifier.size(28.dp),
                    shape = MaterialTheme.shapes.small,
                    color = if (index <= currentIndex) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.surfaceVariant
                    },
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Text(
                            text = (index + 1).toString(),
                            color = if (index <= currentIndex) {
                                MaterialTheme.colorScheme.onPrimary
                            } else {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            },
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

// ---- Step: Connection Type ----

@Composable
private fun StepConnectionType(vm: PrintersViewModel) {
    // The license check needs a Context, taken from the composition.
    val context = LocalContext.current
    // Read on every composition, so the WLAN option appears or disappears as soon as the check
    // result changes.
    val wlanEnabled = LicenseManager.isWlanEnabled(context)

    Text(
        text = stringResource(R.string.select_connection_type),
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(Modifier.height(16.dp))

    // The Bluetooth and USB cards are always offered. Each card passes its connection type to
    // selectConnectionType, which drives the move to the next step.
    ConnectionTypeCard(
        icon = Icons.Filled.Bluetooth,
        title = "Bluetooth",
        subtitle = stringResource(R.string.bt_scan_subtitle),
        onClick = { vm.selectConnectionType(DiscoveredPrinter.ConnectionType.BLUETOOTH) },
    )

    // The WLAN card and the spacer above it are shown only when the license allows WLAN, so the
    // gaps stay even either way.
    if (wlanEnabled) {
        Spacer(Modifier.height(8.dp))
        ConnectionTypeCard(
            icon = Icons.Filled.Wifi,
            title = "WiFi / TCP",
            subtitle = stringResource(R.string.wlan_scan_subtitle),
            onClick = { vm.selectConnectionType(DiscoveredPrinter.ConnectionType.WLAN) },
        )
    }

    Spacer(Modifier.height(8.dp))
    ConnectionTypeCard(
        icon = Icons.Filled.Usb,
        title = "USB",
        subtitle = stringResource(R.string.usb_scan_subtitle),
        onClick = { vm.selectConnectionType(DiscoveredPrinter.ConnectionType.USB) },
    )
}

/**
 * A tappable card with an icon, a title and a subtitle, used for each connection choice.
 */
@Composable
private fun ConnectionTypeCard(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The whole card is the click target, so a tap anywhere on it runs onClick.
    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(16.dp))
            Column {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

// ---- Step: Discovery ----

@Composable
private fun StepDiscovery(vm: PrintersViewModel, wizard: PrintersViewModel.WizardState) {
    // Body of the second step. It shows scan progress, the discovered printers and, for WLAN, a
    // manual address form.
    Text(
        text = stringResource(R.string.discover_printers),
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(Modifier.height(12.dp))

    // The spinner row is shown only while the view model reports a scan in progress.
    if (wizard.isScanning) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.scanning),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.height(12.dp))
    }

    // The "nothing found" text is held back while a scan runs, so an empty list during a scan
    // shows only the spinner.
    if (wizard.discoveredPrinters.isEmpty() && !wizard.isScanning) {
        Text(
            text = stringResource(R.string.no_printer_found),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(8.dp))
    }

    // Rows are drawn with a plain loop inside the sheet's Column, so every discovered printer is
    // composed at once. Tapping one passes that printer to selectDiscoveredPrinter.
    wizard.discoveredPrinters.forEach { printer ->
        DiscoveredPrinterRow(
            printer = printer,
            onClick = { vm.selectDiscoveredPrinter(printer) },
        )
    }

    // Manual IP and port entry appears only when the wizard's connection type is WLAN.
    if (wizard.connectionType == DiscoveredPrinter.ConnectionType.WLAN) {
        Spacer(Modifier.height(16.dp))
        HorizontalDivider()
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.manual_connection),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both fields show the view model's values and send each keystroke straight back
            // through the update calls. No filtering happens here, so what they accept is up to
            // the view model. The weights give IP two thirds of the row and port one third.
            OutlinedTextField(
                value = wizard.manualIp,
                onValueChange = { vm.updateManualIp(it) },
                modifier = Modifier.weight(2f),
                label = { Text("IP") },
                singleLine = true,
            )
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(
                value = wizard.manualPort,
                onValueChange = { vm.updateManualPort(it) },
                modifier = Modifier.weight(1f),
                label = { Text("Port") },
                singleLine = true,
            )
        }
        Spacer(Modifier.height(8.dp))
        // Hands the manual IP and port held in wizard state to connectManual. The button is
        // enabled whatever the fields contain.
        Button(
            onClick = { vm.connectManual() },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.manual_connection))
        }
    }
}

/**
 * One tappable row for a discovered printer, with a type icon, the name and an address line.
 */
@Composable
private fun DiscoveredPrinterRow(
    printer: DiscoveredPrinter,
    onClick: () -> Unit,
) {
    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The when covers all three connection types with no else, so a new type added to the
            // enum stops this from compiling until it gets an icon.
            val typeIcon = when (printer.connectionType) {
                DiscoveredPrinter.ConnectionType.BLUETOOTH -> Icons.Filled.Bluetooth
                DiscoveredPrinter.ConnectionType.WLAN -> Icons.Filled.Wifi
                DiscoveredPrinter.ConnectionType.USB -> Icons.Filled.Usb
            }
            Icon(
                imageVector = typeIcon,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = printer.name,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The address line takes the first available value: the Bluetooth address, then
                // the WLAN host, then the USB ids, else an empty string. Example: no Bluetooth
                // address, no host and vendor id 1234 with product id 5678 gives "USB 1234:5678".
                val address = printer.bluetoothAddress
                    ?: printer.wlanHost
                    ?: if (printer.usbVendorId != null) {
                        "USB ${printer.usbVendorId}:${printer.usbProductId}"
                    } else {
                        ""
                    }
                Text(
                    text = address,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Icon(
                imageVector = Icons.Filled.ChevronRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

// ---- Step: Configure ----

@Composable
private fun StepConfigure(vm: PrintersViewModel, wizard: PrintersViewModel.WizardState) {
    // Nothing is drawn for the configure step until a printer has been selected.
    val printer = wizard.selectedPrinter ?: return

    Text(
        text = stringResource(R.string.printer_settings),
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        text = printer.name,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    Spacer(Modifier.height(16.dp))

    Text(
        text = stringResource(R.string.brand_label),
        style = MaterialTheme.typography.labelLarge,
    )
    Spacer(Modifier.height(4.dp))

    // Brand chips list every PrinterBrand entry in declaration order, and the chip equal to
    // selectedBrand is highlighted.
    ChipRow(
        items = PrinterBrand.entries.toList(),
        selected = wizard.selectedBrand,
        label = { it.displayName },
        onSelect = { vm.updateBrand(it) },
    )

    Spacer(Modifier.height(12.dp))

    Text(
        text = stringResource(R.string.command_language),
        style = MaterialTheme.typography.labelLarge,
    )
    Spacer(Modifier.height(4.dp))

    // The language options come from the selected brand, so changing the brand changes this list.
    // If selectedLanguage is not among the new options, no chip is highlighted.
    ChipRow(
        items = wizard.selectedBrand.supportedLanguages(),
        selected = wizard.selectedLanguage,
        label = { it.displayName },
        onSelect = { vm.updateLanguage(it) },
    )

    Spacer(Modifier.height(12.dp))

    // The model row appears only for the SII brand. For other brands, selectedModel is left as it
    // is but not shown.
    if (wizard.selectedBrand == PrinterBrand.SII) {
        Text(
            text = "Model",
            style = MaterialTheme.typography.labelLarge,
        )
        Spacer(Modifier.height(4.dp))

        // The label lambda takes a nullable model, so a null selectedModel is allowed and maps to
        // empty text. The entries list contains no null, so a null selection leaves every chip
        // unselected.
        ChipRow(
            items = PrinterModel.entries.toList(),
            selected = wizard.selectedModel,
            label = { it?.displayName().orEmpty() },
            onSelect = { vm.updateModel(it) },
        )

        Spacer(Modifier.height(12.dp))
    }

    // Any width picked here goes to updatePaperWidth, and the selector shows whatever width the
    // wizard state holds.
    PaperWidthSelector(
        currentWidth = wizard.selectedPaperWidth,
        onWidthChange = { vm.updatePaperWidth(it) },
    )

    Spacer(Modifier.height(20.dp))

    // The test button is disabled while a wizard test print is running, which blocks overlapping
    // test requests from this sheet.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Test print button
        OutlinedButton(
            onClick = { vm.runTestPrint() },
            enabled = !wizard.isTestPrinting,
        ) {
            if (wizard.isTestPrinting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
            }
            Text(text = stringResource(R.string.test_print))
        }

        // Test result
        val testResult = wizard.testResult
        if (testResult != null) {
            Spacer(Modifier.width(12.dp))
            // A result starting with either of the two prefixes checked here is shown in the error
            // color, and any other text in the primary color.
            val resultColor = if (testResult.startsWith("Hata") || testResult.startsWith("Error")) {
                MaterialTheme.colorScheme.error
            } else {
                MaterialTheme.colorScheme.primary
            }
            Text(
                text = testResult,
                color = resultColor,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    Spacer(Modifier.height(16.dp))
    // Saves using the current wizard state. Closing the sheet or moving on afterwards is left to
    // the view model.
    Button(
        onClick = { vm.savePrinter() },
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(stringResource(R.string.save_printer))
    }
}

// ---- Reusable helpers ----

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PaperWidthSelector(currentWidth: Int, onWidthChange: (Int) -> Unit) {
    // Preset widths in millimetres. A width not in this list counts as custom and is shown in the
    // text field instead of as a selected chip.
    val presets = listOf(30, 40, 50, 58, 60, 80, 104)
    val isCustom = currentWidth !in presets

    // Custom width input
    var customText by remember(currentWidth) {
        mutableStateOf(if (isCustom) currentWidth.toString() else "")
    }

    Text(
        text = stringResource(R.string.paper_width),
        style = MaterialTheme.typography.labelLarge,
    )
    Spacer(Modifier.height(4.dp))

    // One chip per preset. The chip equal to currentWidth is highlighted, and a tap reports that
    // preset at once.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        items(presets) { width ->
            FilterChip(
                selected = width == currentWidth,
                onClick = { onWidthChange(width) },
                label = { Text("${width}mm") },
            )
        }
    }

    Spacer(Modifier.height(8.dp))

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Non-digit characters are removed as the user types, so "7a2" becomes "72". The value is
        // only local until Apply is pressed.
        OutlinedTextField(
            value = customText,
            onValueChange = { text ->
                customText = text.filter { it.isDigit() }
            },
            modifier = Modifier.weight(1f),
            label = { Text(stringResource(R.string.paper_width)) },
            suffix = { Text("mm") },
            singleLine = true,
        )

        Spacer(Modifier.width(8.dp))

        // Apply is enabled only when the text parses to a number from 20 to 200 inclusive. The
        // click handler checks the same range again. Example: "250" or an empty field leaves the
        // button disabled.
        FilledTonalButton(
            onClick = {
                customText.toIntOrNull()?.let { w ->
                    if (w in 20..200) onWidthChange(w)
                }
            },
            enabled = customText.toIntOrNull()?.let { it in 20..200 } == true,
        ) {
            Text(stringResource(R.string.paper_width_apply))
        }
    }
}

/**
 * A generic single-select row of filter chips. The selected chip is the one equal to selected by
 * ==, so T needs value equality for the highlight to match.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> ChipRow(
    items: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit,
) {
    // A horizontally scrolling row, so long option lists scroll sideways instead of wrapping.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(items) { item ->
            FilterChip(
                selected = item == selected,
                onClick = { onSelect(item) },
                label = { Text(label(item)) },
            )
        }
    }
}

// ---- Saved Printer Card ----

@Composable
private fun PrinterRow(
    printer: PrintersViewModel.SavedPrinter,
    isDefault: Boolean,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit,
    onSetDefault: () -> Unit,
    onTestPrint: () -> Unit,
    isTesting: Boolean,
    onDelete: () -> Unit,
    onUpdateWidth: (Int) -> Unit = {},
) {
    // A saved-printer card. Tapping it toggles the inline options, and the star button handles its
    // own tap, so setting the default does not toggle the card.
    ElevatedCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggleExpand),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The type icon and the status dot share a Box so the dot can be placed on the
                // icon's bottom-right corner.
                Box {
                    val typeIcon = when (printer.connectionType) {
                        DiscoveredPrinter.ConnectionType.BLUETOOTH -> Icons.Filled.Bluetooth
                        DiscoveredPrinter.ConnectionType.WLAN -> Icons.Filled.Wifi
                        DiscoveredPrinter.ConnectionType.USB -> Icons.Filled.Usb
                    }
                    Icon(
                        imageVector = typeIcon,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    // Live connection dot for Bluetooth printers
                    if (printer.connectionType == DiscoveredPrinter.ConnectionType.BLUETOOTH) {
                        // Only Bluetooth cards subscribe to the shared connection-state map, and
                        // they look up this printer's id in it. When there is no entry for the id,
                        // no dot is drawn.
                        val connectionState = ConnectionStateManager.printerStates
                            .collectAsStateWithLifecycle().value[printer.id]
                        if (connectionState != null) {
                            // CONNECTED gets one color, while RECONNECTING and DISCONNECTED share
                            // another. The when lists every State with no else.
                            val dotColor = when (connectionState) {
                                ConnectionStateManager.State.CONNECTED -> Color(0xFF4CAF50)
                                ConnectionStateManager.State.RECONNECTING,
                                ConnectionStateManager.State.DISCONNECTED -> Color(0xFFEF5350)
                            }
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .align(Alignment.BottomEnd)
                                    .background(dotColor, CircleShape)
                            )
                        }
                    }
                }
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = printer.name,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The summary line joins brand, language and width. Example: a printer with an
                    // 80mm width ends in "| 80mm".
                    Text(
                        text = printer.brand.displayName + " | " +
                            printer.commandLanguage.displayName + " | " +
                            printer.paperWidthMM + "mm",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    if (isDefault) {
                        Text(
                            text = stringResource(R.string.default_label),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // Always calls onSetDefault on tap, even when this printer is already the default.
                // The filled star marks the default one.
                IconButton(onClick = onSetDefault) {
                    Icon(
                        imageVector = if (isDefault) Icons.Filled.Star else Icons.Filled.StarBorder,
                        contentDescription = null,
                    )
                }
                // This chevron only shows the expanded state, and the card's own click does the
                // toggling.
                Icon(
                    imageVector = if (isExpanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // Inline operations (collapsible)
            AnimatedVisibility(visible = isExpanded) {
                // Inline options shown only while this card is the expanded one.
                Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
                    // Reuses the wizard's width selector. Changes go through onUpdateWidth, which
                    // the screen wires to updateSavedPrinterWidth, and the selector re-seeds from
                    // the new paperWidthMM.
                    PaperWidthSelector(
                        currentWidth = printer.paperWidthMM,
                        onWidthChange = onUpdateWidth,
                    )
                    Spacer(Modifier.height(12.dp))

                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Disabled while this printer's test is running. The caller passes
                        // isTesting as true only when the shared test state names this printer's
                        // id.
                        OutlinedButton(
                            onClick = onTestPrint,
                            modifier = Modifier.weight(1f),
                            enabled = !isTesting,
                        ) {
                            if (isTesting) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(16.dp),
                                    strokeWidth = 2.dp,
                                )
                                Spacer(Modifier.width(8.dp))
                            }
                            Text(
                                text = stringResource(R.string.test_print),
                                maxLines = 1,
                            )
                        }
                        Spacer(Modifier.width(8.dp))
                        // Tapping calls onDelete directly, which removes the printer by id through
                        // the view model.
                        OutlinedButton(
                            onClick = onDelete,
                            modifier = Modifier.weight(1f),
                        ) {
                            Text(
                                text = stringResource(R.string.remove),
                                color = MaterialTheme.colorScheme.error,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    }
}
