// Stand-in for a network printer (a device): a TCP listener that keeps every byte it is sent.
// No part of the app: built with the tests and the launcher only.
package standin

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Listens on [host]:[port]. Each connection's bytes are appended to [received]; [answer] sees each chunk
 * as it arrives and may write a reply, as a printer answers a status request.
 */
open class PrinterStandIn(
    val host: String = "127.0.0.1",
    val port: Int = 9100,
    private val answer: (chunk: ByteArray, out: OutputStream) -> Unit = { _, _ -> },
) : AutoCloseable {
    private val server = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress(InetAddress.getByName(host), port), 50)
    }
    private val bytes = ByteArrayOutputStream()
    @Volatile var connections = 0
        private set

    init {
        thread(isDaemon = true, name = "printer-stand-in-$port") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (_: Exception) { break }
                connections++
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    private fun serve(socket: Socket) = socket.use {
        val input = it.getInputStream()
        val buf = ByteArray(16384)
        while (true) {
            val n = try { input.read(buf) } catch (_: Exception) { -1 }
            if (n < 0) break
            val chunk = buf.copyOf(n)
            synchronized(bytes) { bytes.write(chunk) }
            answer(chunk, it.getOutputStream())
        }
    }

    /** Everything received so far, over all connections. */
    fun received(): ByteArray = synchronized(bytes) { bytes.toByteArray() }

    /** Waits until [predicate] holds for the bytes received, or [timeoutMs] passes; returns the bytes. */
    fun awaitReceived(timeoutMs: Long = 10_000, predicate: (ByteArray) -> Boolean = { it.isNotEmpty() }): ByteArray {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            val now = received()
            if (predicate(now)) return now
            Thread.sleep(20)
        }
        return received()
    }

    fun clear() = synchronized(bytes) { bytes.reset() }

    override fun close() = server.close()
}

/** True when [needle] occurs in this array. */
fun ByteArray.contains(needle: ByteArray): Boolean = indexOf(needle) >= 0

fun ByteArray.indexOf(needle: ByteArray, from: Int = 0): Int {
    outer@ for (i in from..size - needle.size) {
        for (j in needle.indices) if (this[i + j] != needle[j]) continue@outer
        return i
    }
    return -1
}

/** How many times [needle] occurs in this array. */
fun ByteArray.count(needle: ByteArray): Int {
    var n = 0
    var at = indexOf(needle)
    while (at >= 0) { n++; at = indexOf(needle, at + 1) }
    return n
}
