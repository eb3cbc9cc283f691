/*
 * Drives a receipt printer through the SDK's PrinterManager and implements PrinterDriver on top of
 * it. connect builds and configures a manager (timeouts, locale-based character settings, optional
 * logging from an ini file) and opens a Bluetooth or TCP link. Printing methods fetch that manager
 * through requirePm, so connect must succeed first or they throw IllegalStateException. Images are
 * turned to grey, dithered to one bit and sent as raw GS v 0 raster chunks, while text, barcodes,
 * QR codes and cuts go through SDK calls. Most other public methods are thin pass-throughs, and
 * the file helpers also turn stray errors into PrinterException.
 */
package com.talvitra.service.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import util.Config as IniConfig
import app.imaging.Logger
import com.talvitra.service.discovery.DiscoveredPrinter
import printer.core.PrinterException
import printer.core.PrinterManager
import printer.options.Alignment2
import printer.options.BarcodeOption
import printer.options.BarcodeSettings
import printer.options.BarcodeSymbol
import printer.options.PrintDirection as Direction
import printer.options.ErrorLevel
import printer.options.HriPosition
import printer.options.ModuleSize
import printer.options.Orientation
import printer.options.Style
import printer.options.Width
import timber.log.Timber
import util.MenuIdCodec
import java.util.Locale

/**
 * Holds at most one PrinterManager at a time. The three fields below are set together when a
 * connection succeeds and cleared together by disconnect.
 */
class SiiDriver(private val context: Context) : PrinterDriver {
    /**
     * Null until connect succeeds and again after disconnect; requirePm throws while it is null.
     */
    private var pm: PrinterManager? = null
    private var connected = false
    /**
     * Kept only so getPrinterInfo can report the Bluetooth address and name of the current
     * printer.
     */
    private var connectedPrinter: DiscoveredPrinter? = null

    /**
     * Reads response slot 0 into a one-element array and logs it in hex. Failures are only logged,
     * so calling this after a print step never throws.
     */
    private fun logResponse(c: PrinterManager) { try { val i = IntArray(1); c.getPrinterResponse(0, i); Timber.d("SiiDriver: response 0x%02X".format(i[0])) } catch (e: Exception) { Timber.w(e, "SiiDriver: getPrinterResponse failed") } }

