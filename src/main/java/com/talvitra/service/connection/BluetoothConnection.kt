/*
 * Opens a Bluetooth serial connection to one device while the object is being constructed, then
 * lets callers write bytes to it in paced chunks, poll for incoming bytes and close it. The
 * constructor blocks until a socket connects or throws IOException. It first tries a normal RFCOMM
 * socket and, on any IOException, falls back to an insecure socket created by reflection. `send`
 * and `receive` both use the socket stored by whichever attempt succeeded.
 */
package com.talvitra.service.connection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import timber.log.Timber
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class BluetoothConnection(
    private val context: Context,
    private val deviceAddress: String,
    private val connectTimeoutMs: Long = 10_000,
) : PrinterConnection {

    companion object {
        /**
         * This is the standard Serial Port Profile UUID that the secure RFCOMM attempt looks up on
         * the device.
         */
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        /**
         * Writes are split into pieces of at most this size, with a pause of CHUNK_DELAY_MS
         * between pieces.
         */
        private const val CHUNK_SIZE = 2048
        private const val CHUNK_DELAY_MS = 20L
    }

    private var socket: BluetoothSocket? = null

    /**
     * Because `connect` runs here, a failed construction throws and leaves no object. With the
     * fallback, a construction can wait about twice `connectTimeoutMs`, plus up to 2 s per
     * timed-out attempt.
     */
    init {
        connect()
    }

    /**
     * Bluetooth bağlantısını kur.
     *
     * Önce standart SPP UUID ile RFCOMM denenir; başarısız olursa
     * reflection ile insecure RFCOMM soketi kullanılır.
     */
    private fun connect() {
        Timber.d("Bluetooth bağlantısı kuruluyor: $deviceAddress")

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter: BluetoothAdapter = bluetoothManager.adapter
            ?: throw IOException("Bluetooth adaptörü bulunamadı")

        val device: BluetoothDevice = try {
            adapter.getRemoteDevice(deviceAddress)
        } catch (e: IllegalArgumentException) {
            throw IOException("Geçersiz Bluetooth adresi: $deviceAddress", e)
        }

        // Any IOException in this block, including a timeout from `connectWithTimeout`, sends
        // control to the reflection fallback.
        try {
            val rfcomm = device.createRfcommSocketToServiceRecord(SPP_UUID)
            // Discovery açıksa iptal et
            try {
                if (adapter.isDiscovering) adapter.cancelDiscovery()
            } catch (e: SecurityException) { /* izin yoksa geç */ }
            connectWithTimeout(rfcomm, connectTimeoutMs)
            socket = rfcomm
            Timber.i("Bluetooth bağlandı: $deviceAddress (${connectTimeoutMs}ms içinde)")
        } catch (e: IOException) {
            Timber.w(e, "Normal RFCOMM başarısız, reflection ile deneniyor")
            connectViaReflection(device)
        }
    }

    private fun connectViaReflection(device: BluetoothDevice) {
        try {
            val method = device.javaClass.getMethod("createInsecureRfcommSocket", Int::class.java)
            // The insecure socket is always requested on RFCOMM channel 1.
            val insecureSocket = method.invoke(device, 1) as? BluetoothSocket
                ?: throw IOException("Reflection ile BluetoothSocket oluşturulamadı")
            connectWithTimeout(insecureSocket, connectTimeoutMs)
            socket = insecureSocket
            Timber.i("Reflection ile Bluetooth bağlandı: $deviceAddress")
        } catch (e: Exception) {
            throw IOException("Bluetooth bağlantısı kurulamadı: $deviceAddress", e)
        }
    }

    /**
     * Bluetooth connect'i timeout ile sarmalar.
     * Timeout sonrası soket zorla kapatılır.
     */
    private fun connectWithTimeout(socket: BluetoothSocket, timeoutMs: Long) {
        // Carries an exception from the worker thread back to the calling thread.
        val error = AtomicReference<Exception?>(null)
        val t = Thread {
            try {
                socket.connect()
            } catch (e: Exception) {
                error.set(e)
            }
        }
        t.start()
        // This returns when the connect finishes or the timeout passes, whichever comes first.
        t.join(timeoutMs)
        if (t.isAlive) {
            // Timeout — soketi zorla kapat, bağlantı thread'ini temizle
            try { socket.close() } catch (e: Exception) {}
            // Closing the socket should make the blocked `connect` fail. This waits at most 2 s
            // for that to happen before reporting the timeout.
            t.join(2000) // kapanmasını bekle
            throw IOException("Bluetooth bağlantı zaman aşımı (${timeoutMs}ms): $deviceAddress")
        }
        error.get()?.let {
            try { socket.close() } catch (e: Exception) {}
            throw IOException("Bluetooth bağlantısı kurulamadı", it)
        }
    }

    override fun send(data: ByteArray) {
        val stream = socket?.outputStream
            ?: throw IOException("Bluetooth soketi bağlı değil")
        try {
            var offset = 0
            while (offset < data.size) {
                // For example, 5000 bytes are written as 2048, 2048 and 904, with two pauses of 20
                // ms.
                val end = minOf(offset + CHUNK_SIZE, data.size)
                stream.write(data, offset, end - offset)
                stream.flush()
                offset = end
                // There is no pause after the last chunk.
                if (offset < data.size) {
                    Thread.sleep(CHUNK_DELAY_MS)
                }
            }
            Timber.d("Bluetooth'a gönderildi: ${data.size} byte")
        } catch (e: IOException) {
            throw IOException("Bluetooth yazma hatası", e)
        }
    }

    /**
     * Bluetooth üzerinden veri alma.
     * InputStream available() ile veri gelene kadar bekler.
     * @return okunan byte sayısı, 0 = veri yok veya timeout
     */
    override fun receive(buffer: ByteArray, timeoutMs: Int): Int {
        val stream = socket?.inputStream
            ?: throw IOException("Bluetooth soketi bağlı değil")
        val deadline = System.currentTimeMillis() + timeoutMs
        // If `timeoutMs` is zero or negative, the loop never runs and 0 is returned without
        // checking the stream.
        while (System.currentTimeMillis() < deadline) {
            if (stream.available() > 0) {
                // This can return fewer bytes than the buffer holds. Because end of stream (-1) is
                // reported as 0, the caller cannot tell it apart from a timeout.
                val read = stream.read(buffer)
                return if (read == -1) 0 else read
            }
            // The stream is polled every 50 ms rather than blocking in `read`.
            Thread.sleep(50)
        }
        return 0
    }

    override fun close() {
        try {
            // If the socket was never set, this does nothing. Only IOException is caught and
            // logged.
            socket?.close()
            Timber.d("Bluetooth soketi kapatıldı")
        } catch (e: IOException) {
            Timber.w(e, "Bluetooth soketi kapatılırken hata")
        }
    }
}
