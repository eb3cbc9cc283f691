package com.talvitra.service.ui.screens

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvitra.service.R
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.driver.DriverFactory
import com.talvitra.service.driver.EscPosCommands
import com.talvitra.service.print.SdkPrinter
import com.talvitra.service.server.LocalPrintServer
import com.talvitra.service.ui.SharePrintActivity
import com.talvitra.service.util.LogBuffer
import com.talvitra.service.util.ProManager
import com.talvitra.service.util.SavedPrinterRepository
import com.talvitra.service.util.TrialManager
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The debug screen's state and work: raw bytes and a connection test on a saved printer, the HTTP
 * API key and a request to the local server, file and URL prints through SdkPrinter, the log buffer.
 * Results starting with "Hata" (or containing "hatasi") are shown in the error colour.
 */
class DebugViewModel(application: Application) : AndroidViewModel(application) {

    data class RawCommandState(
        val selectedPrinterName: String = "",
        val inputText: String = "",
        val isHex: Boolean = false,
        val isSending: Boolean = false,
        val result: String? = null,
    )

    data class ConnTestState(val isTesting: Boolean = false, val result: String? = null)

    data class HttpTestState(
        val serviceUrl: String = "http://127.0.0.1:${LocalPrintServer.PORT}",
        val apiKey: String = "",
        val isTesting: Boolean = false,
        val result: String? = null,
    )

    data class FilePickState(val fileName: String? = null)

    /** A saved printer; [macAddress] holds its id, the key the screen selects it by. */
    data class SimplePrinter(val name: String, val macAddress: String)

    private val server = LocalPrintServer.getInstance(application)
    private val saved: List<DiscoveredPrinter> = SavedPrinterRepository.loadAll(application)
    private var selected: DiscoveredPrinter? = SavedPrinterRepository.findDefault(application)
    private var pickedUri: Uri? = null

    val printers: StateFlow<List<SimplePrinter>> =
        MutableStateFlow(saved.map { SimplePrinter(it.name, it.id) }).asStateFlow()

    private val _rawState = MutableStateFlow(RawCommandState(selectedPrinterName = selected?.name ?: ""))
    val rawState: StateFlow<RawCommandState> = _rawState.asStateFlow()

    private val _connTest = MutableStateFlow(ConnTestState())
    val connTest: StateFlow<ConnTestState> = _connTest.asStateFlow()

    private val _apiKey = MutableStateFlow(server.currentApiKey())
    val apiKey: StateFlow<String> = _apiKey.asStateFlow()

    private val _httpTest = MutableStateFlow(HttpTestState(apiKey = _apiKey.value))
    val httpTest: StateFlow<HttpTestState> = _httpTest.asStateFlow()

    private val _filePick = MutableStateFlow(FilePickState())
    val filePick: StateFlow<FilePickState> = _filePick.asStateFlow()

    private val _urlInput = MutableStateFlow("")
    val urlInput: StateFlow<String> = _urlInput.asStateFlow()

    val logs: StateFlow<List<LogBuffer.LogEntry>> = LogBuffer.logs

    private val _isPro = MutableStateFlow(ProManager.isPro)
    val isPro: StateFlow<Boolean> = _isPro.asStateFlow()

    // ─── Pro and API key ──────────────────────────────────────────────────────

    /** Pro follows the licence alone (ProManager); the switch only shows it again, it opens nothing. */
    fun toggleProDebug() {
        _isPro.value = ProManager.isPro
    }

    /** Stores a new key where LocalPrintServer keeps it, as the settings screen does. */
    fun regenerateKey() {
        val newKey = UUID.randomUUID().toString()
        getApplication<Application>().getSharedPreferences("print_server_prefs", Context.MODE_PRIVATE)
            .edit().putString("http_api_key", newKey).apply()
        _apiKey.value = newKey
        _httpTest.update { it.copy(apiKey = newKey) }
    }

    // ─── Raw command and connection test ──────────────────────────────────────

