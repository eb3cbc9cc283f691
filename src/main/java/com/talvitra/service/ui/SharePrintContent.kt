package com.talvitra.service.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvitra.service.R
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.util.PageRangeParser
import com.talvitra.service.util.ProManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The share sheet: printer picker (default first), preview of the shared page, page range and
 * rotation for PDFs, copies, and the print button. Copies and preview paging need Pro.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SharePrintContent(
    fileName: String,
    mimeType: String,
    printers: List<DiscoveredPrinter>,
    pdfPageCount: Int,
    previewPageCount: Int,
    renderPreview: suspend (Int) -> Bitmap?,
    onPrint: (DiscoveredPrinter, Set<Int>?, Int, Boolean) -> Pair<String, Boolean>,
    onDismiss: () -> Unit,
) {
    val selectedIndex = remember { mutableIntStateOf(0) }
    val expanded = remember { mutableStateOf(false) }
    val copies = remember { mutableIntStateOf(1) }
    val allPages = remember { mutableStateOf(true) }
    val pageRangeText = remember { mutableStateOf("") }
    val rotateLandscape = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf<ShareStatus?>(ShareStatus.Idle) }
    val printJob = remember { mutableStateOf<Job?>(null) }
    val isPro = rememberUpdatedState(ProManager.isPro)
    val previewLoading = remember { mutableStateOf(previewPageCount > 0) }
    val previewBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val currentPreviewPage = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    val isPdf = mimeType == "application/pdf"

    LaunchedEffect(currentPreviewPage.intValue) {
        if (previewPageCount > 0) {
            previewLoading.value = true
            previewBitmap.value = renderPreview(currentPreviewPage.intValue)
            previewLoading.value = false
        }
    }

    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
        Card(Modifier.fillMaxWidth()) {
            Column(
                Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(stringResource(R.string.share_title), style = MaterialTheme.typography.titleLarge)
                Text(
                    fileName,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                ExposedDropdownMenuBox(
                    expanded = expanded.value,
                    onExpandedChange = { expanded.value = it },
                ) {
                    val dropdown = remember(printers) { PrinterDropdownLambda(printers, selectedIndex, expanded) }
                    dropdown(this)
                }

                if (previewPageCount > 0) {
                    OutlinedCard(Modifier.fillMaxWidth()) {
                        PreviewCard(previewPageCount, previewLoading, previewBitmap, isPro, currentPreviewPage)
                    }
                }

                // Page selection and rotation apply to PDFs only; images print whole.
                if (isPdf) {
                    PageOption(stringResource(R.string.page_range_all), allPages.value,
                        remember { SelectAllPagesAction(allPages) }, remember { SelectAllPagesNestedAction(allPages) })
                    PageOption(stringResource(R.string.page_range_custom), !allPages.value,
                        remember { DeselectAllPagesAction(allPages) }, remember { DeselectAllPagesNestedAction(allPages) })
                    if (!allPages.value) {
                        OutlinedTextField(
                            value = pageRangeText.value,
                            onValueChange = remember { PageRangeFilter(pageRangeText) },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(stringResource(R.string.page_range_input_hint)) },
                            placeholder = { Text(stringResource(R.string.page_range_input_example)) },
                            singleLine = true,
                        )
                    }
                }

                remember { CopiesControlRow(isPro, copies) }()

                if (isPdf) {
                    Row(
                        Modifier.fillMaxWidth().clickable(onClick = remember { RotateLandscapeToggle(rotateLandscape) })
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(stringResource(R.string.rotate_landscape_label), style = MaterialTheme.typography.bodyMedium)
                        Switch(
                            checked = rotateLandscape.value,
                            onCheckedChange = remember { RotateLandscapeSetter(rotateLandscape) },
                        )
                    }
                }

                when (val current = status.value) {
                    ShareStatus.Printing -> LinearProgressIndicator(Modifier.fillMaxWidth())
                    is ShareStatus.Done -> ShareStatusMessage(current)()
                    else -> {}
                }

                // A custom range with no valid page leaves nothing to print.
                val pageIndices = if (isPdf && !allPages.value) PageRangeParser.parse(pageRangeText.value, pdfPageCount) else null
                val printer = printers.getOrNull(selectedIndex.intValue)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = remember { DismissPrintJobAction(onDismiss, printJob) }) {
                        Text(stringResource(R.string.cancel_action))
                    }
                    Button(
                        onClick = {
                            status.value = ShareStatus.Printing
                            printJob.value = scope.launch {
                                runSharePrint(onDismiss, onPrint, printer!!, pageIndices, copies, rotateLandscape, status)
                            }
                        },
                        enabled = printer != null && status.value != ShareStatus.Printing &&
                            (allPages.value || !isPdf || pageIndices != null),
                    ) {
                        Text(stringResource(R.string.share_print_btn))
                    }
                }
            }
        }
    }
}

/** A radio row; the row and its button each carry their own action, both selecting this option. */
@Composable
private fun PageOption(label: String, selected: Boolean, onRowClick: () -> Unit, onButtonClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().selectable(selected = selected, onClick = onRowClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onButtonClick)
        Text(label, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Preview card content (compiled form: PreviewCardContent.kt): a spinner while loading, otherwise
 * the page bitmap with a lock overlay without Pro, then page arrows when there is more than one page.
 */
@Composable
private fun ColumnScope.PreviewCard(
    previewPageCount: Int,
    previewLoading: State<Boolean>,
    previewBitmap: State<Bitmap?>,
    isPro: State<Boolean>,
    currentPreviewPage: MutableIntState,
) {
    Box(Modifier.fillMaxWidth().heightIn(100.dp, 300.dp), contentAlignment = Alignment.Center) {
        if (previewLoading.value) {
            CircularProgressIndicator(Modifier.size(32.dp))
        } else {
            val bitmap = previewBitmap.value
            if (bitmap != null && !bitmap.isRecycled) {
                Image(
                    bitmap.asImageBitmap(),
                    stringResource(R.string.preview_title),
                    Modifier.fillMaxWidth().padding(8.dp),
                    Alignment.Center,
                    ContentScale.Fit,
                )
                if (!isPro.value) {
                    Box(
                        Modifier.matchParentSize()
                            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.75f), RectangleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Filled.Lock, null, Modifier.size(32.dp), tint = MaterialTheme.colorScheme.primary)
                            Spacer(Modifier.height(4.dp))
                            Text(
                                stringResource(R.string.pro_feature_locked),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                    }
                }
            }
        }
    }
    if (previewPageCount > 1) {
        HorizontalDivider()
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val page = currentPreviewPage.intValue
            IconButton(
                onClick = remember { { if (currentPreviewPage.intValue > 0) currentPreviewPage.intValue-- } },
                modifier = Modifier.size(36.dp),
                enabled = isPro.value && page > 0,
            ) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null)
            }
            Text(
                stringResource(R.string.preview_page_indicator, page + 1, previewPageCount),
                style = MaterialTheme.typography.labelMedium,
            )
            IconButton(
                onClick = remember(previewPageCount) {
                    { if (currentPreviewPage.intValue < previewPageCount - 1) currentPreviewPage.intValue++ }
                },
                modifier = Modifier.size(36.dp),
                enabled = isPro.value && page < previewPageCount - 1,
            ) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)
            }
        }
    }
}
