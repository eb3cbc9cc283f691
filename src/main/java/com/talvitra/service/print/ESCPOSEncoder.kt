/*
 * Converts Android bitmaps into ESC/POS GS v 0 raster command bytes. Each bitmap is turned into
 * luminance values, reduced to one bit per pixel by Floyd-Steinberg error diffusion, then packed
 * row by row behind an eight-byte header. encode returns a single raster block with no surrounding
 * commands. encodePages starts with CMD_INIT, puts CMD_FORM_FEED between pages and ends with
 * CMD_FEED_AND_CUT.
 */
package com.talvitra.service.print

import android.graphics.Bitmap
import android.graphics.Color
import timber.log.Timber
import java.io.ByteArrayOutputStream

/**
 * Android Bitmap'i ESC/POS GS v 0 raster byte dizisine dönüştürür.
 * Floyd-Steinberg error diffusion dithering kullanır.
 */
class ESCPOSEncoder {

    companion object {
        val CMD_INIT: ByteArray = byteArrayOf(0x1B.toByte(), 0x40.toByte())
        val CMD_LINE_FEED: ByteArray = byteArrayOf(0x0A.toByte())
        val CMD_FEED_LINES: ByteArray = byteArrayOf(0x1B.toByte(), 0x64.toByte(), 3.toByte())
        val CMD_FEED_AND_CUT: ByteArray = byteArrayOf(
            0x1B.toByte(), 0x64.toByte(), 0x24.toByte(), 0x1D.toByte(), 0x56.toByte(), 0x42.toByte(), 0x00.toByte()
        )
        val CMD_FORM_FEED: ByteArray = byteArrayOf(0x0C.toByte())
    }

    /**
     * Bitmap → GS v 0 raster byte dizisi.
     * Termal yazıcı: siyah pixel = yazıcı yanar.
     */
    private fun encodeRasterImage(bitmap: Bitmap, mimode: Int): ByteArray {
        val width  = bitmap.width
        val height = bitmap.height
        // Bytes per row, rounded up. A 10-pixel-wide row needs 2 bytes, and its last 6 bits stay
        // zero.
        val wb     = (width + 7) / 8

        val gray = FloatArray(width * height)
        val px = IntArray(width * height)
        bitmap.getPixels(px, 0, width, 0, 0, width, height)
        px.forEachIndexed { i, p ->
            gray[i] = (0.299f * Color.red(p)) + (0.587f * Color.green(p)) + (0.114f * Color.blue(p))
        }

        val bits = BooleanArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val idx = y * width + x
                // Diffused error can push a value outside 0..255, so it is clamped before
                // thresholding and before the error is measured.
                val oldVal = gray[idx].coerceIn(0f, 255f)
                // Values below 128 print black. A gray of 100 becomes 0, sets its bit and leaves
                // an error of 100, and 43.75 of that goes to the right neighbour.
                val newVal = if (oldVal < 128) 0f else 255f
                bits[idx] = newVal == 0f
                val err = oldVal - newVal

                // Error only spreads forward: 7/16 to the right and 3, 5 and 1 sixteenths to the
                // next row. Pixels already decided are never changed. Shares that would fall
                // outside the image are dropped.
                if (x + 1 < width) gray[idx + 1] += err * 7f / 16f
                if (y + 1 < height) {
                    if (x > 0) gray[idx + width - 1] += err * 3f / 16f
                    gray[idx + width] += err * 5f / 16f
                    if (x + 1 < width) gray[idx + width + 1] += err * 1f / 16f
                }
            }
        }

        val out = ByteArrayOutputStream()
        // Width in bytes and height in rows are written low byte first. Values above 65535 lose
        // their upper bits.
        val header = byteArrayOf(
            0x1D, 0x76, 0x30, mimode.toByte(),
            (wb and 0xFF).toByte(), ((wb shr 8) and 0xFF).toByte(),
            (height and 0xFF).toByte(), ((height shr 8) and 0xFF).toByte()
        )
        out.write(header)
        for (y in 0 until height) {
            val rowBytes = ByteArray(wb)
            for (x in 0 until width) {
                if (bits[y * width + x]) {
                    val byteIdx = x / 8
                    // The leftmost pixel takes the most significant bit, so x = 10 lands in byte 1
                    // at bit 5.
                    val bitPos = 7 - (x % 8)
                    rowBytes[byteIdx] = (rowBytes[byteIdx].toInt() or (1 shl bitPos)).toByte()
                }
            }
            out.write(rowBytes)
        }

        Timber.d("Raster encode (dithered): ${width}x${height} px → ${out.size()} byte")
        return out.toByteArray()
    }

    fun encode(bitmap: Bitmap, mimode: Int = 0): ByteArray = encodeRasterImage(bitmap, mimode)

    fun encodePages(bitmaps: List<Bitmap>, mimode: Int = 0): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(CMD_INIT)
        bitmaps.forEachIndexed { idx, bmp ->
            Timber.d("Sayfa ${idx + 1}/${bitmaps.size} encode ediliyor")
            out.write(encodeRasterImage(bmp, mimode))
            // The form feed goes between pages only. An empty list yields just the init and
            // feed-and-cut commands.
            if (idx < bitmaps.size - 1) out.write(CMD_FORM_FEED)
        }
        out.write(CMD_FEED_AND_CUT)
        return out.toByteArray()
    }
}
