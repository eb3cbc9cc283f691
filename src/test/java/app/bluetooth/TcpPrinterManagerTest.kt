package app.bluetooth

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class TcpPrinterManagerTest {
    private fun reply(vararg tail: Int) =
        (intArrayOf(0x53, 0x49, 0x49, 0, 0, 0xC1, 0, 0, 0, 0, 0, 8, 0) + tail).map { it.toByte() }.toByteArray()

    private val group = intArrayOf(0xC1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD7, 0xD8)

    @Test
    fun theStatusIsTheLastCompleteNibbleGroupAfterAnSiiHeader() {
        assertEquals(0x87654321.toInt(), TcpPrinterManager.parseStatus(reply(*group)))
        // a group cut short by another byte is dropped
        assertEquals(0x80, TcpPrinterManager.parseStatus(reply(0xC5, 0xD1, 0x00, 0xC0, 0xD8, 0xD0, 0xD0, 0xD0, 0xD0, 0xD0, 0xD0)))
        // a header that is not the status reply (offset 5 is 0xC0, a request) gives 0
        assertEquals(0, TcpPrinterManager.parseStatus(reply(*group).also { it[5] = 0xC0.toByte() }))
    }

    @Test
    fun framesReadAcrossTheRingsEndAreEachReadOnce() {
        val manager = TcpPrinterManager(0)
        manager.ringBuffer = RingBuffer().apply { write(ByteArray(65530)) }
        manager.resetReadPointer()
        // two frames (0x0E ... 0x00), the second of them past the buffer's end
        manager.ringBuffer.write(byteArrayOf(0x0E, 1, 0, 0x0E, 2, 0, 0x0E, 3, 0))
        assertArrayEquals(byteArrayOf(0x0E, 1, 0), manager.readFrame(0))
        assertArrayEquals(byteArrayOf(0x0E, 2, 0), manager.readFrame(0))
        assertArrayEquals(byteArrayOf(0x0E, 3, 0), manager.readFrame(0))
    }
}
