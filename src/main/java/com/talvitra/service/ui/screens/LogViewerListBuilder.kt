/*
 * Fills a lazy list with one LogRow for each captured log entry, using LogKeyFunction for the row
 * keys.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.talvitra.service.util.LogBuffer

/**
 * Lambda that populates a [LazyListScope] with log rows.
 */
internal class LogViewerListBuilder(
    private val logs: List<LogBuffer.LogEntry>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Keys must be unique across entries, because Compose lazy lists throw on duplicate keys.
        scope.items(
            items = logs,
            key = LogKeyFunction
        ) { entry ->
            LogRow(entry)
        }
    }
}
