package com.talvitra.service.driver

/**
 * ESC/POS command constants and builders.
 */
object EscPosCommands {

    // ===== Initialize & Reset =====
    val INIT = byteArrayOf(0x1B, 0x40) // ESC @

    // ===== Text Formatting =====
    val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    val ALIGN_RIGHT = byteArrayOf(0x1B, 0x61, 0x02)

    val BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    val BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)

    // Character size (GS ! n)
    val NORMAL_SIZE = byteArrayOf(0x1D, 0x21, 0x00)
    val DOUBLE_HEIGHT = byteArrayOf(0x1D, 0x21, 0x01)
    val DOUBLE_WIDTH = byteArrayOf(0x1D, 0x21, 0x10)

    // ===== Paper Control =====
    // GS V 66 0 (partial cut with feed)
    val CUT_PARTIAL = byteArrayOf(0x1D, 0x56, 0x42, 0x00) // GS V B 0

    // ===== Underline =====
    // ESC - 1 = underline on, ESC - 0 = off
    val UNDERLINE_ON = byteArrayOf(0x1B, 0x2D, 0x01)
    val UNDERLINE_OFF = byteArrayOf(0x1B, 0x2D, 0x00)

    // ===== Reverse Video =====
    // GS B 1 = reverse on, GS B 0 = reverse off
    val REVERSE_ON = byteArrayOf(0x1D, 0x42, 0x01)
    val REVERSE_OFF = byteArrayOf(0x1D, 0x42, 0x00)

    // ===== Feed =====
    // ESC d n — feed n lines
    fun feedLines(n: Int): ByteArray = byteArrayOf(0x1B, 0x64, n.toByte())

    // ===== Code Pages =====
    fun setCodePage(page: Int): ByteArray = byteArrayOf(0x1B, 0x74, page.toByte())

    // ===== Barcode =====
    // GS k 73 n {B <data> — CODE128 in code set B
    fun barcode128(data: String): ByteArray {
        val dataBytes = data.toByteArray(Charsets.UTF_8)
        require(dataBytes.size <= 127) { "Barcode data too long: ${dataBytes.size} bytes (max 127)" }
        return buildList {
            addAll(byteArrayOf(0x1B, 0x61, 0x01).toList()) // ESC a 1 — center
            addAll(byteArrayOf(0x1D, 0x68, 0x32).toList()) // GS h 50 — height 50
            addAll(byteArrayOf(0x1D, 0x77, 0x03).toList()) // GS w 3 — width 3
            addAll(byteArrayOf(0x1D, 0x6B, 0x49, (dataBytes.size + 2).toByte(), 0x7B, 0x42).toList())
            addAll(dataBytes.toList())
        }.toByteArray()
    }

    // ===== QR Code =====
    // GS ( k — QR model, size, error correction, data, print
    fun qrCode(data: String, moduleSize: Int = 5, errorCorrection: Int = 49): ByteArray {
        val dataBytes = data.toByteArray(Charsets.UTF_8)
        return buildList {
            // Model: GS ( k <pL pH> <fn> <m> <n1>
            addAll(byteArrayOf(0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00).toList()) // Model 2

            // Size: GS ( k <pL pH> <fn> <n>
            addAll(byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, moduleSize.toByte()).toList())

            // Error correction: GS ( k <pL pH> <fn> <n>
            addAll(byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, errorCorrection.toByte()).toList())

            // Store data: GS ( k <pL pH> <fn=80> <data>
            val storeLen = dataBytes.size + 3
            addAll(byteArrayOf(0x1D, 0x28, 0x6B, (storeLen and 0xFF).toByte(), (storeLen shr 8).toByte(), 0x31, 0x50, 0x30).toList())
            addAll(dataBytes.toList())

            // Print: GS ( k 3 0 <fn=81> <m=48>
            addAll(byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30).toList())
        }.toByteArray()
    }

    // ===== Rongta Vendor Commands =====
    // ASCII format: GS r <value>

    // Darkness: 1-5 (ASCII digit)
    fun rongtaDarkness(n: Int): ByteArray {
        val level = n.coerceIn(1, 5)
        return byteArrayOf(0x1D, 0x72, (0x30 + level).toByte())
    }

    // Speed: 0=fast, 1=slow (ASCII digit)
    fun rongtaSpeed(n: Int): ByteArray {
        val level = n.coerceIn(0, 1)
        return byteArrayOf(0x1D, 0x72, (0x30 + level).toByte())
    }

    // Print quality: 0=speed, 1=resolution (ASCII digit)
    fun rongtaPrintQuality(n: Int): ByteArray {
        val quality = n.coerceIn(0, 1)
        return byteArrayOf(0x1D, 0x72, (0x30 + quality).toByte())
    }

    // Print mode: ESC/POS
    val RONGTA_MODE_ESCPOS = byteArrayOf(0x1D, 0x72, 0x30)

    // Print mode: CPCL
    val RONGTA_MODE_CPCL = byteArrayOf(0x1D, 0x72, 0x31)

    // Paper type: continuous
    val RONGTA_PAPER_CONTINUOUS = byteArrayOf(0x1D, 0x72, 0x30)

    // Paper type: gap/label
    val RONGTA_PAPER_LABEL = byteArrayOf(0x1D, 0x72, 0x31)
}
