package com.talvitra.service.connection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Bağlantı Durumu Yöneticisi
 */
object ConnectionStateManager {
    
    // Bağlantı durumları
    enum class State {
        CONNECTED,
        DISCONNECTED,
        RECONNECTING
    }
    
    // Bağlantı olayı
    data class ConnectionEvent(
        val printerId: String,
        val printerName: String,
        val state: State,
        val timestamp: Long = System.currentTimeMillis(),
        val message: String? = null
    )
    
    // Yazıcıların mevcut durumları
    private val _printerStates = MutableStateFlow<Map<String, State>>(emptyMap())
    val printerStates: StateFlow<Map<String, State>> = _printerStates.asStateFlow()
    
    // Son bağlantı olayları (history için)
    private val _events = MutableStateFlow<List<ConnectionEvent>>(emptyList())
    /**
     * At most 20 events, oldest first; each new update pushes the oldest out.
     */
    val events: StateFlow<List<ConnectionEvent>> = _events.asStateFlow()
    
    // Son probe zamanı
    @Volatile
    var lastProbeTimeMs: Long = 0L
    
    /**
     * Bağlantı durumunu güncelle
     */
    fun updateState(
        printerId: String,
        printerName: String,
        state: State,
        message: String? = null
    ) {
        // State güncelleme
        _printerStates.update { current ->
            current + (printerId to state)
        }
        
        // Event listesi güncelleme (son 20 olay)
        _events.update { current ->
            (current + ConnectionEvent(printerId, printerName, state, message = message))
                .takeLast(20)
        }
    }
    
    /**
     * Belirli bir yazıcının durumunu al
     */
    fun getState(printerId: String): State? {
        // Null when the printer was never updated or has been cleared.
        return _printerStates.value[printerId]
    }
    
    /**
     * Yazıcının state'ini temizle
     */
    fun clear(printerId: String) {
        // Only the state entry goes; that printer's events stay in the history.
        _printerStates.update { current ->
            current - printerId
        }
    }
    
    /**
     * Son probe yeni mi kontrol et
     */
    fun isRecentProbe(): Boolean {
        // Until lastProbeTimeMs is set, elapsed spans the whole epoch, so this stays false; a
        // probe time ahead of the clock gives a negative elapsed and counts as recent.
        val elapsed = System.currentTimeMillis() - lastProbeTimeMs
        return elapsed < 5_000 // 5 saniye
    }
}
