package com.rt.printerlibrary.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class PrinterCopepageUtilsTest {
    @Test
    fun namesAndNumbersLookUpEachOtherAndUnknownsFallBackToChinese() {
        val pages = PrinterCopepageUtils.getInstance()
        assertEquals(52, pages.printerCodepageArray.size)
        assertEquals(0xFD, pages.getCodepageNum("UTF-8"))
        assertEquals("CP437 [U.S.A., Standard Europe]", pages.getShowName(0))
        assertEquals(255, pages.getCodepageNum("utf-8"))
        assertEquals("CHINESE", pages.getShowName(11))
    }
}
