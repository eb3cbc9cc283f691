package com.talvitra.service.connection

import java.io.IOException
import kotlin.jvm.Throws

/**
 * Yazıcı bağlantısı soyutlaması.
 */
interface PrinterConnection : AutoCloseable {
    /** Ham byte dizisi gönderir. */
    fun send(data: ByteArray)

    /**
     * Yazıcıdan gelen yanıtı okur.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun receive(buffer: ByteArray, timeoutMs: Int = 2_000): Int {
        // Connections that don't override receive can only send; reading throws here.
        throw UnsupportedOperationException("Bu bağlantı türü okuma desteklemiyor")
    }
}