    override fun connect(printer: DiscoveredPrinter) {
        // Releases any earlier manager before building a new one, ignoring its disconnect errors,
        // so two links are never left open.
        pm?.let { try { it.disconnect() } catch (_: Exception) {}; pm = null }
        // PrinterManager setup: timeouts, language-based character settings and log configuration
        val c = PrinterManager()
        c.context = null
        c.connected = false
        Logger.getInstance(); Logger.logConstructor(0, "PrinterManager")
        c.driver = null
        c.writeTimeout = 10000; c.readTimeout = 10000; c.retryCount = 300000
        // A Japanese default locale gets one pair of character-set and code-page values and every
        // other language gets the other pair. The next line copies both into the Value and Ext
        // fields.
        if (Locale.JAPAN.language == Locale.getDefault().language) { c.internationalCharSet = 8; c.codePage = 1 } else { c.internationalCharSet = 0; c.codePage = 16 }
        c.internationalCharValue = c.internationalCharSet; c.codePageExt = c.codePage
        c.connectionType = 0
        c.connected = false
        c.context = context
        // context was just assigned from the constructor's non-null Context, so the config block
        // always runs.
        if (c.context != null) {
            try {
                Logger.getInstance(); Logger.logConstructor(0, "PrinterManager")
                // A null external files directory makes the !! throw. That error, like a
                // non-numeric LOGLEVEL or LOGOUTPUT, lands in the catch below and leaves logging
                // off.
                IniConfig.load(c.context.getExternalFilesDir(null)!!.absolutePath)
                val props = IniConfig.properties
                val logLevel = props.getProperty("LOGLEVEL", "0").toInt()
                val logSizeMax = props.getProperty("LOGSIZEMAX", "1MB")
                val logOutput = props.getProperty("LOGOUTPUT", "0").toInt()
                // LOGLEVEL 1..9 maps to level 2..10; anything else means logging off (1)
                val level = if (logLevel in 1..9) logLevel + 1 else 1
                if (level != 1) {
                    // For example, "10MB" maps to 3, while the default "1MB" or any unlisted text
                    // maps to 1. A LOGOUTPUT other than 0 turns the output flag on.
                    val size = when (logSizeMax) { "50MB" -> 4; "10MB" -> 3; "5MB" -> 2; else -> 1 }
                    c.enableLog(level, size, logOutput != 0)
                    // When MenuIdCodec.ordinal(level) is 2 or more, system info is logged while
                    // holding the shared PrinterManager.LOCK.
                    if (MenuIdCodec.ordinal(level) >= 2) {
                        synchronized(PrinterManager.LOCK) { PrinterManager.logSystemInfo(c.context) }
                    }
                    Logger.getInstance(); Logger.log("PrinterManager", "LOGLEVEL=$logLevel,LOGSIZEMAX=$logSizeMax,LOGOUTPUT=$logOutput", 3)
                }
            } catch (e: Exception) {
                // Config problems are logged at level 8 and do not stop the connection attempt.
                val msg = "Can not set up config file: $e"
                Logger.getInstance(); Logger.log("PrinterManager", msg, 8)
            } finally {
                Logger.getInstance(); Logger.logConstructor(1, "PrinterManager")
            }
        }
        Logger.getInstance(); Logger.logConstructor(1, "PrinterManager")
        // If any step here throws, the new manager is disconnected and the exception rethrown. pm
        // and connectedPrinter are assigned only after the try, so a failed attempt leaves pm
        // null, because the earlier manager was already released.
        try {
            val p = printer.model ?: throw IllegalStateException("SII SDK model required")
            // A model must be present and flagged siiSdkSupported; otherwise the message points
            // the caller to the ESC/POS driver.
            if (!p.siiSdkSupported) throw IllegalStateException("${p.deviceName} is not supported by SII SDK — use ESC/POS driver")
            val m = p.sdkModelId
            when (printer.connectionType) {
                DiscoveredPrinter.ConnectionType.BLUETOOTH -> { val a = printer.bluetoothAddress ?: throw IllegalStateException("No Bluetooth address"); Timber.d("SiiDriver: Connecting via BT → $a (modelId=$m)"); c.connectDirect(m, a) }
                DiscoveredPrinter.ConnectionType.WLAN -> { val h = printer.wlanHost ?: throw IllegalStateException("No WLAN host"); Timber.d("SiiDriver: Connecting via TCP → $h (modelId=$m)"); c.connect(m, h) }
                DiscoveredPrinter.ConnectionType.USB -> throw UnsupportedOperationException("USB connection: Phase 8.1")
                else -> Unit
            }
        } catch (e: Exception) { try { c.disconnect() } catch (_: Exception) {}; throw e }; pm = c; connectedPrinter = printer; connected = true; Timber.i("SiiDriver: Connected to ${printer.name}")
    }
    /**
     * Can be called while not connected: the pm?. call is skipped and all three fields are reset
     * anyway.
     */
    override fun disconnect() { try { pm?.disconnect() } catch (_: Exception) {}; pm = null; connectedPrinter = null; connected = false }
    override fun isConnected(): Boolean = connected
    override fun printBitmap(bitmap: Bitmap) {
        val c = requirePm()
        // rw is the bytes per raster row, rounded up. Width 384 gives 48, and width 385 gives 49.
        val w = bitmap.width; val h = bitmap.height; val rw = (w + 7) shr 3
        val px = IntArray(w * h)
        bitmap.getPixels(px, 0, w, 0, 0, w, h)
        // Luma weights 0.299/0.587/0.114 give 0..255 grey. Pixels under half opacity count as white.
        val g = FloatArray(px.size) { if ((px[it] ushr 24) < 128) 255f else (0.299f * ((px[it] shr 16) and 0xFF) + 0.587f * ((px[it] shr 8) and 0xFF) + 0.114f * (px[it] and 0xFF)) }
        // true marks a pixel that prints black.
        val b = BooleanArray(px.size)
        // Floyd–Steinberg dithering to 1 bit per pixel
        for (y in 0 until h) for (x in 0 until w) { val i = y * w + x; val n = g[i].coerceIn(0f, 255f); val q = if (n < 128f) 0f else 255f; b[i] = q == 0f; val e = n - q
            // Error only moves right and down, to pixels this row-major scan has not yet visited.
            // For example, n=100 gives q=0 and e=100, so the right neighbour gains 43.75 and the
            // one below gains 31.25.
            if (x + 1 < w) g[i + 1] += e * 7f / 16f
            if (y + 1 < h) { if (x > 0) g[i + w - 1] += e * 3f / 16f; g[i + w] += e * 5f / 16f; if (x + 1 < w) g[i + w + 1] += e * 1f / 16f }
        }
        // GS v 0 raster image header
        val cmd = ByteArray(8 + rw * h)
        // Width in bytes and height in dots follow as little-endian pairs. For rw=72 and h=300 the
        // header ends 72, 0, 0x2C, 0x01.
        cmd[0] = 0x1D; cmd[1] = 0x76; cmd[2] = 0x30; cmd[3] = 0x00
        cmd[4] = (rw and 0xFF).toByte(); cmd[5] = ((rw shr 8) and 0xFF).toByte()
        cmd[6] = (h and 0xFF).toByte(); cmd[7] = ((h shr 8) and 0xFF).toByte()
        // Bits are packed with the most significant bit first. x=0 sets 0x80 in the row's first
        // byte, and x=9 sets 0x40 in the second.
        for (y in 0 until h) for (x in 0 until w) if (b[y * w + x]) cmd[8 + y * rw + x / 8] = (cmd[8 + y * rw + x / 8].toInt() or (1 shl (7 - x % 8))).toByte()
        Timber.d("SiiDriver: printBitmap raster ${w}x${h} → ${cmd.size} bytes")
        // The buffer goes out in slices of at most 15360 bytes. A 576x300 image makes 72*300+8 =
        // 21608 bytes, sent as 15360 and then 6248.
        val MAX = 15360; var o = 0
        while (o < cmd.size) { val e = minOf(o + MAX, cmd.size); c.sendBinary(cmd.sliceArray(o until e)); o = e }
    }
    /**
     * NORMAL sends plain text. Each other listed style changes one attribute from its cancel value
     * and sends everything through sendTextEx. Any unlisted style returns without sending.
     */
    override fun printText(text: String, style: TextStyle) { val c = requirePm(); var a = Alignment2.BOLD_CANCEL; var u = ErrorLevel.UNDERLINE_CANCEL; var r = Width.REVERSE_CANCEL; var z = Orientation.FONT_A; var q = Style.VERTICAL_1_HORIZONTAL_1; var f = BarcodeOption.ALIGNMENT_LEFT; when (style) { TextStyle.NORMAL -> { c.sendText(text); return }; TextStyle.BOLD -> a = Alignment2.BOLD; TextStyle.UNDERLINE -> u = ErrorLevel.UNDERLINE_1; TextStyle.REVERSE -> r = Width.REVERSE; TextStyle.DOUBLE_HEIGHT -> q = Style.VERTICAL_2_HORIZONTAL_1; TextStyle.DOUBLE_WIDTH -> q = Style.VERTICAL_1_HORIZONTAL_2; else -> return }; c.sendTextEx(text, a, u, r, z, q, f) }
    // Code128 symbol values: 104, each character minus 32, then 103; other symbologies are refused
    override fun printBarcode(data: String, symbology: BarcodeType): Boolean { val c = requirePm(); if (symbology != BarcodeType.CODE128) return false; try { c.enterPageMode(); try { c.setPageModeArea(0, 0, 384, 163); c.setPageModeDirection(Direction.DIRECTION_LEFT_TO_RIGHT); val s = byteArrayOf(0x68); val sc = data.map { (it.code - 0x20).toByte() }; val m = s + sc + byteArrayOf(0x67); c.printPageModeBarcode(20, 132, BarcodeSymbol.BARCODE_SYMBOL_CODE128, m, ModuleSize.BARCODE_MODULE_WIDTH_2, 80, HriPosition.HRI_POSITION_BELOW, Orientation.FONT_A); c.printPageMode(BarcodeSettings.CUT_NONE) } finally { c.exitPageMode() }; logResponse(c); return true } catch (e: Exception) { Timber.w(e, "SiiDriver: barcode failed"); return false } }
    /**
     * Module size is clamped into 3..5: 0 or negative becomes 3, and 8 becomes 5. Any SDK error is
     * logged and reported as false.
     */
    override fun printQrCode(data: String, moduleSize: Int): Boolean { val c = requirePm(); try { val sz = when { moduleSize <= 3 -> ModuleSize.QR_MODULE_SIZE_3; moduleSize == 4 -> ModuleSize.QR_MODULE_SIZE_4; else -> ModuleSize.QR_MODULE_SIZE_5 }; c.printQRcode(data, sz); logResponse(c); return true } catch (e: Exception) { Timber.w(e, "SiiDriver: QR failed"); return false } }
    /**
     * Sends a newline with every attribute at its cancel value, then cuts and logs the printer
     * response.
     */
    override fun feedAndCut() { val c = requirePm(); c.sendTextEx("\n", Alignment2.BOLD_CANCEL, ErrorLevel.UNDERLINE_CANCEL, Width.REVERSE_CANCEL, Orientation.FONT_A, Style.VERTICAL_1_HORIZONTAL_1, BarcodeOption.ALIGNMENT_LEFT); c.cutPaper(); logResponse(c) }
    /**
     * Sends ESC a with n = 0, 1 or 2 as raw bytes, bypassing the SDK's own alignment parameter.
     */
    override fun setAlignment(alignment: Alignment) { val b = when (alignment) { Alignment.LEFT -> byteArrayOf(0x1B,0x61,0x00); Alignment.CENTER -> byteArrayOf(0x1B,0x61,0x01); Alignment.RIGHT -> byteArrayOf(0x1B,0x61,0x02) }; requirePm().sendBinary(b) }
    override fun setCodePage(p: Int) { requirePm().setCodePage(p) }
    override fun printRaw(data: ByteArray) { requirePm().sendBinary(data) }

