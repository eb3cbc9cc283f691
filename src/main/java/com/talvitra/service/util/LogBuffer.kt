/*
 * Holds recent log lines in memory as an immutable list inside a StateFlow, so observers receive a
 * fresh list on every change. Lines arrive through add, either directly or from the Timber tree,
 * which drops debug and unmapped priorities; clear empties the list.
 */
package com.talvitra.service.util

import android.util.Log

import timber.log.Timber

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Uygulama genelinde son log satırlarını tutan in-memory buffer.
 * Error, warning ve info logları tutar; debug logları filtreler.
 * Son 100 satır tutar.
 */
object LogBuffer {

    /**
     * add keeps at most this many entries and drops the oldest first.
     */
    private const val MAX_LINES = 100

    data class LogEntry(
        val timestamp: Long = System.currentTimeMillis(),
        val level: Level,
        val tag: String,
        val message: String,
    )

    enum class Level { DEBUG, INFO, WARN, ERROR }

    /**
     * The list is replaced, never mutated, so each emission is a distinct snapshot. update retries
     * its lambda on concurrent writes, so no entry is lost.
     */
    private val _logs = MutableStateFlow<List<LogEntry>>(emptyList())
    val logs: StateFlow<List<LogEntry>> = _logs.asStateFlow()

    fun add(level: Level, tag: String, message: String) {
        val entry = LogEntry(level = level, tag = tag, message = message)
        _logs.update { current ->
            val next = current + entry
            // Example: with 100 stored entries, adding one gives 101, and takeLast keeps the
            // newest 100.
            if (next.size > MAX_LINES) next.takeLast(MAX_LINES) else next
        }
    }

    fun clear() {
        _logs.value = emptyList()
    }

    /** Hata ve önemli bilgileri otomatik yakalayan tree */
    val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // VERBOSE and ASSERT hit the else branch and are dropped, and DEBUG is mapped only to
            // be discarded below. Untagged lines are stored under "App", and the throwable t is
            // not kept.
            val level = when (priority) {
                Log.DEBUG -> Level.DEBUG
                Log.INFO -> Level.INFO
                Log.WARN -> Level.WARN
                Log.ERROR -> Level.ERROR
                else -> return
            }
            if (level == Level.DEBUG) return // Debug loglarını tutma
            add(level, tag ?: "App", message)
        }
    }
}
