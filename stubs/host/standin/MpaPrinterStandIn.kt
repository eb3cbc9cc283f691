// Stand-in for an SII MP-A40 on TCP (a device): it takes print data on its data port and, on its information
// port, answers the SDK's status query with a status frame (no error). No part of the app.
package standin

import java.net.ServerSocket

/**
 * The MP-A40 SDK reads both ports from config.ini in the app's external files dir: [configIni] is that file
 * for this printer. [data] keeps what is printed.
 */
class MpaPrinterStandIn(
    host: String = "127.0.0.1",
    val dataPort: Int = freePort(),
    val infoPort: Int = freePort(),
) : AutoCloseable {
    val data = PrinterStandIn(host, dataPort)
    val info = PrinterStandIn(host, infoPort) { chunk, out ->
        if (chunk.size >= HEADER && chunk[0] == 'S'.code.toByte() && chunk[1] == 'I'.code.toByte() && chunk[2] == 'I'.code.toByte()) {
            out.write(statusReply(chunk[6]))
            out.flush()
        }
    }

    fun configIni(): String =
        "[PRINTER]\r\nDATAPORT=$dataPort\r\nINFORMATIONPORT=$infoPort\r\nWRITETIMEOUT=10000\r\nRESPONSETIMEOUT=10000\r\n"

    override fun close() {
        data.close()
        info.close()
    }

    companion object {
        const val HEADER = 13

        fun freePort(): Int = ServerSocket(0).use { it.localPort }

        /** "SII" 00 00 C1, the request's byte 6, payload length (LE) at 11-12, then one status frame: C0 D0 x7. */
        fun statusReply(kind: Byte): ByteArray {
            val frame = byteArrayOf(0xC0.toByte()) + ByteArray(7) { 0xD0.toByte() }
            val header = byteArrayOf(0x53, 0x49, 0x49, 0, 0, 0xC1.toByte(), kind, 0, 0, 0, 0, frame.size.toByte(), 0)
            return header + frame
        }
    }
}