    /**
     * Draws a millimetre ruler as a bitmap and prints it through printBitmap, so it needs an open
     * connection.
     */
    fun printRuler(widthMm: Int) {
        // Widths up to 58 give 384 dots, up to 80 give 576, and anything wider gives 832. At 8
        // dots per mm, count is the paper width in mm; for example, 384 gives 48.
        val paperDots = when { widthMm <= 58 -> 384; widthMm <= 80 -> 576; else -> 832 }
        val count = paperDots / 8
        val rulerHeight = 80
        try {
            val bitmap = Bitmap.createBitmap(paperDots, rulerHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)

            val main = Paint().apply { color = Color.BLACK; strokeWidth = 1f; style = Paint.Style.STROKE; isAntiAlias = false }
            val text = Paint().apply { color = Color.BLACK; textSize = 16f; isAntiAlias = true }

            val right = paperDots.toFloat()

            // Top line
            canvas.drawLine(0f, 0f, right, 0f, main)

            // Tick marks every 8px (=1mm)
            for (mm in 0..count) {
                val x = (mm * 8).toFloat()
                // The tick at exactly the paper width (mm=48 for 384 dots) would fall off the
                // bitmap, so the loop stops before it.
                if (x >= right) break
                // Every 10th mm gets a 30-dot tick, every 5th an 18-dot tick, and the rest an
                // 8-dot tick.
                val len = when { mm % 10 == 0 -> 30f; mm % 5 == 0 -> 18f; else -> 8f }
                canvas.drawLine(x, 0f, x, len, main)
            }

            // Digits centred on the ticks (every 10mm): 0,10,20...
            for (mm in 0..count step 10) {
                val x = (mm * 8).toFloat()
                if (x >= right) break
                val lbl = mm.toString()
                // Each label is centred on its tick, but clamped at 0 so "0" is not cut off at the
                // left edge. On 384 dots the labels are 0 through 40.
                canvas.drawText(lbl, (x - text.measureText(lbl) / 2).coerceAtLeast(0f), 48f, text)
            }

            // Unit label at the right edge.
            canvas.drawText("mm", right - text.measureText("mm") - 4f, 70f, text)

            printBitmap(bitmap)
            // printBitmap copies the pixels before sending, so recycling right after it returns is
            // fine.
            bitmap.recycle()
        } catch (e: Exception) { Timber.w(e, "SiiDriver: ruler bitmap failed"); throw e }
    }

