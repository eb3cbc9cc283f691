package com.talvitra.service.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PageRangeParserTest {
    @Test
    fun pagesAreOneBasedRangesAndListsClampedToTheDocument() {
        assertEquals(setOf(0, 1, 2, 4), PageRangeParser.parse("1-3, 5"))
        assertEquals(setOf(2, 3, 4), PageRangeParser.parse("3-10", totalPages = 5))
        assertEquals(setOf(1), PageRangeParser.parse("0,2,5-3,x,-1"))
        assertNull(PageRangeParser.parse("9", totalPages = 5))
        assertNull(PageRangeParser.parse(" "))
    }

    @Test
    fun pagesSplitIntoContiguousSegments() {
        assertEquals(listOf(0 to 2, 5 to 5), PageRangeParser.toContiguousSegments(setOf(5, 0, 2, 1)).map { it.first to it.last })
    }
}
