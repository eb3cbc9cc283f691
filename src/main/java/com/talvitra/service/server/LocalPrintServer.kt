/*
 * Runs a small HTTP/1.1 server on a fixed port that answers status queries and accepts print jobs
 * from local clients. start launches an accept loop on its own thread and hands each socket to a
 * fresh thread, where handleClient sets a read timeout and closes the socket afterwards.
 * handleRequest parses the request, bumps the request counter, answers OPTIONS preflights, then
 * applies per-IP rate limiting and the X-Api-Key check before routing to /status or /print. Print
 * jobs are routed by Content-Type to a raw printer connection or to SdkPrinter through a temporary
 * file in the cache directory. The API key is kept in SharedPreferences and created on first read,
 * and stop closes the server socket to unblock accept.
 */
package com.talvitra.service.server

import android.content.Context
import com.talvitra.service.connection.BluetoothConnection
import com.talvitra.service.connection.PrinterConnection
import com.talvitra.service.connection.TCPConnection
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.print.SdkPrinter
import com.talvitra.service.status.PrinterStatusManager
import com.talvitra.service.util.PageRangeParser
import com.talvitra.service.util.TrialManager
import timber.log.Timber
import java.io.EOFException
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Yerel HTTP yazdırma sunucusu.
 *
 * Desteklenen istekler:
 *   GET  /status  → { "ready": true, "printer": "ZD421_BT" }
 *   POST /print   → PDF, resim veya raw bytes gövde
 */
class LocalPrintServer private constructor(private val context: Context) {

    companion object {
        const val PORT = 9876
        private const val PREFS_NAME = "print_server_prefs"
        private const val PREF_API_KEY = "http_api_key"
        /**
         * 52 428 800 is 50 × 1024 × 1024, the figure quoted in the 413 message.
         */
        private const val MAX_BODY_SIZE = 52_428_800L
        /**
         * readLine throws BodyTooLargeException once a line reaches this length without a CRLF, so
         * an overlong request line or header also ends in a 413.
         */
        private const val MAX_LINE_LENGTH = 8_192           // istek/başlık satırı sınırı
        private const val RATE_LIMIT_WINDOW_MS = 60_000L  // 1 dakika
        private const val RATE_LIMIT_MAX = 30              // dakikada max 30 istek

        @Volatile private var instance: LocalPrintServer? = null

        /**
         * Double-checked locking on the volatile field; the application context is stored so the
         * singleton does not hold the caller's context, and the argument is ignored after the
         * first call.
         */
        fun getInstance(context: Context): LocalPrintServer =
            instance ?: synchronized(this) {
                instance ?: LocalPrintServer(context.applicationContext).also { instance = it }
            }
    }

    @Volatile private var running = false
    @Volatile private var serverSocket: ServerSocket? = null

    // ─── İstek Sayacı ─────────────────────────────────────────────────────────

    private val _requestCount = MutableStateFlow(0)
    /**
     * Incremented once per parsed request, including OPTIONS and requests later refused by the
     * rate limit or the key check, but not for requests that fail to parse.
     */
    val requestCount: StateFlow<Int> = _requestCount.asStateFlow()

    // ─── API Key ──────────────────────────────────────────────────────────────

    private val apiKey: String get() = getOrCreateApiKey()

    // ─── Rate Limiting (IP başına) ────────────────────────────────────────────

    // IP → son istek zamanları listesi (ms cinsinden)
    private val rateLimitMap = ConcurrentHashMap<String, MutableList<Long>>()

    /**
     * Sliding one-minute window per IP: with 30 timestamps newer than 60 s the 31st call returns
     * false, and refused calls are not recorded, so they do not prolong the block.
     */
    private fun checkRateLimit(ip: String): Boolean {
        val now = System.currentTimeMillis()
        val history = rateLimitMap.getOrPut(ip) { mutableListOf() }
        // The map only guards its own entries, so the per-IP list is locked while it is pruned and
        // appended to by concurrent client threads.
        synchronized(history) {
            // A timestamp exactly 60 000 ms old is still kept, because the test is strictly
            // greater than.
            history.removeAll { now - it > RATE_LIMIT_WINDOW_MS }
            if (history.size >= RATE_LIMIT_MAX) return false
            history.add(now)
            return true
        }
    }

