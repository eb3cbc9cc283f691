package com.talvitra.service.util

object PageRangeParser {

    /**
     * "1-5,8,10-12" gibi bir string alarak 0-indexed Int sayılarını döner.
     * Sayfa numarası sınır dışıysa veya geçersizse atlanır.
     *
     * [totalPages] belirtilirse bu değere eşit veya büyük indeksler filtrelenir.
     * Filtre sonrası boş küme kalırsa null döner.
     */
    fun parse(input: String?, totalPages: Int = 0): Set<Int>? {
        // Blank or null input yields null, the same result as input with no valid page.
        if (input.isNullOrBlank()) return null

        val pages = mutableSetOf<Int>()
        val parts = input.split(",")

        for (part in parts) {
            val trimmed = part.trim()
            if (trimmed.isEmpty()) continue

            if (trimmed.contains("-")) {
                // With limit 2, "3-5-7" leaves "5-7" as the end, which fails to parse, so the part
                // is skipped. "-3" is skipped the same way.
                val rangeParts = trimmed.split("-", limit = 2)
                val start = rangeParts[0].trim().toIntOrNull() ?: continue
                val end = rangeParts[1].trim().toIntOrNull() ?: continue
                if (start < 1 || end < 1 || start > end) continue
                // Clamping before the loop keeps "1-1000000" from adding a million entries when
                // the page count is known. With 5 pages, "3-10" gives indices 2..4.
                val upper = if (totalPages > 0) minOf(end, totalPages) else end
                for (i in start..upper) {
                    pages.add(i - 1)
                }
            } else {
                val num = trimmed.toIntOrNull() ?: continue
                if (num < 1) continue
                pages.add(num - 1)
            }
        }

        // Yapıcı filtre: dokument sayfa sayisini asan indeksleri at
        val filtered = if (totalPages > 0) pages.filter { it >= 0 && it < totalPages }.toSet() else pages

        return filtered.ifEmpty { null }
    }

    /**
     * Sayfa indekslerini ardışık segmentlere dönüştürür.
     */
    fun toContiguousSegments(pages: Set<Int>): List<IntRange> {
        if (pages.isEmpty()) return emptyList()
        val sorted = pages.sorted()
        val segments = mutableListOf<IntRange>()
        var start = sorted[0]
        var end = sorted[0]

        // Sorted {0,1,2,5} closes (0,2) at 5, and (5,5) is added after the loop.
        for (i in 1 until sorted.size) {
            if (sorted[i] == end + 1) {
                end = sorted[i]
            } else {
                segments.add(IntRange(start, end))
                start = sorted[i]
                end = sorted[i]
            }
        }
        segments.add(IntRange(start, end))
        return segments
    }
}