    /**
     * Cuts without first feeding a newline, unlike feedAndCut.
     */
    fun cutPaperDirect() { val c = requirePm(); c.cutPaper(); logResponse(c) }
    /**
     * Unlike logResponse, this lets SDK errors through and returns response slot 0.
     */
    @Throws(PrinterException::class)
    fun getPrinterResponse(): Int { val i = IntArray(1); requirePm().getPrinterResponse(0, i); return i[0] }
    /**
     * Builds a LinkedHashMap, so entries keep insertion order. MAC and Model appear only when
     * known and non-blank, and every failed query becomes "N/A" rather than an exception.
     */
    fun getPrinterInfo(): Map<String, String> {
        val c = requirePm(); val p = connectedPrinter
        val out = mutableMapOf<String, String>()
        val mac = p?.bluetoothAddress; if (!mac.isNullOrBlank()) out["MAC"] = mac
        out["Marka"] = "Seiko (SII)"; val model = p?.name; if (!model.isNullOrBlank()) out["Model"] = model
        // Codes 0 to 3 map to FULL, MIDDLE, LOW and EMPTY. Any other code is shown in hex, for
        // example 0x07.
        try { val i = IntArray(1); c.getPrinterResponse(0x05, i); out["Batarya"] = when(i[0]) {0x00->"FULL";0x01->"MIDDLE";0x02->"LOW";0x03->"EMPTY";else->"0x%02X".format(i[0])} } catch (e: Exception) { out["Batarya"] = "N/A" }
        try {
            Logger.getInstance(); Logger.logValue(3, "PrinterManager.getPortType", 5, c.connectionType.toString())
            // Types 0, 1 and 2 are named; any other type is logged a second time and shown as its
            // number.
            val portName = when (c.connectionType) {
                0    -> "BLUETOOTH"
                1    -> "USB"
                2    -> "TCP"
                else -> {
                    Logger.getInstance(); Logger.logValue(3, "PrinterManager.getPortType", 5, c.connectionType.toString())
                    c.connectionType.toString()
                }
            }
            out["Baglanti"] = portName
        } catch (e: Exception) { out["Baglanti"] = "N/A" }
        // The SDK entry is a fixed string written here, not a value read from the printer.
        try { Logger.getInstance(); Logger.logValue(3, "PrinterManager.getVersion", 5, "2.4.8"); out["SDK"] = "2.4.8" } catch (e: Exception) { out["SDK"] = "N/A" }
        return out
    }

