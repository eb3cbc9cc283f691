/*
 * Prints content shared into the app through a send intent to a saved printer. onCreate resolves
 * the shared URI and MIME type, then either prints at once to the default printer on an IO
 * coroutine when auto-print is on, or builds a Compose screen. That screen receives the file name,
 * the sorted printer list, page counts and callbacks for preview rendering and printing.
 * printContent is the print path for both routes: it checks the trial, copies the content into a
 * cache temp file (downloaded over HTTP after host checks, or read through the content resolver),
 * dispatches it by MIME type and returns a message with an error flag.
 */
package com.talvitra.service.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.talvitra.service.R
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.print.SdkPrinter
import com.talvitra.service.util.TrialManager
import timber.log.Timber
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SharePrintActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside touches do not finish the activity, so a stray tap cannot drop the share flow
        // mid-way.
        setFinishOnTouchOutside(false)

        // Yalnızca ACTION_SEND intent'lerini işle
        if (intent?.action != Intent.ACTION_SEND) {
            finish()
            return
        }

        // Null covers a missing stream, text that is not an http(s) link, or a URI pointing into
        // this app's own data; each case closes the activity without showing anything.
        val sharedUri = resolveShareIntent()
        if (sharedUri == null) {
            finish()
            return
        }
        val (uri, mimeType) = sharedUri

        // Otomatik yazdır: default yazıcı varsa direkt gönder
        val prefs = applicationContext.getSharedPreferences("app_settings", MODE_PRIVATE)
        // The default is true, so auto-print stays on unless false has been stored under this key.
        val autoPrintEnabled = prefs.getBoolean("auto_print_on_share", true)

        if (autoPrintEnabled) {
            val defaultPrinter = com.talvitra.service.util.SavedPrinterRepository.findDefault(applicationContext)

            if (defaultPrinter != null) {
                val autoRotate = prefs.getBoolean("auto_rotate_landscape", false)
                Toast.makeText(this@SharePrintActivity, getString(R.string.share_sending), Toast.LENGTH_SHORT).show()

                // Printing runs on a scope created here with the IO dispatcher. Only the message
                // half of the result is used, and the toast and finish are switched back to the
                // main thread.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    // Defaults apply here: all pages (null selection) and one copy; only the
                    // rotate flag comes from preferences.
                    val resultMsg = printContent(uri, mimeType, defaultPrinter, autoRotateLandscape = autoRotate).first
                    withContext(Dispatchers.Main) {
                        Toast.makeText(applicationContext, resultMsg, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
                // Returning skips the manual screen, so the sending toast is the only UI until the
                // job finishes.
                return
            } else {
                // With no default printer, control falls through to the manual screen instead of
                // finishing.
                Toast.makeText(this, getString(R.string.auto_print_no_default_printer), Toast.LENGTH_LONG).show()
            }
        }

        // Dosya adı ve kayıtlı yazıcılar
        val fileName = resolveFileName(uri)
        val printers = findBondedPrinters()

        // Önizleme bilgisi: PDF ise sayfa sayısı
        val pdfPageCount = if (mimeType == "application/pdf") getPdfPageCount(uri) else 0
        // Only PDFs are opened to count pages; an image previews as one page and any other type as
        // zero. A 5-page PDF gives 5 and 5, a PNG gives 0 and 1.
        val previewPageCount = when {
            mimeType == "application/pdf" -> pdfPageCount
            mimeType.startsWith("image/") -> 1
            else -> 0
        }

        // Önizleme sayfası arka planda render edilir
        val renderPreview: suspend (Int) -> Bitmap? = { page ->
            withContext(Dispatchers.IO) { renderPreviewPage(uri, mimeType, page) }
        }

        setContent {
            MaterialTheme {
                // Arguments are positional, so their order must match SharePrintContent's
                // parameters; the lambdas capture uri and mimeType, leaving the UI to supply only
                // page, printer, page set, copies and rotate flag.
                SharePrintContent(
                    fileName,
                    mimeType,
                    printers,
                    pdfPageCount,
                    previewPageCount,
                    renderPreview,
                    { printer, pages, copies, rotate ->
                        printContent(uri, mimeType, printer, pages, copies, rotate)
                    },
                    { finish() }
                )
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Strings fetched with getString in this activity, including toast and result messages,
        // come from the context LocaleHelper returns here.
        super.attachBaseContext(LocaleHelper.INSTANCE.wrap(newBase))
    }

    // ── RENDER PREVIEW PAGE (PDF/IMAGE → Bitmap) ─────────────────────────────
    // PDF sayfasını indirmeden preview için render eder. Yan etki: cacheDir'e
    // ara dosya yazmaz, yalnızca ContentProvider üzerinden erişir.
    private fun renderPreviewPage(uri: Uri, mimeType: String, pageNumber: Int,
                                  targetWidth: Int = 400): android.graphics.Bitmap? {
        // Any exception is logged and becomes null, which callers see the same way as an
        // out-of-range page or an unsupported type.
        return try {
            if (mimeType == "application/pdf") {
                contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                    PdfRenderer(pfd).use { renderer ->
                        if (pageNumber < 0 || pageNumber >= renderer.pageCount) return null
                        renderer.openPage(pageNumber).use { page ->
                            val ratio = targetWidth.toFloat() / page.width.toFloat()
                            val targetH = (page.height * ratio).toInt().coerceAtLeast(1)
                            val bmp = android.graphics.Bitmap.createBitmap(
                                targetWidth, targetH, android.graphics.Bitmap.Config.ARGB_8888
                            )
                            // The bitmap is filled white first so areas the page does not paint
                            // are not left transparent.
                            bmp.eraseColor(android.graphics.Color.WHITE)
                            // Separate x and y factors map page units exactly onto the bitmap,
                            // since targetH was truncated.
                            val matrix = android.graphics.Matrix().apply {
                                setScale(
                                    targetWidth.toFloat() / page.width,
                                    targetH.toFloat() / page.height
                                )
                            }
                            page.render(bmp, null, matrix,
                                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            // This return leaves the nested use blocks, which close the page,
                            // renderer and descriptor.
                            return bmp
                        }
                    }
                }
            } else if (mimeType.startsWith("image/") && pageNumber == 0) {
                // This first pass reads only the image dimensions, without decoding pixels.
                val opts = android.graphics.BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                contentResolver.openInputStream(uri)?.use {
                    android.graphics.BitmapFactory.decodeStream(it, null, opts)
                }
                val w = opts.outWidth
                if (w <= 0) return null
                // Integer division picks the sample size: a 4000-pixel-wide image requests 10,
                // while any width under 800 gives 0 or 1 and decodes at full size.
                val sampleSize = (w / targetWidth).coerceAtLeast(1)
                val realOpts = android.graphics.BitmapFactory.Options().apply {
                    inSampleSize = sampleSize
                }
                // A fresh stream is opened because the bounds pass consumed the first one; the
                // decoded bitmap is the branch's value.
                contentResolver.openInputStream(uri)?.use {
                    android.graphics.BitmapFactory.decodeStream(it, null, realOpts)
                }
            } else null
        } catch (e: Exception) {
            Timber.w(e, "Preview render error: page=$pageNumber")
            null
        }
    }

    /**
     * ACTION_SEND intent'inden paylaşılan içeriğin URI'sini ve MIME tipini çıkarır.
     *
     * Desteklenen türler:
     *   • EXTRA_STREAM: content:// veya file:// URI
     *   • EXTRA_TEXT: http(s):// ile başlayan URL
     *
     * @return (URI, MIME) çifti veya null (intent çözümlenemiyorsa)
     */
    private fun resolveShareIntent(): Pair<Uri, String>? {
        // API 33 and later use the typed overload; older versions fall back to the deprecated
        // call.
        val streamUri = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        }

        // Akış yoksa metin içeriğindeki URL kullanılır
        val uri = streamUri ?: run {
            val text = intent.getStringExtra(Intent.EXTRA_TEXT)
            // The text must start with the lowercase prefix exactly, so leading spaces or an
            // uppercase scheme make the result null.
            if (text == null || !text.startsWith("http://") && !text.startsWith("https://")) {
                return null
            }
            Uri.parse(text)
        }

        // Uygulamanın kendi özel verilerine işaret eden URI'ler işlenmez
        if (isAppPrivateUri(uri)) {
            Timber.w("SharePrint: app-private URI rejected")
            return null
        }

        // A text/plain type is skipped because shared links arrive as text. The resolver's type is
        // used next, and image/jpeg when it has none.
        val mime = intent.type?.takeIf { it != "text/plain" }
            ?: contentResolver.getType(uri)
            ?: "image/jpeg"
        return uri to mime
    }

    // ── PRINT CONTENT ─────────────────────────────────────────────────────────
    private fun printContent(
        uri: Uri,
        mimeType: String,
        printer: DiscoveredPrinter,
        selectedPages: Set<Int>? = null,
        copies: Int = 1,
        autoRotateLandscape: Boolean = false,
    ): Pair<String, Boolean> {
        // The trial check runs before any file or network work. In every returned pair, true marks
        // a failure.
        if (!TrialManager.isTrialActive()) {
            return getString(R.string.trial_expired_message) to true
        }

        val sdkPrinter = SdkPrinter(applicationContext)
        val ext = when {
            mimeType == "application/pdf" -> ".pdf"
            // The subtype is cut at any parameter: image/png gives .png, "image/jpeg; q=1" gives
            // .jpeg, and a blank subtype gives .jpg.
            mimeType.startsWith("image/") -> ".${mimeType.substringAfter("/").substringBefore(";").ifBlank { "jpg" }}"
            else -> ".tmp"
        }
        // The finally block deletes this file after every return inside the try, including the
        // early security returns.
        val tmpFile = File.createTempFile("share_", ext, cacheDir)
        tmpFile.deleteOnExit()

        return try {
            val scheme = uri.scheme?.lowercase() ?: ""
            val isUrl  = scheme == "http" || scheme == "https"

            if (isUrl) {
                // SSRF koruması: metadata, loopback, private IP vs. reddediliyor.
                val host = uri.host
                // Checking resolves the name now; a host that cannot be resolved also counts as
                // reserved.
                if (host.isNullOrBlank() || isPrivateOrReservedHost(host)) {
                    return "Güvenlik hatası: dahili ağ adreslerine erişim engellendi ($host)" to true
                }
                val conn = URL(uri.toString()).openConnection() as HttpURLConnection
                try {
                    conn.connectTimeout = 15_000
                    conn.readTimeout    = 30_000
                    // Automatic redirects are off so the redirect target's host can be checked
                    // before it is contacted.
                    conn.instanceFollowRedirects = false
                    conn.connect()

                    val code = conn.responseCode
                    // A 3xx response is followed by hand for one hop only.
                    if (code in 300..399) {
                        val redirectLocation = conn.getHeaderField("Location")
                        conn.disconnect()
                        if (redirectLocation == null) {
                            return "Güvenlik hatası: yönlendirme hedefi yok" to true
                        }
                        // Yönlendirme hedefinin de Private IP olmadığını doğrula
                        val redirectUrl = URL(URL(uri.toString()), redirectLocation)
                        val redirectHost = redirectUrl.host
                        if (redirectHost.isNullOrBlank() || isPrivateOrReservedHost(redirectHost)) {
                            return "Güvenlik hatası: yönlendirme dahili ağ adresine yapıldı ($redirectHost)" to true
                        }
                        val redirectConn = redirectUrl.openConnection() as HttpURLConnection
                        try {
                            redirectConn.connectTimeout = 15_000
                            redirectConn.readTimeout    = 30_000
                            redirectConn.instanceFollowRedirects = false
                            redirectConn.connect()
                            redirectConn.inputStream.use { input ->
                                tmpFile.outputStream().use { output -> input.copyTo(output) }
                            }
                        } finally {
                            redirectConn.disconnect()
                        }
                    } else {
                        // HttpURLConnection throws on error statuses such as 404; that lands in
                        // the catch below as a generic error.
                        conn.inputStream.use { input ->
                            tmpFile.outputStream().use { output -> input.copyTo(output) }
                        }
                    }
                } finally {
                    conn.disconnect()
                }
            } else {
                // content:// veya file:// URI — ContentResolver üzerinden kopyala
                val stream = contentResolver.openInputStream(uri)
                    ?: return getString(R.string.share_error_read_file) to true
                stream.use { input ->
                    tmpFile.outputStream().use { output -> input.copyTo(output) }
                }
            }

            Timber.i("SharePrint: ${printer.name} ← ${tmpFile.length()} byte, MIME=$mimeType")

            // Dispatch is by MIME type; the image path receives neither the page selection nor the
            // rotate flag.
            when {
                mimeType == "application/pdf" ->
                    sdkPrinter.printPdfFile(printer, tmpFile.absolutePath, selectedPages, autoRotateLandscape, copies)
                mimeType.startsWith("image/") ->
                    sdkPrinter.printImageFile(printer, tmpFile.absolutePath, copies)
                else ->
                    return getString(R.string.share_error_unsupported, mimeType) to true
            }
            // Reached only after a PDF or image call returns without throwing; false marks
            // success.
            getString(R.string.share_print_complete, printer.name) to false

        } catch (e: Exception) {
            Timber.e(e, "SharePrint: Print error")
            // Any exception, including network and printer errors, becomes the generic message
            // with its text, or "Unknown" when there is none.
            getString(R.string.share_error_generic, e.message ?: "Unknown") to true
        } finally {
            tmpFile.delete()
        }
    }

    companion object {
        /**
         * Verilen host string'inin loopback/private/link-local IP'ye çözümlenip çözümlenmediğini kontrol eder.
         * SSRF koruması için URL indirmelerine uygulanır.
         */
        internal fun isPrivateOrReservedHost(hostOrIp: String): Boolean {
            return try {
                InetAddress.getAllByName(hostOrIp).any { addr ->
                    addr.isLoopbackAddress || addr.isLinkLocalAddress ||
                            addr.isSiteLocalAddress || addr.isAnyLocalAddress
                }
            } catch (e: Exception) { true }  // çözümlenemiyorsa reddet
        }
    }

    /** URI'nin bu uygulamanın özel veri dizinine veya kendi ContentProvider'ına işaret edip etmediğini kontrol eder. */
    private fun isAppPrivateUri(uri: Uri): Boolean {
        // Schemes other than file and content return false, so http and https links are not
        // treated as private here.
        return when (uri.scheme?.lowercase()) {
            "file" -> {
                // A file URI with no path counts as private.
                val path = uri.path ?: return true
                try {
                    // Canonical paths resolve ../ segments and symbolic links before the prefix
                    // comparison.
                    val target = File(path).canonicalPath
                    val roots = mutableListOf(applicationInfo.dataDir)
                    if (Build.VERSION.SDK_INT >= 24) {
                        applicationInfo.deviceProtectedDataDir?.let { roots.add(it) }
                    }
                    roots.any { root ->
                        val base = File(root).canonicalPath
                        // The separator is appended so a sibling directory whose name merely
                        // begins with the root's name does not match.
                        target == base || target.startsWith(base + File.separator)
                    }
                } catch (e: Exception) { true }
            }
            "content" -> {
                val authority = uri.authority ?: return true
                // A provider owned by this package marks the URI private; an unknown authority
                // resolves to null and gives false.
                packageManager.resolveContentProvider(authority, 0)?.packageName == packageName
            }
            else -> false
        }
    }

    /** Content URI veya URI path'inden okunabilir dosya adını çıkarır. */
    private fun resolveFileName(uri: Uri): String {
        // For content URIs the provider's display name is preferred; a blank or missing name falls
        // through.
        if (uri.scheme == "content") {
            try {
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (idx >= 0) {
                            val name = cursor.getString(idx)
                            if (!name.isNullOrBlank()) return name
                        }
                    }
                }
            } catch (_: Exception) { /* ignore */ }
        }
        // Fallback is the last path segment, then "file" when the URI has none.
        return uri.lastPathSegment ?: "file"
    }

    /** Kayıtlı yazıcıları döndürür; varsayılan yazıcı listenin başına alınır. */
    private fun findBondedPrinters(): List<DiscoveredPrinter> {
        val bonded = com.talvitra.service.util.SavedPrinterRepository.loadAll(this)
        val defaultEntry = com.talvitra.service.util.SavedPrinterRepository.findDefault(this)
        return if (defaultEntry != null) {
            // Booleans sort with true highest, so the entry whose id matches the default comes
            // first; the stable sort keeps the others in stored order.
            bonded.sortedByDescending { it.id == defaultEntry.id }
        } else {
            bonded
        }
    }

    /** PDF toplam sayfa sayısını döndürür, hata olursa 0 */
    private fun getPdfPageCount(uri: Uri): Int {
        return try {
            // A null descriptor or any error yields 0, which also gives a PDF a preview page count
            // of 0.
            contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                val renderer = PdfRenderer(pfd)
                val count = renderer.pageCount
                renderer.close()
                count
            } ?: 0
        } catch (e: Exception) { 0 }
    }
}
