package com.talvitra.service.connection

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Otomatik yeniden bağlanma yöneticisi.
 *
 * BT yazıcı bağlantısı koptuğunda exponential backoff ile
 * yeniden bağlanma dener:
 * 2s → 4s → 8s → dur
 *
 * Bağlantı geri geldiğinde ConnectionStateManager'a bildirir.
 */
class AutoReconnectManager(private val context: Context) {

    /**
     * SupervisorJob keeps one printer's failed reconnect job from cancelling the other printers'
     * jobs in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** printerId → reconnect job */
    private val reconnectJobs = mutableMapOf<String, Job>()

    /**
     * Bağlantı koptuğunda yeniden bağlanma başlat.
     * Aynı printer için zaten bir job varsa iptal edip yeniden başlatır.
     */
    fun scheduleReconnect(
        printerId: String,
        printerName: String,
        btAddress: String,
    ) {
        // Varolan job'u iptal et
        cancelReconnect(printerId)

        ConnectionStateManager.updateState(
            printerId = printerId,
            printerName = printerName,
            state = ConnectionStateManager.State.RECONNECTING,
            message = "Yeniden bağlanma deneniyor...",
        )

        // Stored under printerId so a later schedule or cancel for the same printer can stop this
        // job; cancellation takes effect at the next delay.
        reconnectJobs[printerId] = scope.launch {
            // The first attempt comes 2 s after scheduling and the last 14 s (2+4+8) after, plus
            // the time each connect attempt takes.
            val reconnectDelays = longArrayOf(2000, 4000, 8000)
            for ((attempt, delayMs) in reconnectDelays.withIndex()) {
                delay(delayMs)
                Timber.d("AutoReconnect: $printerName attempt ${attempt + 1}/3")

                if (tryConnect(btAddress)) {
                    Timber.i("AutoReconnect: $printerName yeniden bağlandı (attempt ${attempt + 1})")
                    ConnectionStateManager.updateState(
                        printerId = printerId,
                        printerName = printerName,
                        state = ConnectionStateManager.State.CONNECTED,
                        message = "Yeniden bağlandı",
                    )
                    // Returning here skips the DISCONNECTED update below.
                    return@launch
                }
            }

            // Tüm denemeler başarısız
            Timber.w("AutoReconnect: $printerName — 3 deneme başarısız")
            ConnectionStateManager.updateState(
                printerId = printerId,
                printerName = printerName,
                state = ConnectionStateManager.State.DISCONNECTED,
                message = "Yeniden bağlanma başarısız",
            )
        }
    }

    /** Bağlantı testi — soketi aç ve hemen kapat */
    private fun tryConnect(btAddress: String): Boolean {
        return try {
            // The constructor connects, so building it is the test; use closes the socket at once,
            // and any exception counts as a failed attempt.
            BluetoothConnection(context, btAddress).use { true }
        } catch (e: Exception) {
            false
        }
    }

    /** Bağlanma planını iptal et */
    fun cancelReconnect(printerId: String) {
        // Removing before cancelling leaves no entry for this printer.
        reconnectJobs.remove(printerId)?.cancel()
    }

    /** Tüm bağlanma planlarını iptal et */
    fun cancelAll() {
        reconnectJobs.values.forEach { it.cancel() }
        reconnectJobs.clear()
    }
}