    fun updateRawCommandInput(text: String) = _rawState.update { it.copy(inputText = text, result = null) }

    fun updateHexToggle(isHex: Boolean) = _rawState.update { it.copy(isHex = isHex, result = null) }

    fun selectPrinter(macAddress: String) {
        val printer = saved.firstOrNull { it.id == macAddress } ?: return
        selected = printer
        _rawState.update { it.copy(selectedPrinterName = printer.name, result = null) }
    }

    /** Sends the input as its UTF-8 bytes, or in hex mode as the bytes it spells ("1B 40 0A"). */
    fun sendRawCommand() {
        val state = _rawState.value
        val printer = selected ?: return _rawState.update { it.copy(result = "Hata: yazıcı seçilmedi") }
        val bytes = if (state.isHex) {
            parseHex(state.inputText) ?: return _rawState.update { it.copy(result = "Hata: geçersiz hex dizisi") }
        } else {
            state.inputText.toByteArray(Charsets.UTF_8)
        }
        _rawState.update { it.copy(isSending = true, result = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    TrialManager.checkTrialOrThrow()
                    DriverFactory.createDriver(getApplication(), printer).executeConnected(printer) { printRaw(bytes) }
                    "OK: ${bytes.size} bayt gönderildi → ${printer.name}"
                } catch (e: Exception) {
                    Timber.e(e, "Debug: ham komut hatası")
                    "Hata: ${e.message}"
                }
            }
            _rawState.update { it.copy(isSending = false, result = result) }
        }
    }

    /** Opens the selected printer's connection through its driver and closes it again. */
    fun testConnection() {
        val printer = selected ?: return _connTest.update { it.copy(result = "Hata: yazıcı seçilmedi") }
        _connTest.value = ConnTestState(isTesting = true)
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    DriverFactory.createDriver(getApplication(), printer).executeConnected(printer) { isConnected() }
                    "Bağlantı başarılı: ${printer.name}"
                } catch (e: Exception) {
                    Timber.w(e, "Debug: bağlantı testi başarısız")
                    "Bağlantı hatasi: ${e.message}"
                }
            }
            _connTest.value = ConnTestState(result = result)
        }
    }

    // ─── HTTP API test ────────────────────────────────────────────────────────

    fun updateServiceUrl(url: String) = _httpTest.update { it.copy(serviceUrl = url) }

    fun updateApiKeyInput(key: String) = _httpTest.update { it.copy(apiKey = key) }

    /** GET /status on the service URL. */
    fun testSendHttps() = httpRequest("GET", "/status", null)

    /** POST /print with a short ESC/POS text; the server prints it on the default printer. */
    fun printTestData() = httpRequest(
        "POST", "/print",
        EscPosCommands.INIT + "TalviTra HTTP API test\n".toByteArray() + EscPosCommands.feedLines(4) + EscPosCommands.CUT_PARTIAL,
    )

    private fun httpRequest(method: String, path: String, body: ByteArray?) {
        val state = _httpTest.value
        _httpTest.update { it.copy(isTesting = true, result = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    val conn = URL(state.serviceUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
                    try {
                        conn.requestMethod = method
                        conn.connectTimeout = 10_000
                        conn.readTimeout = 60_000
                        if (state.apiKey.isNotBlank()) conn.setRequestProperty("X-Api-Key", state.apiKey.trim())
                        if (body != null) {
                            conn.doOutput = true
                            conn.setRequestProperty("Content-Type", "application/octet-stream")
                            conn.setFixedLengthStreamingMode(body.size)
                            conn.outputStream.use { it.write(body) }
                        }
                        val code = conn.responseCode
                        val text = (if (code < 400) conn.inputStream else conn.errorStream)
                            ?.bufferedReader()?.use { it.readText() } ?: ""
                        if (code in 200..299) "HTTP $code: $text" else "Hata: HTTP $code: $text"
                    } finally {
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    Timber.w(e, "Debug: HTTP API testi başarısız")
                    "Hata: ${e.message}"
                }
            }
            _httpTest.update { it.copy(isTesting = false, result = result) }
        }
    }

    // ─── File and URL print ───────────────────────────────────────────────────

    fun onFilePicked(context: Context, uri: Uri?) {
        if (uri == null) return
        pickedUri = uri
        _filePick.value = FilePickState(displayName(context, uri))
    }

    /** Prints the picked PDF on the default printer; the outcome is shown as a toast and logged. */
    fun printPickedFile(context: Context) {
        val uri = pickedUri ?: return
        printPdf(context) { target ->
            val input = context.contentResolver.openInputStream(uri)
                ?: throw IOException(context.getString(R.string.share_error_read_file))
            input.use { i -> target.outputStream().use { i.copyTo(it) } }
        }
    }

    fun updateUrlInput(url: String) {
        _urlInput.value = url
    }

    /** Downloads a PDF and prints it on the default printer, refusing internal addresses as the share screen does. */
    fun downloadAndPrint(context: Context, url: String) = printPdf(context) { target -> download(url.trim(), target) }

    private fun printPdf(activityContext: Context, fetch: (File) -> Unit) {
        val context = activityContext.applicationContext
        val sdkPrinter = SdkPrinter(context)
        val printer = sdkPrinter.findDefaultPrinter()
            ?: return toast(context, context.getString(R.string.no_printer_selected))
        viewModelScope.launch {
            val message = withContext(Dispatchers.IO) {
                val tmp = File.createTempFile("debug_", ".pdf", context.cacheDir)
                try {
                    fetch(tmp)
                    sdkPrinter.printPdfFile(printer, tmp.absolutePath)
                    Timber.i("Debug: PDF basıldı → ${printer.name}")
                    context.getString(R.string.share_print_complete, printer.name)
                } catch (e: SecurityException) {
                    Timber.w("Debug: ${e.message}")
                    e.message ?: ""
                } catch (e: Exception) {
                    Timber.e(e, "Debug: PDF baskı hatası")
                    context.getString(R.string.share_error_generic, e.message ?: "Unknown")
                } finally {
                    tmp.delete()
                }
            }
            toast(context, message)
        }
    }

    /** Follows at most one redirect; each host is checked before it is dialled. */
    private fun download(url: String, target: File) {
        var next = url
        repeat(2) {
            val uri = Uri.parse(next)
            val host = uri.host
            if (uri.scheme?.lowercase() !in setOf("http", "https") || host.isNullOrBlank() || SharePrintActivity.isPrivateOrReservedHost(host)) {
                throw SecurityException("Güvenlik hatası: dahili ağ adreslerine erişim engellendi ($host)")
            }
            val conn = URL(next).openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 15_000
                conn.readTimeout = 30_000
                conn.instanceFollowRedirects = false
                if (conn.responseCode in 300..399) {
                    next = conn.getHeaderField("Location")?.let { URL(URL(next), it).toString() } ?: throw IOException("yönlendirme hedefi yok")
                    return@repeat
                }
                conn.inputStream.use { i -> target.outputStream().use { i.copyTo(it) } }
                return
            } finally {
                conn.disconnect()
            }
        }
        throw IOException("çok fazla yönlendirme")
    }

    // ─── Logs ─────────────────────────────────────────────────────────────────

    fun clearLogs() = LogBuffer.clear()

    private fun toast(context: Context, message: String) =
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    private companion object {
        /** "1B 40 0a" or "1B400A" → bytes; null when a digit is not hex or one is left over. */
        fun parseHex(text: String): ByteArray? {
            val digits = text.filterNot { it.isWhitespace() }
            if (digits.isEmpty() || digits.length % 2 != 0 || !digits.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) return null
            return ByteArray(digits.length / 2) { digits.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        }

        fun displayName(context: Context, uri: Uri): String =
            runCatching {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) it.getString(0) else null
                }
            }.getOrNull() ?: uri.lastPathSegment ?: "file"
    }
}