    /**
     * PageMode başlat
     */
    @Throws(PrinterException::class)
    fun enterPageMode() { requirePm().enterPageMode() }

    /**
     * PageMode'dan çık
     */
    @Throws(PrinterException::class)
    fun exitPageMode() { requirePm().exitPageMode() }

    /**
     * PageMode alan ayarla
     * @param x   sol sınır (pixel)
     * @param y   üst sınır (pixel)
     * @param dx  genişlik (pixel)
     * @param dy  yükseklik (pixel)
     */
    @Throws(PrinterException::class)
    fun setPageModeArea(x: Int, y: Int, dx: Int, dy: Int) {
        // Arguments are forwarded unchanged. printBarcode calls the manager directly with an area
        // of 384x163 dots at the origin.
        requirePm().setPageModeArea(x, y, dx, dy)
    }

    /**
     * PageMode yön ayarla
     * @param dir yazdırma yönü
     */
    @Throws(PrinterException::class)
    fun setPageModeDirection(dir: Direction) {
        requirePm().setPageModeDirection(dir)
    }

    /**
     * PageMode içeriğini yazdır
     * @param cut kağıt kesme stili
     */
    @Throws(PrinterException::class)
    fun printPageMode(cut: BarcodeSettings) {
        requirePm().printPageMode(cut)
    }

    /**
     * PageMode modunda barcode yazdır
     *
     * @param xpos       X pozisyonu
     * @param ypos       Y pozisyonu
     * @param symbol     Barkod simgesi
     * @param data       Barkod verisi (byte array)
     * @param moduleSize Modül genişliği
     * @param height     Barkod yüksekliği (dot cinsinden)
     * @param hri        İnsan okunabilir metin konumu
     * @param font       HRI font seçimi
     */
    @Throws(PrinterException::class)
    fun printPageModeBarcode(xpos: Int, ypos: Int, symbol: BarcodeSymbol, data: ByteArray,
                             moduleSize: ModuleSize, height: Int, hri: HriPosition, font: Orientation) {
        requirePm().printPageModeBarcode(xpos, ypos, symbol, data, moduleSize, height, hri, font)
    }

    /**
     * Gelişmiş metin yazdırma
     *
     * @param text      Yazdırılacak metin
     * @param bold      Kalın yazı
     * @param underline Altı çizili
     * @param reverse   Ters renk
     * @param font      Metin fontu
     * @param scale     Yükseklik/genişlik ölçeği
     * @param alignment Hizalama
     */
    fun sendTextEx(text: String, bold: Alignment2, underline: ErrorLevel,
                   reverse: Width, font: Orientation,
                   scale: Style, alignment: BarcodeOption) {
        requirePm().sendTextEx(text, bold, underline, reverse, font, scale, alignment)
    }