    /**
     * A blank stored value counts as missing; a new random UUID is written with apply, which
     * persists asynchronously.
     */
    private fun getOrCreateApiKey(): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val existing = prefs.getString(PREF_API_KEY, null)
        if (!existing.isNullOrBlank()) return existing
        return UUID.randomUUID().toString().also { newKey ->
            prefs.edit().putString(PREF_API_KEY, newKey).apply()
            Timber.i("LocalPrintServer: yeni API Key üretildi")
        }
    }

    /** The key a request must carry in X-Api-Key (created on first use). */
    fun currentApiKey(): String = apiKey

    // ─── HTTP İstek Ayrıştırıcı ───────────────────────────────────────────────

    data class HttpRequest(
        val method: String,
        val path: String,
        val contentType: String,
        val headers: Map<String, String>,
        val queryParams: Map<String, String>,
        val body: ByteArray,
        val bodySize: Int = body.size,
    )

    /**
     * Both exceptions are signals that handleRequest maps to 413 and 400 responses.
     */
    class BodyTooLargeException : Exception()
    class InvalidContentLengthException : Exception()

    /**
     * Clients without a resolvable address all share the "unknown" bucket in the rate limiter.
     */
    private fun getIpAddress(socket: Socket): String {
        return socket.inetAddress?.hostAddress ?: "unknown"
    }

    /**
     * Socket InputStream'inden HTTP/1.1 isteğini ayrıştırır.
     * İlk satır: METHOD PATH HTTP/1.1
     * Header'lar: "Name: Value\r\n" satırları — boş satırla biter
     * Body: Content-Length kadar bayt (yalnızca geçerli X-Api-Key varsa okunur)
     *
     * @throws BodyTooLargeException body boyutu 50 MB sınırını aşarsa
     */
    private fun parseRequest(stream: InputStream): HttpRequest? {
        // A stream that ends before any byte yields null, which handleRequest answers with 400.
        val requestLine = readLine(stream) ?: return null
        // "GET /status HTTP/1.1" splits into method "GET" and path "/status"; the protocol token
        // is not checked.
        val parts = requestLine.trim().split(" ")
        if (parts.size < 2) return null

        val method = parts[0]
        var rawPath = parts[1]
        val queryParams = mutableMapOf<String, String>()

        // "/print?copies=2&pages=1-3" becomes path "/print" with copies=2 and pages=1-3; pairs
        // without "=" or with an empty name are skipped, and a repeated name keeps its last value.
        val queryStart = rawPath.indexOf('?')
        if (queryStart >= 0) {
            val queryString = rawPath.substring(queryStart + 1)
            rawPath = rawPath.substring(0, queryStart)
            for (param in queryString.split("&")) {
                val eqIdx = param.indexOf('=')
                if (eqIdx > 0) {
                    val key = java.net.URLDecoder.decode(param.substring(0, eqIdx), "UTF-8")
                    val value = java.net.URLDecoder.decode(param.substring(eqIdx + 1), "UTF-8")
                    queryParams[key] = value
                }
            }
        }

        // Names are lowercased, so every lookup below uses lowercase keys; lines without a colon
        // are ignored, and the loop stops at the blank line or at end of stream.
        val headers = mutableMapOf<String, String>()
        while (true) {
            val line = readLine(stream)
            if (line.isNullOrEmpty()) break
            val colonIdx = line.indexOf(':')
            if (colonIdx > 0) {
                headers[line.substring(0, colonIdx).trim().lowercase()] =
                    line.substring(colonIdx + 1).trim()
            }
        }

        val contentType = headers["content-type"] ?: ""
        // A missing or non-numeric Content-Length becomes 0, so no body is read.
        val contentLength = headers["content-length"]?.toLongOrNull() ?: 0L

        if (contentLength < 0) {
            throw InvalidContentLengthException()
        }
        if (contentLength > MAX_BODY_SIZE) {
            throw BodyTooLargeException()
        }
        if (contentLength > Int.MAX_VALUE) {
            throw BodyTooLargeException()
        }

        // toInt cannot truncate here because the checks above cap the value at 52 428 800.
        val safeLength = contentLength.toInt()
        // The body is read only when the key matches, so an unauthenticated client cannot make the
        // server allocate or wait for a body; its bytes are left unread and the request later gets
        // 401.
        val body = if (headers["x-api-key"] == apiKey) readExact(stream, safeLength) else ByteArray(0)

        return HttpRequest(method, rawPath, contentType, headers, queryParams, body)
    }

    /**
     * read may return fewer bytes than asked, hence the loop; an early end throws EOFException,
     * which handleRequest does not catch, so handleClient logs it and the socket closes with no
     * response.
     */
    private fun readExact(stream: InputStream, length: Int): ByteArray {
        if (length <= 0) return ByteArray(0)
        val buffer = ByteArray(length)
        var offset = 0
        while (offset < length) {
            val read = stream.read(buffer, offset, length - offset)
            if (read == -1) throw EOFException("Body ended after $offset of $length bytes")
            offset += read
        }
        return buffer
    }

    /**
     * Each byte becomes one char, so multi-byte UTF-8 in a header is not decoded; only CRLF ends a
     * line, e.g. "Host: x\r\n" returns "Host: x", and at end of stream any partial text is
     * returned.
     */
    private fun readLine(stream: InputStream): String? {
        val sb = StringBuilder()
        var prev = -1
        while (true) {
            val b = stream.read()
            if (b == -1) return if (sb.isEmpty()) null else sb.toString()
            if (prev == '\r'.code && b == '\n'.code) {
                sb.deleteCharAt(sb.length - 1)
                return sb.toString()
            }
            // The check runs before appending, so at most 8191 characters plus CRLF fit in a line.
            if (sb.length >= MAX_LINE_LENGTH) throw BodyTooLargeException()
            sb.append(b.toChar())
            prev = b
        }
    }

    // ─── HTTP Yanıt ───────────────────────────────────────────────────────────

    private fun respond(stream: OutputStream, status: Int, body: String) {
        // Codes not listed get the reason phrase "Unknown".
        val statusText = when (status) {
            200 -> "OK"
            401 -> "Unauthorized"
            403 -> "Forbidden"
            404 -> "Not Found"
            413 -> "Request Entity Too Large"
            429 -> "Too Many Requests"
            500 -> "Internal Server Error"
            400 -> "Bad Request"
            else -> "Unknown"
        }
        val bodyBytes = body.toByteArray(Charsets.UTF_8)
        // Content-Length counts UTF-8 bytes, not characters; the CORS headers go on every
        // response, including errors, so a browser page can read the error body.
        val headers = "HTTP/1.1 $status $statusText\r\n" +
            "Content-Type: application/json; charset=utf-8\r\n" +
            "Content-Length: ${bodyBytes.size}\r\n" +
            "Access-Control-Allow-Origin: *\r\n" +
            "Access-Control-Allow-Methods: GET, POST, OPTIONS\r\n" +
            "Access-Control-Allow-Headers: Content-Type, X-Api-Key\r\n" +
            "Connection: close\r\n" +
            "\r\n"
        // The header block is ASCII text, so Latin-1 encoding gives one byte per character.
        stream.write(headers.toByteArray(Charsets.ISO_8859_1))
        if (bodyBytes.isNotEmpty()) stream.write(bodyBytes)
        stream.flush()
    }

    // ─── İstek İşleyici ───────────────────────────────────────────────────────

    internal fun handleClient(socket: Socket) {
        try {
            // Each blocking read waits at most 15 s; a stalled client ends in a timeout exception
            // that the catch below logs.
            socket.soTimeout = 15_000
            // use closes the socket after the single request, matching the "Connection: close"
            // header, even when handling throws.
            socket.use { handleRequest(it) }
        } catch (e: Exception) {
            Timber.w(e, "LocalPrintServer: istemci hatası")
        }
    }

    private fun handleRequest(socket: Socket) {
        val inputStream = socket.getInputStream()
        val outputStream = socket.getOutputStream()

        val req = try {
            parseRequest(inputStream) ?: run {
                respond(outputStream, 400, """{"error":"Bad Request"}""")
                return
            }
        } catch (e: BodyTooLargeException) {
            respond(outputStream, 413, """{"error":"Request Entity Too Large. Max body size is 50 MB."}""")
            return
        } catch (e: InvalidContentLengthException) {
            respond(outputStream, 400, """{"error":"Invalid Content-Length"}""")
            return
        }

        Timber.d("LocalPrintServer: ${req.method} ${req.path} [${req.contentType}] ${req.bodySize} byte")

        // İstek sayacını artır
        _requestCount.update { it + 1 }

        // CORS preflight
        if (req.method == "OPTIONS") {
            // Browsers send preflights without custom headers, so OPTIONS is answered before the
            // rate-limit and key checks.
            respond(outputStream, 200, "")
            return
        }

        // Rate limiting kontrolü (CORS preflight'tan sonra, auth'dan önce)
        val clientIp = getIpAddress(socket)
        // Rate limiting runs before authentication, so attempts with a wrong key also use up the
        // per-minute allowance.
        if (!checkRateLimit(clientIp)) {
            Timber.w("LocalPrintServer: rate limit aşıldı — $clientIp")
            respond(outputStream, 429, """{"error":"Too Many Requests. Max $RATE_LIMIT_MAX requests per minute."}""")
            return
        }

        // API Key doğrulama
        val providedKey = req.headers["x-api-key"]
        if (providedKey != apiKey) {
            respond(outputStream, 401, """{"error":"Unauthorized. Provide valid X-Api-Key header."}""")
            return
        }

        val (status, body) = when {
            req.method == "GET" && req.path == "/status" -> {
                val printer = SdkPrinter(context).findDefaultPrinter()
                if (printer != null) {
                    val s = PrinterStatusManager.getStatus(printer.id)
                    // The extra "status" object is added only when the status manager holds an
                    // entry for the printer; its values are lowercased enum names.
                    val statusJson = if (s != null) {
                        val paper = s.paperStatus.name.lowercase()
                        val cover = s.coverStatus.name.lowercase()
                        val error = s.errorStatus.name.lowercase()
                        ""","status":{"paper":"$paper","cover":"$cover","error":"$error"}"""
                    } else {
                        ""
                    }
                    // Backslashes are escaped before quotes so the backslashes added for quotes
                    // are not doubled.
                    200 to """{"ready":true,"printer":"${printer.name.replace("\\", "\\\\").replace("\"", "\\\"")}"$statusJson}"""
                } else {
                    200 to """{"ready":false,"printer":null}"""
                }
            }
            req.method == "POST" && req.path == "/print" -> {
                val err = handlePrint(req)
                when {
                    err != null -> {
                        // 403 depends on the prefix of the trial message returned by handlePrint;
                        // changing that text turns the response into 500.
                        val code = if (err.startsWith("Trial expired")) 403 else 500
                        code to """{"success":false,"error":"${err.replace("\"", "\\\"")}"}"""
                    }
                    else -> 200 to """{"success":true}"""
                }
            }
            else ->
                404 to """{"error":"Not Found. Use GET /status or POST /print"}"""
        }

        respond(outputStream, status, body)
    }

    /**
     * Returns null on success or an error text; the checks run in order trial, empty body, default
     * printer, then Content-Type.
     */
    private fun handlePrint(req: HttpRequest): String? {
        if (!TrialManager.isTrialActive()) {
            return "Trial expired. Please upgrade to continue printing."
        }

        // With authentication passed, an empty body here means Content-Length was 0 or absent.
        if (req.body.isEmpty()) {
            return "Empty body — send PDF, image or raw ESC/POS data with Content-Length header"
        }

        // Yazıcı bul
        val printer = SdkPrinter(context)
        val defaultPrinter = printer.findDefaultPrinter()
            ?: return "Yazıcı bulunamadı. Yazıcı ayarlarını kontrol edin."

        // Query parametreleri
        val copies = req.queryParams["copies"]?.toIntOrNull()?.coerceIn(1, 99) ?: 1
        val pageRange = req.queryParams["pages"]
        // The parsed range is passed only to the PDF route, and copies is not passed to the raw
        // route.
        val parsedPages = PageRangeParser.parse(pageRange)

        // "Application/PDF; charset=x" becomes "application/pdf".
        val mime = req.contentType.lowercase().substringBefore(";").trim()

        return when {
            // Raw ESC/POS / octet-stream → doğrudan yazıcıya gönder
            mime == "application/octet-stream" || mime == "application/x-escpos" -> {
                sendRawData(defaultPrinter, req.body)
            }

            // PDF → SdkPrinter ile bas
            mime == "application/pdf" -> {
                // The body is written to a temp file because printing takes a file path; the
                // finally block deletes it right after printing, and deleteOnExit is a second
                // guard.
                val tmp = File.createTempFile("http_", ".pdf", context.cacheDir).also {
                    it.deleteOnExit()
                }
                try {
                    tmp.outputStream().use { it.write(req.body) }
                    printer.printPdfFile(defaultPrinter, tmp.absolutePath, parsedPages, copies = copies)
                    null
                } catch (e: Exception) {
                    Timber.e(e, "LocalPrintServer: PDF baskı hatası")
                    e.message
                } finally {
                    tmp.delete()
                }
            }

            // Resim → SdkPrinter ile bas
            mime.startsWith("image/") -> {
                // "image/png" gives a ".png" file, and "image/" with an empty subtype falls back
                // to ".jpg".
                val ext = mime.substringAfter("/").let { if (it.isBlank()) "jpg" else it }
                val tmp = File.createTempFile("http_", ".$ext", context.cacheDir).also {
                    it.deleteOnExit()
                }
                try {
                    tmp.outputStream().use { it.write(req.body) }
                    printer.printImageFile(defaultPrinter, tmp.absolutePath, copies)
                    null
                } catch (e: Exception) {
                    Timber.e(e, "LocalPrintServer: resim baskı hatası")
                    e.message
                } finally {
                    tmp.delete()
                }
            }

            else -> "Desteklenmeyen Content-Type: $mime"
        }
    }

    /**
     * Ham bayt dizisini doğrudan yazıcı bağlantısı üzerinden gönderir.
     * ESC/POS komutları için kullanılır — grafik dönüşümü yapılmaz.
     */
    private fun sendRawData(
        printer: com.talvitra.service.discovery.DiscoveredPrinter,
        data: ByteArray,
    ): String? {
        // Connection setup sits inside try so constructor failures come back as error text; the
        // returns inside the branches leave the function directly.
        val connection: PrinterConnection = try {
            when (printer.connectionType) {
                DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                    val address = printer.bluetoothAddress ?: return "Bluetooth adresi yok"
                    BluetoothConnection(context, address)
                }
                DiscoveredPrinter.ConnectionType.WLAN -> {
                    val host = printer.wlanHost ?: return "WLAN adresi yok"
                    TCPConnection(host, printer.wlanPort)
                }
                DiscoveredPrinter.ConnectionType.USB ->
                    return "USB yazıcı henüz desteklenmiyor"
            }
        } catch (e: Exception) {
            Timber.e(e, "LocalPrintServer: raw gönderim hatası")
            return e.message
        }

        return try {
            // use closes the connection after sending, whether or not send throws.
            connection.use { it.send(data) }
            Timber.i("LocalPrintServer: ${data.size} raw ESC/POS byte gönderildi (${printer.connectionType})")
            null
        } catch (e: Exception) {
            Timber.e(e, "LocalPrintServer: raw gönderim hatası")
            e.message
        }
    }

    // ─── Sunucuyu Başlat ──────────────────────────────────────────────────────

    fun start() {
        // Calling start again while running does nothing.
        if (running) return
        running = true

        // API anahtarının yalnızca ilk 4 karakterini logla
        Timber.i("LocalPrintServer: API Key hazır (${apiKey.take(4)}...)")

        thread(name = "LocalPrintServer") {
            try {
                // ServerSocket(port) binds the wildcard address, so the port is reachable on every
                // interface, not only loopback.
                serverSocket = ServerSocket(PORT)
                Timber.i("LocalPrintServer: dinleniyor → http://localhost:$PORT")

                while (running) {
                    // accept blocks until a client connects; each client gets its own thread with
                    // no pool or cap.
                    val client = serverSocket?.accept() ?: break
                    thread { handleClient(client) }
                }
            } catch (e: Exception) {
                // Once stop has cleared running, the exception from the closed socket is not
                // logged as an error; a failure while running, such as a bind error, resets
                // running so start can be called again.
                if (running) {
                    Timber.e(e, "LocalPrintServer: sunucu hatası")
                    running = false
                }
            }
        }
    }

    /**
     * Clearing running before close makes the accept loop treat the resulting exception as a
     * normal shutdown; client threads already running are not waited for.
     */
    fun stop() {
        running = false
        try {
            serverSocket?.close()
        } catch (_: Exception) {}
        Timber.i("LocalPrintServer: durduruldu")
    }
}
