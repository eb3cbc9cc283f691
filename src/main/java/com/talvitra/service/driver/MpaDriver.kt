/*
 * Sends receipts to a Bluetooth or TCP printer through the SDK's PrinterManager. connect() builds
 * and opens the manager, picks a code page from the system locale and stores it in pm, and
 * disconnect() tears it down. Every output method reaches the manager through requirePm(), so
 * connect() must succeed before any printing. Text, styles, barcodes, QR codes, bitmaps, raw bytes
 * and alignment are passed through directly. PDFs are rendered page by page into raster images.
 * currentCharset is shared between the locale and code-page setup and printText's raw fallback.
 */
package com.talvitra.service.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.talvitra.service.discovery.DiscoveredPrinter
import diagnostics.SdkLogger
import io.StreamUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import kotlin.math.floor
import timber.log.Timber
import printer.Alignment2
import app.printer.BarcodeType2
import printer.CharacterSize
import app.printer.CodePage
import printer.FaintFont
import printer.FontThickness
import app.printer.ModuleSize2D
import app.printer.PrinterException
import app.printer.PrinterManager
import printer.Underline

/**
 * MpaDriver — Seiko (SII) MP-A40 printer driver (SDK 1.1.7).
 */
class MpaDriver(private val context: Context) : PrinterDriver {

    /**
     * Null until connect() succeeds and again after disconnect(); requirePm() turns null into an
     * IllegalStateException.
     */
    private var pm: PrinterManager? = null
    /**
     * The printer given to the last successful connect(); getPrinterInfo() reads its Bluetooth
     * address and WLAN host.
     */
    private var connectedPrinter: DiscoveredPrinter? = null
    /**
     * Changed only by connect() and disconnect(), not by the state of the link itself.
     */
    private var isConnected = false
    /**
     * Used only by printText's raw fallback. connect() switches it to windows-1252 for
     * non-Japanese locales, and applyLanguageCodePage() replaces it.
     */
    private var currentCharset: java.nio.charset.Charset =
        java.nio.charset.Charset.forName("IBM437") // Cp437 (US) default

    /**
     * Gate for every output method; with no open manager nothing is sent and the caller gets an
     * exception instead.
     */
    private fun requirePm(): PrinterManager =
        pm ?: throw IllegalStateException("Not connected - call connect() first")

    // ── PrinterDriver interface ────────────────────────────────────────────────