    /**
     * Uluslararası karakter seti
     */
    fun setInternationalCharacter(c: Int) { requirePm().setInternationalCharacter(c) }

    /**
     * Raw binary gönder
     */
    fun sendBinary(data: ByteArray) { requirePm().sendBinary(data) }

    /**
     * Metin gönder
     */
    fun sendText(text: String) { requirePm().sendText(text) }

    /**
     * Satır sonu gönder; hatalar yalnızca loglanır
     */
    fun sendPageBreak() {
        try {
            // Sends the same attribute-cancelled newline as feedAndCut but does not cut.
            requirePm().sendTextEx("\n", Alignment2.BOLD_CANCEL, ErrorLevel.UNDERLINE_CANCEL, Width.REVERSE_CANCEL, Orientation.FONT_A, Style.VERTICAL_1_HORIZONTAL_1, BarcodeOption.ALIGNMENT_LEFT)
        } catch (e: Exception) { Timber.w(e, "SiiDriver: sendPageBreak error") }
    }

    /**
     * Belirtilen dosyayı yazıcıya gönder.
     * @param path Yazdırılacak dosyanın yolu
     */
    @Throws(PrinterException::class)
    fun sendDataFile(path: String) {
        val c = requirePm()
        try {
            Logger.getInstance(); Logger.logMethod(0, "PrinterManager.sendDataFile")
            // checkData runs before dispatch. A URI address goes to printFileUri, and any other
            // path goes to printFile.
            c.checkData(path)
            if (PrinterManager.isUriAddress(path)) {
                c.driver.printFileUri(path)
            } else {
                c.driver.printFile(path)
            }
            Logger.getInstance(); Logger.logMethod(1, "PrinterManager.sendDataFile")
        } catch (e: PrinterException) {
            Logger.getInstance(); Logger.logError("PrinterManager.sendDataFile", e.message)
            throw e
        } catch (e: Exception) {
            Logger.getInstance(); Logger.logError("PrinterManager.sendDataFile", e.message)
            throw PrinterException(-9999, "Parameter is invalid.")
        }
        // The printer response is logged only after a successful send.
        logResponse(requirePm())
    }

    /**
     * PDF dosyasını yazdır. startPage/endPage varsayılan olarak -1.
     */
    fun printPdfDirect(filePath: String, startPage: Int = -1, endPage: Int = -1) {
        val c = requirePm()
        Timber.d("SiiDriver: printPdfDirect startPage=$startPage endPage=$endPage")
        try {
            Logger.getInstance(); Logger.logMethod(0, "PrinterManager.printPDF")
            c.checkData(filePath)
            // startPage and endPage are passed on as given, including the -1 defaults.
            c.driver.printPdf(PrinterManager.isUriAddress(filePath), filePath, startPage, endPage)
            Logger.getInstance(); Logger.logMethod(1, "PrinterManager.printPDF")
        } catch (e: PrinterException) {
            Logger.getInstance(); Logger.logError("PrinterManager.printPDF", e.message)
            throw e
        } catch (e: Exception) {
            Logger.getInstance(); Logger.logError("PrinterManager.printPDF", e.message)
            throw PrinterException(-9999, "Parameter is invalid.")
        }
        // As in sendDataFile, non-printer errors are rethrown as PrinterException(-9999), and the
        // response is logged only on success.
        logResponse(c)
    }


    /** Dile göre kod sayfası ve uluslararası karakter setini ayarla. */
    fun applyLanguageCodePage(lang: String) {
        val c = requirePm()
        // The code page is set before the international character set. Only "de" uses character
        // set 2, and every unlisted language, including an empty string, falls back to code page
        // 0x00 with set 0.
        when (lang) {
            "tr" -> {
                c.setCodePage(0x30)
                c.setInternationalCharacter(0)
            }
            "ru" -> {
                c.setCodePage(0x2E)
                c.setInternationalCharacter(0)
            }
            "el" -> {
                c.setCodePage(0x2F)
                c.setInternationalCharacter(0)
            }
            "de" -> {
                c.setCodePage(0x10)
                c.setInternationalCharacter(2)
            }
            else -> {
                c.setCodePage(0x00)
                c.setInternationalCharacter(0)
            }
        }
    }

    /** Helper — aktif PrinterManager yoksa hata fırlat */
    private fun requirePm(): PrinterManager =
        pm ?: throw IllegalStateException("Not connected — call connect() first")
}
