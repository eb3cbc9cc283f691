package com.talvitra.service.print

import android.os.ParcelFileDescriptor
import com.talvitra.service.print.DocumentRenderer.DocumentFormat
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentRendererTest {
    private fun formatOf(vararg header: Int): DocumentFormat {
        val file = File.createTempFile("doc", ".bin").apply { writeBytes(ByteArray(header.size) { header[it].toByte() }); deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { DocumentRenderer.Companion(null).detectFormat(it) }
    }

    private fun ascii(text: String) = text.map { it.code }.toIntArray()

    @Test
    fun formatComesFromTheHeaderSignatureAndUnknownDataCountsAsPdf() {
        assertEquals(DocumentFormat.PDF, formatOf(*ascii("%PDF-1.7")))
        assertEquals(DocumentFormat.IMAGE, formatOf(0x89, 'P'.code, 'N'.code, 'G'.code))
        assertEquals(DocumentFormat.IMAGE, formatOf(0xFF, 0xD8, 0xFF, 0xE0))
        assertEquals(DocumentFormat.IMAGE, formatOf(*ascii("RIFF\u0000\u0000\u0000\u0000WEBP")))
        assertEquals(DocumentFormat.PDF, formatOf(*ascii("RIFF\u0000\u0000\u0000\u0000WAVE")))
        assertEquals(DocumentFormat.PDF, formatOf(*ascii("hello")))
    }
}
