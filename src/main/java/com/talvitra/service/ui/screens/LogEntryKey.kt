/*
 * Keys a log entry by timestamp and message hash, e.g. timestamp 1000 with hash 42 gives
 * "1000_42".
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda
import com.talvitra.service.util.LogBuffer

internal object LogEntryKey : Lambda<Any>(1), Function1<LogBuffer.LogEntry, Any> {
    override fun invoke(entry: LogBuffer.LogEntry): Any {
        return "${entry.timestamp}_${entry.message.hashCode()}"
    }
}
