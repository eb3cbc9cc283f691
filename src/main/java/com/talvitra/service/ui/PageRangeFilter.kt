package com.talvitra.service.ui

/** Filters page range input to digits, hyphens, commas and spaces, truncated to 50 characters. */
internal class PageRangeFilter(private val pageRangeText: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    override fun invoke(raw: String) {
        val filtered = buildString { for (ch in raw) { if (ch.isDigit() || ch == '-' || ch == ',' || ch == ' ') append(ch) } }
        // Truncation runs after filtering, so dropped characters never count toward the
        // 50-character limit.
        pageRangeText.value = filtered.take(50)
    }
}
