// Stand-in for an SII network printer (a device): print data on port 9100, and the SII network interface on port
// 26100 that answers the SDK's 13-byte requests ("SII" 00 00 C0 <command> ... <size>). No part of the app.
package standin

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.IdentityHashMap

/**
 * Keeps what is printed on 9100 (see [received]) and answers as a ready printer: a status request (command 0) gets
 * the status as one C?/D? nibble group, a receive-buffer request (command 0x80) gets what the printer has to say
 * back. That back channel carries the replies to the queries found in the print data: printer and type ID (GS I n),
 * function settings (DC2 l 0, with the print width in bytes as setting 2) and response requests (DC2 q n).
 */
class SiiPrinterStandIn(
    host: String = "127.0.0.1",
    private val status: Int = READY,
    private val printerId: Int = 0,
    private val widthBytes: Int = 72,
) : AutoCloseable {
    private val backChannel = ByteArrayOutputStream()
    private val pending = ByteArrayOutputStream()
    private var skip = 0L
    private val requests = IdentityHashMap<OutputStream, ByteArray>()
    private var sequence = 0

    private val data = PrinterStandIn(host, 9100) { chunk, _ -> scan(chunk) }
    private val network = PrinterStandIn(host, 26100) { chunk, out -> answer(chunk, out) }

    /** Everything printed on port 9100 so far. */
    fun received(): ByteArray = data.received()

    fun awaitReceived(timeoutMs: Long = 10_000, predicate: (ByteArray) -> Boolean): ByteArray =
        data.awaitReceived(timeoutMs, predicate)

    override fun close() {
        data.close()
        network.close()
    }

    // Walks the print data: raster images (GS v 0) are skipped whole, queries are answered on the back channel.
    @Synchronized
    private fun scan(chunk: ByteArray) {
        pending.write(chunk)
        val b = pending.toByteArray()
        var i = 0
        fun u(k: Int) = b[i + k].toInt() and 0xFF
        while (i < b.size) {
            if (skip > 0) {
                val n = minOf(skip, (b.size - i).toLong()).toInt()
                i += n; skip -= n; continue
            }
            val left = b.size - i
            val first = u(0)
            if (first == 0x1D || first == 0x12) {
                if (left < 3) break
                when {
                    first == 0x1D && u(1) == 0x76 && u(2) == 0x30 -> {
                        if (left < 8) break
                        skip = (u(4) + u(5) * 256).toLong() * (u(6) + u(7) * 256); i += 8; continue
                    }
                    first == 0x1D && u(1) == 0x49 -> { reply(frame(if (u(2) == 1) printerId else 0)); i += 3; continue }
                    first == 0x12 && u(1) == 0x6C && u(2) == 0 -> { reply(settings()); i += 3; continue }
                    first == 0x12 && u(1) == 0x71 -> { reply(byteArrayOf((0x80 or (u(2) and 0x0F)).toByte())); i += 3; continue }
                }
            }
            i++
        }
        pending.reset()
        pending.write(b, i, b.size - i)
    }

    private fun reply(bytes: ByteArray) = synchronized(backChannel) { backChannel.write(bytes) }

    // 0x0E, one value as two nibble bytes (low nibble first), 0x00
    private fun frame(value: Int) = byteArrayOf(0x0E) + nibbles(value) + byteArrayOf(0)

    private fun settings(): ByteArray {
        val out = ByteArrayOutputStream().apply { write(0x0E) }
        for (index in 0 until 40) out.write(nibbles(if (index == 2) widthBytes else 0))
        out.write(0)
        return out.toByteArray()
    }

    private fun nibbles(value: Int) = byteArrayOf((0xE0 or (value and 0x0F)).toByte(), (0xF0 or (value shr 4 and 0x0F)).toByte())

    @Synchronized
    private fun answer(chunk: ByteArray, out: OutputStream) {
        var buf = (requests[out] ?: ByteArray(0)) + chunk
        while (buf.size >= 13) {
            val command = buf[6]
            val payload = if (command == 0x80.toByte()) {
                synchronized(backChannel) { backChannel.toByteArray().also { backChannel.reset() } }
            } else {
                ByteArray(8) { k -> ((if (k == 0) 0xC0 else 0xD0) or (status shr (4 * k) and 0x0F)).toByte() }
            }
            sequence = (sequence + 1) and 0xFFFF
            val header = byteArrayOf(0x53, 0x49, 0x49, 0, 0, 0xC1.toByte(), command, 0, 0,
                sequence.toByte(), (sequence shr 8).toByte(), payload.size.toByte(), (payload.size shr 8).toByte())
            out.write(header + payload)
            out.flush()
            buf = buf.copyOfRange(13, buf.size)
        }
        requests[out] = buf
    }

    companion object {
        /** The status byte's marker bit alone: online, no condition reported. */
        const val READY = 0x80
    }
}