    override fun connect(printer: DiscoveredPrinter) {
        // Close a manager left over from an earlier connection before opening a new one.
        pm?.let {
            // Close errors are ignored so that a broken old manager cannot stop a new connection.
            try {
                it.close()
            } catch (_: Exception) {
            }
            // Cleared before the new manager exists, so if opening below fails, pm stays null
            // rather than pointing at the closed manager.
            pm = null
        }
        val mgr = PrinterManager(context)
        // Both timeouts are set to the same value before open().
        mgr.dataTimeout = 10_000
        mgr.responseTimeout = 10_000
        mgr.logTag       = ""

        // Language/CodePage — follow system locale
        when (Locale.getDefault().language) {
            // A Japanese locale gets language 9 and the katakana page but leaves currentCharset
            // unchanged (IBM437 on a fresh driver). Any other language, e.g. "tr", gets page 1252
            // and windows-1252 until applyLanguageCodePage() overrides them.
            Locale.JAPANESE.toString() -> { mgr.printerLanguage = 9; mgr.codePage = CodePage.CODEPAGE_KATAKANA }
            else                       -> { mgr.printerLanguage = 1; mgr.codePage = CodePage.CODEPAGE_1252; currentCharset = java.nio.charset.Charset.forName("windows-1252") }
        }

        // A missing host or address, USB, or a failed open() all close the fresh manager and
        // rethrow, so pm stays null.
        try {
            when (printer.connectionType) {
                DiscoveredPrinter.ConnectionType.WLAN -> {
                    val host = printer.wlanHost ?: throw IllegalStateException("No WLAN host")
                    Timber.d("MpaDriver: Connecting via TCP -> $host")
                    // port 1: TCP
                    mgr.open(1, host)
                }
                DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                    val addr = printer.bluetoothAddress ?: throw IllegalStateException("No Bluetooth address")
                    Timber.d("MpaDriver: Connecting via BT -> $addr")
                    // port 2: Bluetooth
                    mgr.open(2, addr)
                }
                // USB is refused before any open() is attempted.
                DiscoveredPrinter.ConnectionType.USB ->
                    throw UnsupportedOperationException("USB connection: Phase 8.1")
            }
        } catch (e: Exception) {
            try { mgr.close() } catch (_: Exception) {}
            throw e
        }
        // State is stored only after open() has returned.
        pm = mgr
        connectedPrinter = printer
        isConnected = true
        Timber.i("MpaDriver: Connected to ${printer.name}")
    }

    /**
     * Works when not connected: pm?.close() does nothing on null, and close errors are swallowed
     * so the fields are always reset.
     */
    override fun disconnect() {
        try { pm?.close() } catch (_: Exception) {}
        pm = null
        connectedPrinter = null
        isConnected = false
    }

    override fun isConnected(): Boolean = isConnected

    /**
     * Keys are kept in insertion order: MAC and IP appear only when non-blank. SDK is "1.1.7"
     * while a manager exists and "N/A" otherwise, so after disconnect() only Marka, Model and
     * SDK=N/A remain.
     */
    fun getPrinterInfo(): Map<String, String> {
        val p = connectedPrinter
        return LinkedHashMap<String, String>().apply {
            p?.bluetoothAddress?.takeIf { it.isNotBlank() }?.let { put("MAC", it) }
            put("Marka",  "Seiko (SII)")
            put("Model",  "MP-A40")
            p?.wlanHost?.takeIf { it.isNotBlank() }?.let { put("IP", it) }
            try {
                requirePm()
                put("SDK", "1.1.7")
            } catch (e: Exception) {
                put("SDK", "N/A")
            }
        }
    }

    override fun setCodePage(codePage: Int) {
        // Builds ESC t with codePage cut to one byte, e.g. 28 becomes 0x1C. The length argument
        // matches the array size, as in printRaw.
        requirePm().writeAtOffset(byteArrayOf(0x1B, 0x74, codePage.toByte()), 3)
    }

    override fun printText(text: String, style: TextStyle) {
        val mp = requirePm()
        // Font style first: height, width, underline, thickness, reverse
        when (style) {
            // Each branch passes all five attributes, so nothing from the previous call's style
            // carries over. REVERSE maps to FaintFont.FF_ON.
            TextStyle.NORMAL        -> mp.setCharacterFormatting2(
                CharacterSize.CS_HEIGHT_1X, CharacterSize.CS_WIDTH_1X, Underline.UL_OFF, FontThickness.TK_OFF, FaintFont.FF_OFF)
            TextStyle.BOLD          -> mp.setCharacterFormatting2(
                CharacterSize.CS_HEIGHT_1X, CharacterSize.CS_WIDTH_1X, Underline.UL_OFF, FontThickness.TK_ON,  FaintFont.FF_OFF)
            TextStyle.UNDERLINE     -> mp.setCharacterFormatting2(
                CharacterSize.CS_HEIGHT_1X, CharacterSize.CS_WIDTH_1X, Underline.UL_ON,  FontThickness.TK_OFF, FaintFont.FF_OFF)
            TextStyle.DOUBLE_WIDTH  -> mp.setCharacterFormatting2(
                CharacterSize.CS_HEIGHT_1X, CharacterSize.CS_WIDTH_2X, Underline.UL_OFF, FontThickness.TK_OFF, FaintFont.FF_OFF)
            TextStyle.DOUBLE_HEIGHT -> mp.setCharacterFormatting2(
                CharacterSize.CS_HEIGHT_2X, CharacterSize.CS_WIDTH_1X, Underline.UL_OFF, FontThickness.TK_OFF, FaintFont.FF_OFF)
            TextStyle.REVERSE       -> mp.setCharacterFormatting2(
                CharacterSize.CS_HEIGHT_1X, CharacterSize.CS_WIDTH_1X, Underline.UL_OFF, FontThickness.TK_OFF, FaintFont.FF_ON)
        }
        // If the SDK fails to encode, fall back to raw bytes via the current charset.
        try {
            mp.printText2(text)
        } catch (e: Exception) {
            Timber.w("MpaDriver: SDK encode failed, raw fallback: ${e.message}")
            // The raw fallback encodes with currentCharset, and String.toByteArray replaces
            // characters that charset cannot map with its replacement byte.
            val bytes = text.toByteArray(currentCharset)
            mp.writeAtOffset(bytes, bytes.size)
        }
    }

    override fun printBarcode(data: String, symbology: BarcodeType): Boolean {
        val mp = requirePm()
        // Exhaustive over BarcodeType; EAN13 and EAN8 map to the SDK's JAN types.
        val t = when (symbology) {
            BarcodeType.CODE128 -> BarcodeType2.TYPE_BARCODE_CODE128
            BarcodeType.CODE39  -> BarcodeType2.TYPE_BARCODE_CODE39
            BarcodeType.EAN13   -> BarcodeType2.TYPE_BARCODE_JAN13
            BarcodeType.EAN8    -> BarcodeType2.TYPE_BARCODE_JAN8
            BarcodeType.UPCA    -> BarcodeType2.TYPE_BARCODE_UPC_A
            BarcodeType.CODABAR -> BarcodeType2.TYPE_BARCODE_CODABAR
        }
        // Barcode and QR failures return false instead of throwing. A missing connection still
        // throws from requirePm().
        // The SDK's Code 128 data starts with its code set: {B
        return try { mp.printBarcode2(t, if (t == BarcodeType2.TYPE_BARCODE_CODE128) "{B$data" else data); true }
        catch (e: Exception) { Timber.w(e, "MpaDriver: barcode failed"); false }
    }

    override fun printQrCode(data: String, moduleSize: Int): Boolean {
        val mp = requirePm()
        // Map generic moduleSize to SDK ModuleSize2D enum
        val ms = when {
            moduleSize <= 2 -> ModuleSize2D.MODULE_SIZE_2DCODE_2
            moduleSize <= 3 -> ModuleSize2D.MODULE_SIZE_2DCODE_3
            moduleSize <= 4 -> ModuleSize2D.MODULE_SIZE_2DCODE_4
            moduleSize <= 5 -> ModuleSize2D.MODULE_SIZE_2DCODE_5
            moduleSize <= 6 -> ModuleSize2D.MODULE_SIZE_2DCODE_6
            moduleSize <= 8 -> ModuleSize2D.MODULE_SIZE_2DCODE_8
            else            -> ModuleSize2D.MODULE_SIZE_2DCODE_DEFAULT
        }
        return try {
            // Native QR code printing.
            mp.print2DCode(data, ms)
            true
        }
        catch (e: Exception) { Timber.w(e, "MpaDriver: QR failed"); false }
    }

    override fun printBitmap(bitmap: Bitmap) {
        val mp = requirePm()
        // Fails with an exception before the try if the cache file cannot be created.
        val tmp = File.createTempFile("mpa_bmp_", ".png", context.cacheDir)
        try {
            // Written as PNG to a temp file because the SDK is handed a file path, not the Bitmap.
            tmp.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Timber.d("MpaDriver: printBitmap via sendDataFile ${bitmap.width}x${bitmap.height} -> ${tmp.absolutePath}")
            mp.sendDataFile2(tmp.absolutePath)
        } catch (e: Exception) {
            // Send failures are logged and not thrown, so callers get no signal that the image was
            // not printed.
            Timber.w(e, "MpaDriver: sendDataFile bitmap failed")
        } finally {
            // Runs on success and failure alike, so no temp PNG is left in the cache.
            tmp.delete()
        }
    }

    override fun feedAndCut() {
        val mp = requirePm()
        // Sends a newline before feeding so the current line is printed ahead of the cut.
        mp.printText2("\n")
        mp.feedToCutPosition()
    }

    override fun printRaw(data: ByteArray) { requirePm().writeAtOffset(data, data.size) }

    /**
     * Same write as printRaw, but available to callers holding the concrete driver.
     */
    fun sendRawData(data: ByteArray) { requirePm().writeAtOffset(data, data.size) }

    fun applyLanguageCodePage(lang: String) {
        // ESC t n selects the printer's code page; the charset is used for the raw text fallback.
        val (page, charsetName) = when (lang) {
            // Turkish → Windows-1254 (codepage id 28: ğ ı İ ş ö ç etc.)
            "tr" -> 28 to "windows-1254"
            // German → Windows-1252 (codepage id 16: Extended Latin: ä ö ü ß)
            "de" -> 16 to "windows-1252"
            // Russian → Windows-1251 (codepage id 34: Cyrillic А-я)
            "ru" -> 34 to "windows-1251"
            // Greek → Windows-1253 (codepage id 35: Ελληνικά Α-ω)
            "el" -> 35 to "windows-1253"
            // English / default → Code Page 437 (IBM US DOS Latin), codepage id 0
            else -> 0 to "IBM437"
        }
        // The code page goes to the printer first; if that throws (not connected), currentCharset
        // stays as it was. Unknown languages such as "fr" fall to page 0 and IBM437.
        setCodePage(page)
        currentCharset = java.nio.charset.Charset.forName(charsetName)
    }

    // ── Kengaytirilgan API ────────────────────────────────────────────────────

    /** Tekislash */
    override fun setAlignment(alignment: Alignment) {
        val alignmentType = when (alignment) {
            Alignment.LEFT   -> Alignment2.ALIGNMENT_TYPE_LEFT
            Alignment.CENTER -> Alignment2.ALIGNMENT_TYPE_CENTER
            Alignment.RIGHT  -> Alignment2.ALIGNMENT_TYPE_RIGHT
        }
        val mp = requirePm()
        SdkLogger.info("h", mp.logTag, "setStandardModeAlignment() start --------------------")
        // The printer state is checked before the command is built or written.
        mp.checkPrinterState(2)
        // ESC a n
        val command = when (alignmentType) {
            Alignment2.ALIGNMENT_TYPE_LEFT   -> byteArrayOf(0x1B, 0x61, 0)
            Alignment2.ALIGNMENT_TYPE_CENTER -> byteArrayOf(0x1B, 0x61, 1)
            Alignment2.ALIGNMENT_TYPE_RIGHT  -> byteArrayOf(0x1B, 0x61, 2)
            else -> throw PrinterException("Alignment is invalid!")
        }
        SdkLogger.info("h", mp.logTag, "Set alignment " + alignmentType.name)
        // Writes the three command bytes at offset 0 using the manager's writeTimeout.
        mp.write2(command, 0, mp.writeTimeout, false, false)
        SdkLogger.info("h", mp.logTag, "-------------------- setStandardModeAlignment() finished.")
    }

    /** Qog'ozni kes */
    fun cutPaperDirect() = requirePm().feedToCutPosition()

    /**
     * Renders the PDF pages at 203 dpi and prints them as images.
     * startPage = -1 prints every page.
     */
    fun printPdfDirect(filePath: String, startPage: Int = -1, endPage: Int = -1) {
        val mp = requirePm()
        Timber.d("MpaDriver: printPdfDirect startPage=$startPage endPage=$endPage")
        SdkLogger.info("h", mp.logTag, "printPDF() start --------------------")
        mp.checkPrinterState(2)
        val isUri = filePath.startsWith("file://") || filePath.startsWith("content://")
        try {
            val extension = if (isUri) mp.getUriFileExtension(filePath) else mp.getLocalFileExtension(filePath)
            // Compared exactly, so only the lowercase "pdf" extension is accepted.
            if (extension != "pdf") {
                SdkLogger.error("h", mp.logTag, "File type not support!")
                throw PrinterException("File type not support!")
            }
            // startPage must be -1 (all pages) or at least 1; 0 and values below -1 are rejected.
            if (startPage < -1 || startPage == 0) {
                val message = "startIndex is invalid! startIndex = $startPage"
                SdkLogger.error("h", mp.logTag, message)
                throw PrinterException(message)
            }
            // With an explicit start, the end must not come before it, e.g. start 3 and end 2
            // fails. With -1, endPage is not checked.
            if (startPage > 0 && endPage < startPage) {
                val message = "endIndex is invalid! endIndex = $endPage"
                SdkLogger.error("h", mp.logTag, message)
                throw PrinterException(message)
            }
        } catch (e: PrinterException) {
            // Only PrinterException is logged here; other errors from the extension lookup pass up
            // unlogged.
            SdkLogger.error("h", mp.logTag, e.message + PrinterManager.describeException(e))
            throw e
        }

        var descriptor: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        try {
            descriptor = if (isUri) {
                mp.context.contentResolver.openFileDescriptor(Uri.parse(filePath), "r")
            } else {
                ParcelFileDescriptor.open(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY)
            }
            renderer = PdfRenderer(descriptor!!)
            val pageCount = renderer.pageCount
            if (pageCount < 1) {
                SdkLogger.error("h", mp.logTag, "File is invalid!")
                throw PrinterException("File is invalid!")
            }
            var firstPage = startPage
            var lastPage = endPage
            // The start must exist in the document, but an end past the last page is clamped
            // below.
            if (firstPage > pageCount) {
                val message = "startIndex is invalid! startIndex = $firstPage"
                SdkLogger.error("h", mp.logTag, message)
                throw PrinterException(message)
            }
            // -1 selects pages 1 through pageCount.
            if (firstPage == -1) {
                lastPage = pageCount
                firstPage = 1
            }
            if (lastPage > pageCount) {
                lastPage = pageCount
            }
            // Converts the 1-based inclusive range to 0-based indices. For example, a 5-page PDF
            // with start 2 and end 9 clamps to 5 and renders indices 1 to 4.
            for (index in firstPage - 1 until lastPage) {
                var page: PdfRenderer.Page? = null
                val width: Int
                val height: Int
                val bitmap: Bitmap
                try {
                    val opened = renderer.openPage(index)
                    page = opened
                    // Converts PDF points (72 per inch) to 203 dpi. An A4 page of 595x842 pt gives
                    // floor(1677.57)=1677 by floor(2373.97)=2373 pixels.
                    width = floor(opened.width / 72.0f * 203.0f).toInt()
                    height = floor(opened.height / 72.0f * 203.0f).toInt()
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val paint = Paint()
                    paint.color = Color.WHITE
                    // A new ARGB_8888 bitmap is fully transparent, so it is painted white before
                    // the page is drawn on it.
                    canvas.drawRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), paint)
                    opened.render(bitmap, Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                } catch (e: IllegalArgumentException) {
                    // A page that cannot be rendered is skipped
                    page?.close()
                    continue
                } catch (e: Throwable) {
                    page?.close()
                    throw e
                }
                // Closed before printing because PdfRenderer allows only one open page at a time,
                // and the next loop iteration opens another.
                page?.close()
                mp.printRasterImage(bitmap, width, height)
            }
        } catch (e: FileNotFoundException) {
            SdkLogger.error("h", mp.logTag, "File not found!")
            throw PrinterException("File not found!")
        } catch (e: IOException) {
            SdkLogger.error("h", mp.logTag, "File is invalid!")
            throw PrinterException("File is invalid!")
        } catch (e: SecurityException) {
            SdkLogger.error("h", mp.logTag, e.message)
            throw PrinterException(e.message)
        } catch (e: PrinterException) {
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e)
        } finally {
            // The renderer is closed before its descriptor, whether printing finished or failed.
            try { renderer?.close() } catch (_: Exception) {}
            StreamUtil.closeQuietly(descriptor)
        }
        // Logged only when every selected page was sent without an exception.
        SdkLogger.info("h", mp.logTag, "-------------------- printPDF() finished.")
    }
}
