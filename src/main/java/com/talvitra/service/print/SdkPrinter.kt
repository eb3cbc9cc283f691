/*
 * Turns demo texts, image files and PDF documents into print jobs for a discovered printer,
 * sending every command through a PrinterDriver obtained from DriverFactory. Each public print
 * method first calls TrialManager.checkTrialOrThrow, then creates a driver and issues all its
 * calls inside driver.executeConnected, ending each copy with feedAndCut or a native cut. Images
 * and PDF pages pass through a bitmap pipeline: decode or render at the printer's dotWidth, cap or
 * trim the height, watermark for non-Pro users, pad the bottom for most drivers, then printBitmap.
 * PDFs go to the driver's native printPdfDirect instead when it is a SiiDriver or MpaDriver and
 * ProManager.isPro is set, and fall back to the bitmap pipeline on size-related errors. Each step
 * that creates a replacement bitmap recycles the one it replaced, so ownership of intermediates
 * passes step by step.
 */
package com.talvitra.service.print

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import androidx.exifinterface.media.ExifInterface

import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.driver.Alignment
import com.talvitra.service.driver.BarcodeType
import com.talvitra.service.driver.DriverFactory
import com.talvitra.service.driver.MpaDriver
import com.talvitra.service.driver.PrinterDriver
import com.talvitra.service.driver.SiiDriver
import com.talvitra.service.driver.TextStyle
import com.talvitra.service.util.PageRangeParser
import com.talvitra.service.util.ProManager
import com.talvitra.service.util.SavedPrinterRepository
import com.talvitra.service.util.TrialManager

import timber.log.Timber

import java.io.File
import java.io.IOException

/**
 * Tüm yazdırma işlemleri PrinterDriver interface'i üzerinden yapılır.
 */
class SdkPrinter(private val context: Context) {

    /**
     * Sizes below are in printer dots; the mm notes assume 8 dots per mm, the same factor used in
     * the post-trim log.
     */
    companion object {
        /**
         * Drawn by addWatermarkIfNeeded near the bottom edge of image and bitmap-rendered PDF
         * output for non-Pro users.
         */
        private const val WATERMARK_TEXT = "TalviTra"
        /**
         * Appended by addBottomPadding below the last bitmap of a job on drivers that receive
         * padding.
         */
        private const val BOTTOM_PADDING_DOTS = 150 // ~18mm
        /**
         * Rows of white kept below the last inked row when trimBottomWhiteSpace crops, and also
         * the minimum saving required before any crop happens.
         */
        private const val TRIM_BUFFER_DOTS = 16 // Trim sonrası tam 2mm (16px @ 203DPI) bırak
        /**
         * Caps only decoded images in loadAndScaleImage; rendered PDF pages are limited separately
         * by the 8192 supersample check.
         */
        private const val MAX_IMAGE_HEIGHT = 2048 // Bellek korumasi - max ~25cm @ 203DPI
    }

    /**
     * JPEG dosyalarından EXIF oryantasyon bilgisini okur ve bitmap'i döndürür.
     * Orientation tag: 1=normal, 3=180°, 6=90° CW, 8=270° CW
     */
    private fun applyExifRotation(bitmap: Bitmap, path: String): Bitmap {
        // Any exception while reading EXIF is swallowed and treated as 0°, so the decoded bitmap
        // is still printed as is.
        val rotationDegrees = try {
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only the three pure-rotation orientations are handled; mirrored or transposed values
            // fall to else and get no correction.
            when (orientation) {
                3 -> 180f
                6 -> 90f
                8 -> 270f
                else -> 0f
            }
        } catch (_: Exception) { 0f }

        // Returning the same instance lets callers detect "no rotation" with an identity check
        // against the raw bitmap.
        if (rotationDegrees == 0f) return bitmap

        val matrix = Matrix().apply { postRotate(rotationDegrees) }
        // Returns a new rotated bitmap without recycling the input; loadAndScaleImage frees both.
        // For 90° or 270° width and height swap, e.g. 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Dosya yolundan bitmap yükler ve yazıcı genişliğine göre ölçeklendirir.
     */
    internal fun loadAndScaleImage(imagePath: String, printerWidth: Int): Bitmap? {
        return try {
            // decodeFile yields null for unreadable or unsupported files; the method then returns
            // null and the caller prints nothing.
            val rawBitmap = BitmapFactory.decodeFile(imagePath) ?: return null
            val originalBitmap = applyExifRotation(rawBitmap, imagePath)
            // Boyutu sıfır olan görseller yazdırılmaz
            if (originalBitmap.width == 0 || originalBitmap.height == 0) {
                // Rotated and raw bitmaps can be distinct objects, so both are freed; the identity
                // check avoids recycling one instance twice.
                if (originalBitmap !== rawBitmap) originalBitmap.recycle()
                rawBitmap.recycle()
                return null
            }
            // Width is always fitted to the printer's dot width with aspect ratio kept. Example:
            // 1000x3000 at 384 dots gives scale 0.384 and height 1152.
            val scale = printerWidth.toFloat() / originalBitmap.width
            var width = printerWidth
            var height = (originalBitmap.height * scale).toInt()
            // A very wide, short image could round to 0 rows, which createScaledBitmap does not
            // accept.
            if (height < 1) height = 1

            // Bellek korumasi - cok yuksek gorselleri sinirla
            if (height > MAX_IMAGE_HEIGHT) {
                // When the scaled height passes the cap, width shrinks by the same ratio, so the
                // image prints narrower than the paper. Example: 1000x8000 at 384 dots gives
                // height 3072, so width becomes 384*2048/3072 = 256. The Long multiply keeps
                // width*2048 from overflowing Int.
                width = (width.toLong() * MAX_IMAGE_HEIGHT / height).toInt().coerceAtLeast(1)
                height = MAX_IMAGE_HEIGHT
            }

            val scaled = Bitmap.createScaledBitmap(originalBitmap, width, height, true)
            // Boyut değişmediyse createScaledBitmap kaynağın kendisini döndürebilir
            if (originalBitmap !== rawBitmap && originalBitmap !== scaled) originalBitmap.recycle()
            // scaled may be the same object as its source, so each intermediate is recycled only
            // when it is not the bitmap being returned.
            if (rawBitmap !== scaled) rawBitmap.recycle()
            scaled
        } catch (e: Exception) {
            // Exceptions are logged and turned into null, but OutOfMemoryError is an Error and is
            // not caught here.
            Timber.w(e, "SdkPrinter: Image scaling error")
            null
        }
    }

    /**
     * PDF sayfalarını bitmap olarak render eder.
     * Sadece belirtilen sayfa indekslerini render eder (null ise tümü).
     * autoRotate=true ise yatay sayfaları otomatik olarak 90° döndürür.
     * Mümkünse 2x supersampling ile render edilip yazıcı genişliğine küçültülür.
     */
    private fun renderPdfPages(
        pdfPath: String,
        printerWidth: Int,
        pageIndices: Set<Int>? = null,
        autoRotate: Boolean = true
    ): List<Bitmap> {
        val bitmaps = mutableListOf<Bitmap>()
        // If the file cannot be opened, the exception propagates to the caller before anything is
        // rendered or printed.
        val fileDescriptor = ParcelFileDescriptor.open(File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY)
        // If PdfRenderer construction fails, the descriptor is closed here because the finally
        // below has not been entered yet.
        val renderer = try {
            PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            fileDescriptor.close()
            throw e
        }

        try {
            // Pages are visited in document order whatever the order of pageIndices; indices
            // outside 0 until pageCount never match and are silently ignored.
            for (i in 0 until renderer.pageCount) {
                if (pageIndices != null && i !in pageIndices) continue

                // PdfRenderer allows only one open page at a time, so every path below closes the
                // page before the next iteration.
                val page = renderer.openPage(i)

                // Landscape PDF sayfasını yatay algıla
                val isLandscape = page.width > page.height
                val needsRotation = autoRotate && isLandscape

                val renderWidth: Int
                val renderHeight: Int

                // The render size is chosen so that the side that ends up horizontal after
                // rotation equals printerWidth. Example: a 792x612 pt landscape page at 576 dots
                // gives renderWidth 745 and renderHeight 576; after the 90° turn it prints 576
                // wide and 745 tall.
                if (needsRotation) {
                    val scale = printerWidth.toFloat() / page.height
                    renderWidth = (page.width * scale).toInt().coerceAtLeast(1)
                    renderHeight = printerWidth
                } else {
                    // Portrait example: a 612x792 pt page at 576 dots gives renderWidth 576 and
                    // renderHeight 792*576/612 = 745.
                    val scale = printerWidth.toFloat() / page.width
                    renderWidth = printerWidth
                    renderHeight = (page.height * scale).toInt().coerceAtLeast(1)
                }

                Timber.d("PDF page $i: ${page.width}x${page.height} pt, landscape=$isLandscape, rotate=$needsRotation")
                Timber.d("PDF render: ${renderWidth}x${renderHeight} (dotWidth=$printerWidth)")

                // OOM güvenliği: 2x supersample dene, olmazsa 1x; o da olmazsa bu sayfayı atla.
                var supersample = if (renderWidth * 2L <= 8192L && renderHeight * 2L <= 8192L) 2 else 1
                // supersample is 2 only when both doubled sides stay within 8192 pixels; the Long
                // arithmetic prevents overflow. For a 576x745 page that means a 1152x1490 ARGB
                // bitmap, about 6.9 MB.
                val bitmap = try {
                    Bitmap.createBitmap(renderWidth * supersample, renderHeight * supersample, Bitmap.Config.ARGB_8888)
                } catch (oom: OutOfMemoryError) {
                    // supersample is reset to 1 so the scale matrix and the downscale step below
                    // match the smaller bitmap; a second failure skips the page and adds nothing
                    // to the result.
                    if (supersample == 2) {
                        Timber.w("OOM at ${renderWidth * 2}x${renderHeight * 2}, falling back to 1x render")
                        supersample = 1
                        try {
                            Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888)
                        } catch (oom2: OutOfMemoryError) {
                            Timber.e("OOM at ${renderWidth}x${renderHeight} — sayfa $i atlanıyor")
                            page.close()
                            continue
                        }
                    } else {
                        Timber.e("OOM at ${renderWidth}x${renderHeight} — sayfa $i atlanıyor")
                        page.close()
                        continue
                    }
                }
                try {
                    // A new bitmap is fully transparent, which reads as RGB 0; painting white
                    // first keeps unpainted PDF areas white so trimBottomWhiteSpace sees them as
                    // blank.
                    bitmap.eraseColor(Color.WHITE)

                    // Maps page points to bitmap pixels with separate x and y factors, so
                    // truncation of the render sizes slightly stretches the page instead of
                    // cropping it.
                    val matrix = Matrix().apply {
                        setScale(
                            (renderWidth * supersample).toFloat() / page.width,
                            (renderHeight * supersample).toFloat() / page.height
                        )
                    }
                    page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                    // Closed as soon as rendering is done; the catch below repeats the close
                    // through runCatching in case render threw first.
                    page.close()

                    // Aşağı örnekle → antialias kaliteyi düşürmeden boyutu geri indir
                    var workingBitmap: Bitmap = bitmap
                    if (supersample > 1) {
                        // Filtered downscaling averages the 2x pixels back to renderWidth x
                        // renderHeight, giving smoother edges than a direct 1x render.
                        workingBitmap = Bitmap.createScaledBitmap(bitmap, renderWidth, renderHeight, true)
                        bitmap.recycle()
                    }

                    // 90° döndürme uygula
                    if (needsRotation) {
                        val rotateMatrix = Matrix().apply { postRotate(90f) }
                        // Uses the pre-rotation size; the result is renderHeight wide, which
                        // equals printerWidth, and renderWidth tall.
                        val rotated = Bitmap.createBitmap(
                            workingBitmap, 0, 0, renderWidth, renderHeight, rotateMatrix, true
                        )
                        // The unrotated bitmap is freed as soon as the rotated copy exists.
                        workingBitmap.recycle()
                        workingBitmap = rotated
                    }

                    Timber.d("PDF pre-trim: ${workingBitmap.width}x${workingBitmap.height}")
                    // trimBottomWhiteSpace may return a new bitmap and recycle its input, so only
                    // the returned instance is kept.
                    val trimmed = trimBottomWhiteSpace(workingBitmap)
                    Timber.d("PDF post-trim: ${trimmed.width}x${trimmed.height} (${trimmed.height / 8}mm)")
                    bitmaps.add(trimmed)
                } catch (e: Exception) {
                    // A failed page is dropped from the result while later pages still render.
                    runCatching { page.close() }
                    bitmap.recycle()
                    Timber.e(e, "PDF sayfa $i render hatası")
                }
            }
        } finally {
            // Runs even when an exception leaves the loop, so renderer and descriptor are
            // released; the renderer is closed first since it reads from the descriptor.
            renderer.close()
            fileDescriptor.close()
        }

        // Bitmaps are in page order; skipped or failed pages are simply absent, so the list may be
        // shorter than requested or empty.
        return bitmaps
    }

    /**
     * Bitmap'in altındaki beyaz boşluğu kırpar.
     */
    private fun trimBottomWhiteSpace(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        var bottom = bitmap.height - 1
        // One row buffer is reused for every scanned row, so extra memory stays at a single row of
        // pixels.
        val pixels = IntArray(width)

        // En alt satırdan yukarı doğru git, beyaz olmayan ilk satırı bul
        for (y in bitmap.height - 1 downTo 0) {
            // Scans upward one row at a time and stops at the first row holding any pixel below
            // 250 in some channel; alpha is ignored.
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1)
            val isEmpty = pixels.all { pixel ->
                val r = (pixel shr 16) and 0xFF
                val g = (pixel shr 8) and 0xFF
                val b = pixel and 0xFF
                // A pixel counts as blank only if all three channels are at least 250, so
                // near-white tint or anti-aliasing fringe is trimmed too.
                r >= 250 && g >= 250 && b >= 250
            }
            if (!isEmpty) {
                bottom = y
                break
            }
        }

        // Altta TRIM_BUFFER_DOTS kadar pay bırak
        bottom = minOf(bottom + TRIM_BUFFER_DOTS, bitmap.height)

        // A crop happens only when it saves more than TRIM_BUFFER_DOTS rows. Example: height 1000
        // and last inked row 700 give bottom 716, which is below 984, so 716 rows are kept; last
        // inked row 990 gives bottom 1000 and the bitmap is returned unchanged. If every row is
        // blank, bottom stays height-1 and nothing is cut.
        return if (bottom < bitmap.height - TRIM_BUFFER_DOTS) {
            val trimmed = Bitmap.createBitmap(bitmap, 0, 0, width, bottom)
            // The input is recycled once the cropped bitmap exists, so callers must use only the
            // return value.
            bitmap.recycle()
            trimmed
        } else {
            bitmap
        }
    }

    /**
     * Bitmap'in altına beyaz padding ekler - son satırın kesikli çıkmasını önler
     */
    internal fun addBottomPadding(bitmap: Bitmap): Bitmap {
        // The input is neither changed nor recycled; callers free the padded copy after printing.
        // Example: a 576x745 page becomes 576x895.
        val paddedHeight = bitmap.height + BOTTOM_PADDING_DOTS
        val newBitmap = Bitmap.createBitmap(bitmap.width, paddedHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        // A new ARGB bitmap is transparent, so the padding rows are painted white to print as
        // blank paper.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return newBitmap
    }

    /**
     * Free kullanıcılar için bitmap'in alt kısmına "TalviTra" watermark ekler.
     * Pro kullanıcılarda watermark eklenmez.
     */
    internal fun addWatermarkIfNeeded(bitmap: Bitmap): Bitmap {
        // Pro users get the same instance back, which callers detect with !== before recycling.
        if (ProManager.isPro) return bitmap

        val width = bitmap.width
        val height = bitmap.height
        // The input is copied rather than drawn on, so the caller still owns it; if copy returns
        // null, the unmarked original is returned instead.
        val newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return bitmap
        val canvas = Canvas(newBitmap)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(180, 180, 180)  // Açık gri
            // Text size follows width: 576 dots gives 48, 384 dots gives 32, and anything narrower
            // than 192 dots clamps to 16.
            textSize = (width / 12f).coerceIn(16f, 48f)
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }

        val x = width / 2f
        // The baseline sits half a text height above the bottom edge, so the mark overlays the
        // last rows of the image rather than extending it.
        val y = height - (paint.textSize * 0.5f)
        canvas.drawText(WATERMARK_TEXT, x, y, paint)

        return newBitmap
    }

    /**
     * Varsayılan yazıcıyı bul (SdkPrinter public API).
     */
    fun findDefaultPrinter(): DiscoveredPrinter? {
        // Only reads the saved-printer store; nothing is discovered or connected here.
        return SavedPrinterRepository.findDefault(context)
    }

    /**
     * Metin stilleri demo yazdırma.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun printFormattedTextDemo(printer: DiscoveredPrinter, lang: String = "tr") {
        // Runs before the driver is created, so if it throws no connection is attempted.
        TrialManager.checkTrialOrThrow()
        val data = langData(lang)
        val driver = DriverFactory.createDriver(context, printer)
        driver.executeConnected(printer) {
            // The code page is set before any text so the language-specific characters in the
            // samples are sent in a matching encoding.
            applyCodePage(driver, lang)

            driver.setAlignment(Alignment.CENTER)
            driver.printText("TEXT STYLE DEMO\n", TextStyle.DOUBLE_HEIGHT)
            driver.printText("================================\n")
            driver.setAlignment(Alignment.LEFT)
            driver.printText("${data.sampleText}\n")
            driver.printText("${data.boldText}\n", TextStyle.BOLD)
            driver.printText("${data.underlineText}\n", TextStyle.UNDERLINE)
            // Same sample string as the first line, now in double height, so plain and styled
            // output can be compared.
            driver.printText("${data.sampleText}\n", TextStyle.DOUBLE_HEIGHT)
            // boldText is reused here to show double width, not bold.
            driver.printText("${data.boldText}\n", TextStyle.DOUBLE_WIDTH)
            driver.printText("${data.reverseText}\n", TextStyle.REVERSE)
            driver.printText("================================\n")
            // This block demonstrates alignment only; all three lines use the default style.
            driver.setAlignment(Alignment.LEFT)
            driver.printText("${data.sampleText}\n")
            driver.setAlignment(Alignment.CENTER)
            driver.printText("${data.boldText}\n")
            driver.setAlignment(Alignment.RIGHT)
            driver.printText("${data.underlineText}\n")
            driver.setAlignment(Alignment.CENTER)
            driver.printText("================================\n")
            driver.printText("Mobile Print Service v2.3.9\n")
            // One feedAndCut ends the whole demo.
            driver.feedAndCut()
        }
    }

    /**
     * Görsel dosyasını yazdır.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun printImageFile(printer: DiscoveredPrinter, imagePath: String, copies: Int = 1) {
        TrialManager.checkTrialOrThrow()
        val driver = DriverFactory.createDriver(context, printer)
        driver.executeConnected(printer) {
            val printerWidth = printer.dotWidth
            // A null load (unreadable file, zero size or caught exception) ends the block quietly:
            // no error is raised and nothing is printed.
            val scaledBitmap = loadAndScaleImage(imagePath, printerWidth) ?: return@executeConnected
            val watermarked = addWatermarkIfNeeded(scaledBitmap)
            for (i in 0 until copies) {
                // SiiDriver and MpaDriver receive the bitmap without extra padding; other drivers
                // get a fresh padded copy for each print, freed right after.
                if (driver is SiiDriver || driver is MpaDriver) {
                    driver.printBitmap(watermarked)
                } else {
                    val padded = addBottomPadding(watermarked)
                    driver.printBitmap(padded)
                    padded.recycle()
                }
                // Each copy is fed and cut separately, so copies come out as separate pieces.
                driver.feedAndCut()
            }
            // Freed only after all copies; for Pro users watermarked is the same object as
            // scaledBitmap, hence the identity check.
            if (watermarked !== scaledBitmap) watermarked.recycle()
            scaledBitmap.recycle()
        }
    }

    /**
     * Etiket / SKU demo yazdırma.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun printLabelDemo(printer: DiscoveredPrinter, lang: String = "tr") {
        TrialManager.checkTrialOrThrow()
        val data = langData(lang)
        val driver = DriverFactory.createDriver(context, printer)
        driver.executeConnected(printer) {
            applyCodePage(driver, lang)

            driver.setAlignment(Alignment.CENTER)
            // Product name, price and unit come from LangData, while the SKU and barcode content
            // are identical in every language.
            driver.printText("${data.productName}\n", TextStyle.DOUBLE_HEIGHT)
            driver.printText("${data.price}\n", TextStyle.BOLD)
            driver.printText("${data.unitLabel} | SKU: PRD-0042\n")
            driver.printText("================================\n")
            driver.printBarcode("PRD-0042", BarcodeType.CODE128)
            driver.printText("\n")
            driver.feedAndCut()
        }
    }

    /**
     * PDF dosyasını yazdır.
     * SiiDriver / MpaDriver (Pro) → printPdfDirect (native PDF)
     * Diğer                       → bitmap render + watermark
     *
     * @param pageIndices Yazdırılacak sayfa indeksleri (0-based). null = tüm sayfalar.
     * @param copies Her sayfa için kopya adedi.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun printPdfFile(
        printer: DiscoveredPrinter,
        pdfPath: String,
        pageIndices: Set<Int>? = null,
        autoRotate: Boolean = true,
        copies: Int = 1
    ) {
        // Checked before any driver exists, so a failure here never opens a connection or the PDF.
        TrialManager.checkTrialOrThrow()
        val driver = DriverFactory.createDriver(context, printer)
        driver.executeConnected(printer) {
            // SII ve MPA native PDF desteğine sahip (Pro gerektirir), diğerleri bitmap'e düşer.
            val useNative = (driver is SiiDriver || driver is MpaDriver) && ProManager.isPro

            // Native printing needs both a SiiDriver or MpaDriver and ProManager.isPro; any other
            // combination renders pages to bitmaps.
            if (useNative) {
                // Sayfa numaraları 1 tabanlı; -1, -1 tüm sayfalar demektir.
                fun printDirect(path: String, startPage: Int, endPage: Int) {
                    // The when smart-casts driver because printPdfDirect is called on the concrete
                    // classes; the else branch is unreachable since useNative already required one
                    // of the two types.
                    when (driver) {
                        is SiiDriver -> driver.printPdfDirect(path, startPage, endPage)
                        is MpaDriver -> driver.printPdfDirect(path, startPage, endPage)
                        else -> error("unreachable")
                    }
                }
                fun cutDirect() {
                    // Native output is cut with cutPaperDirect instead of feedAndCut.
                    when (driver) {
                        is SiiDriver -> driver.cutPaperDirect()
                        is MpaDriver -> driver.cutPaperDirect()
                        else -> error("unreachable")
                    }
                }

                try {
                    // With no page selection the whole document goes in one call per copy, each
                    // followed by one cut.
                    if (pageIndices == null) {
                        // Tüm sayfalar, tek seferde
                        Timber.d("printPdfFile: native PDF, all pages, copies=$copies")
                        repeat(copies) {
                            printDirect(pdfPath, -1, -1)
                            cutDirect()
                        }
                    } else {
                        // Seçili sayfalar — bitişik segmentlere bölünür, her segment ayrı yazdırılır.
                        val segments = PageRangeParser.toContiguousSegments(pageIndices)
                        Timber.d("printPdfFile: native PDF, pageIndices=$pageIndices → ${segments.size} segment(s), copies=$copies")
                        repeat(copies) {
                            // Indices are shifted to 1-based pages, so a segment covering indices
                            // 0 to 2 is sent as pages 1 to 3; all segments of one copy share a
                            // single cut at the end.
                            for (seg in segments) printDirect(pdfPath, seg.first + 1, seg.last + 1)
                            cutDirect()
                        }
                    }
                } catch (e: Exception) {
                    // Mesajında "size" geçen hatalarda bitmap fallback
                    if (e.message?.contains("size", ignoreCase = true) == true ||
                        e.message?.contains("File size", ignoreCase = true) == true) {
                        // Only exceptions whose message contains "size", ignoring case, switch to
                        // bitmap rendering; all others, including those with a null message, are
                        // rethrown. The bitmap path prints every copy from the start, however far
                        // the native path got.
                        Timber.w("Native PDF başarısız (${e.message}), bitmap rendering'e geçiliyor")
                        printPdfAsBitmap(driver, printer, pdfPath, pageIndices, isSii = true, autoRotate = autoRotate, copies = copies)
                    } else {
                        throw e
                    }
                }
            } else {
                // Native PDF yolu yoksa bitmap render
                printPdfAsBitmap(driver, printer, pdfPath, pageIndices, isSii = false, autoRotate = autoRotate, copies = copies)
            }
        }
    }

    /**
     * Dil → codePage eşlemesi.
     * SiiDriver kendi tablosunu kullanır; diğer driver'lara sabit kod sayfası numarası atanır.
     */
    private fun applyCodePage(driver: com.talvitra.service.driver.PrinterDriver, lang: String) {
        // SiiDriver picks its own code page from the language string; every other driver gets a
        // fixed number, and "en" or any unlisted language falls to 0.
        if (driver is com.talvitra.service.driver.SiiDriver) {
            driver.applyLanguageCodePage(lang)
        } else {
            driver.setCodePage(when (lang) {
                "el" -> 35
                "ru" -> 34
                "de" -> 16
                "tr" -> 28
                else -> 0  // varsayılan kod sayfası
            })
        }
    }

    /**
     * Dil bazlı örnek metin seti. Her dil için:
     * - localized store/address/phone
     * - localized ürün listesi (dile özgü karakterlerle)
     * - localized labels (Total/Subtotal/VAT)
     * - rendering etiketleri (bold/underline/reverse demoları)
     *
     * Türkçe, İngilizce, Almanca, Rusça ve Yunanca desteklenir; diğer diller Türkçe'ye düşer.
     */
    data class LangData(
        val storeName: String,
        val address: String,
        val phone: String,
        val items: List<String>,
        val subtotalLabel: String,
        val taxLabel: String,
        val totalLabel: String,
        val payLabel: String,
        val subtotal: String,
        val tax: String,
        val total: String,
        val currency: String,
        val receiptNo: String,
        val dateLabel: String,
        val thanks: String,
        // Barkod ürün adı + etiket demoları
        val productName: String,
        val price: String,
        val unitLabel: String,
        val sampleText: String,
        val boldText: String,
        val underlineText: String,
        val reverseText: String
    )

    /**
     * Pure lookup with no state; a new LangData is built on every call, and "tr" and any
     * unrecognized code both reach the else branch.
     */
    private fun langData(lang: String): LangData {
        // Fişin her dilde nasıl göründüğünü ve dile özgü karakterlerin
        // doğru basılıp basılmadığını görmek için örnek metinler.
        return when (lang) {
            "en" -> LangData(
                storeName = "SAMPLE MARKET",
                address = "123 Sample St, London W1A 1AA",
                phone = "Tel: +44 20 7946 0958",
                items = listOf(
                    "Whole Milk 1L     x2    2.50",
                    "Bread Loaf               1.80",
                    "Cheddar 500g             4.90",
                    "Green Olives 250g        3.20",
                    "Tomatoes 1kg             1.89"
                ),
                subtotalLabel = "Subtotal:", taxLabel = "VAT (20%):", totalLabel = "TOTAL:",
                payLabel = "Payment: Cash",
                subtotal = "14.29", tax = "2.86", total = "17.15", currency = "GBP",
                receiptNo = "Receipt No:", dateLabel = "Date:",
                thanks = "Thank you for shopping!",
                productName = "DEMO PRODUCT", price = "17.15 GBP", unitLabel = "Unit: Piece",
                sampleText = "The quick brown fox jumps",
                boldText = "Bold English text",
                underlineText = "Underline example",
                reverseText = " REVERSE MODE "
            )
            "de" -> LangData(
                storeName = "MARKT BEISPIEL",
                address = "Musterstraße 12, Düsseldorf",
                phone = "Tel: +49 211 555 0000",
                items = listOf(
                    "Vollmilch 1L      x2    2.38",
                    "Schwarzbrot              1.89",
                    "Gouda Käse 500g          4.99",
                    "Grüne Oliven 250g       3.49",
                    "Strauchtomate 1kg        2.99"
                ),
                subtotalLabel = "Zwischensumme:", taxLabel = "MwSt. (19%):", totalLabel = "GESAMT:",
                payLabel = "Zahlung: Bar",
                subtotal = "15.75", tax = "2.99", total = "18.74", currency = "EUR",
                receiptNo = "Beleg Nr:", dateLabel = "Datum:",
                thanks = "Vielen Dank für Ihren Einkauf!",
                productName = "ÖKO PRODUKT", price = "18.74 EUR", unitLabel = "Stück",
                sampleText = "Straße, Übung, Größe, Äpfel",
                boldText = "Österreichische Käse",
                underlineText = "Unterstrichen üöäß",
                reverseText = " GRÖSSE & ÜBUNG "
            )
            "ru" -> LangData(
                storeName = "МАГАЗИН",
                address = "ул. Примерная 12, Москва",
                phone = "Тел: +7 495 555 0000",
                items = listOf(
                    "Молоко 1л        x2    89.00",
                    "Хлеб                    65.00",
                    "Сыр 500г              249.90",
                    "Оливки 250г          189.00",
                    "Помидоры 1кг        129.90"
                ),
                subtotalLabel = "Итого:", taxLabel = "НДС (20%):", totalLabel = "ВСЕГО:",
                payLabel = "Оплата: Наличные",
                subtotal = "722.80", tax = "144.56", total = "867.36", currency = "RUB",
                receiptNo = "Чек No:", dateLabel = "Дата:",
                thanks = "Спасибо за покупку!",
                productName = "ТОВАР", price = "867.36 RUB", unitLabel = "Штука",
                sampleText = "Съешь ещё этих мягких булок",
                boldText = "Жирный текст на русском",
                underlineText = "Подчёркнутый текст",
                reverseText = " РУССКИЙ "
            )
            "el" -> LangData(
                storeName = "ΔΕΙΓΜΑ ΑΓΟΡΑ",
                address = "Οδός Παραδείγματος 123, Αθήνα",
                phone = "Τηλ: +30 21 555 0000",
                items = listOf(
                    "Γάλα 1λ          x2    1.80",
                    "Ψωμί                      1.20",
                    "Τυρί 500γρ            3.90",
                    "Ελιές 250γρ          2.80",
                    "Ντομάτες 1κγ        1.50"
                ),
                subtotalLabel = "Μερικό:", taxLabel = "ΦΠΑ (24%):", totalLabel = "ΣΥΝΟΛΟ:",
                payLabel = "Πληρωμή: Μετρητά",
                subtotal = "11.20", tax = "2.69", total = "13.89", currency = "EUR",
                receiptNo = "Απόδειξη:", dateLabel = "Ημ/νία:",
                thanks = "Ευχαριστούμε!",
                productName = "ΠΡΟΙΟΝ", price = "13.89 EUR", unitLabel = "Μονάδα: Τεμάχιο",
                sampleText = "Ελληνικά: αβγδεζηθικλμ",
                boldText = "Έντονο Ελληνικό",
                underlineText = "Υπογραμμισμένο",
                reverseText = " ΕΛΛΗΝΙΚΑ "
            )
            else -> LangData( // varsayılan: Türkçe
                storeName = "ÖRNEK MARKET",
                address = "Örnek Mah. Güneş Cad. No:1",
                phone = "Tel: 0212 555 00 00",
                items = listOf(
                    "Süt 1L            x2   12.50",
                    "Ekmek                    7.00",
                    "Peynir 500g             45.90",
                    "Zeytin 250g             32.00",
                    "Domates 1kg             18.90"
                ),
                subtotalLabel = "Ara Toplam:", taxLabel = "KDV (%10):", totalLabel = "TOPLAM:",
                payLabel = "Ödeme: Nakit",
                subtotal = "116.30", tax = "11.63", total = "127.93", currency = "TL",
                receiptNo = "Fiş No:", dateLabel = "Tarih:",
                thanks = "Alışverişiniz için teşekkürler!",
                productName = "ÖRNEK ÜRÜN", price = "127.93 TL", unitLabel = "Birim: Adet",
                sampleText = "Çalışkan öğrenci şöyle güler",
                boldText = "Kalın Türkçe yazı",
                underlineText = "Altı çizili örnek",
                reverseText = " TÜRKÇE "
            )
        }
    }

    /**
     * PDF sayfalarını bitmap olarak render eder ve yazdırır.
     * Son sayfanın altına padding eklenir; her kopyadan sonra kağıt kesilir.
     */
    internal fun printPdfAsBitmap(
        driver: PrinterDriver,
        printer: DiscoveredPrinter,
        pdfPath: String,
        pageIndices: Set<Int>?,
        isSii: Boolean,
        autoRotate: Boolean = true,
        copies: Int = 1
    ) {
        // dotWidth sets the render width and, through it, the watermark text size.
        val printerWidth = printer.dotWidth
        Timber.d("printPdfAsBitmap: dotWidth=$printerWidth, pageIndices=$pageIndices, isSii=$isSii, autoRotate=$autoRotate, copies=$copies")
        // All selected pages are rendered before printing starts, so every page bitmap is held in
        // memory at once; a file that cannot be opened throws here before anything is printed.
        val bitmaps = renderPdfPages(pdfPath, printerWidth, pageIndices, autoRotate)
        Timber.d("printPdfAsBitmap: ${bitmaps.size} pages rendered")

        // Watermark ekle (Free kullanıcıları için TalviTra footer'ı)
        val watermarkedBitmaps = bitmaps.map { addWatermarkIfNeeded(it) }

        // Watermarks are applied once and reused for all copies, and only the last page of each
        // copy is padded. Example: 3 pages and 2 copies give 6 printBitmap calls, 2 padded bitmaps
        // and 2 feedAndCut calls. With no rendered pages only feedAndCut runs for each copy.
        for (copy in 0 until copies) {
            for ((index, bitmap) in watermarkedBitmaps.withIndex()) {
                if (index == watermarkedBitmaps.lastIndex) {
                    val paddedBitmap = addBottomPadding(bitmap)
                    driver.printBitmap(paddedBitmap)
                    paddedBitmap.recycle()
                } else {
                    driver.printBitmap(bitmap)
                }
            }
            driver.feedAndCut()
        }

        // Bitmap'leri temizle
        watermarkedBitmaps.forEachIndexed { i, bmp -> if (bmp !== bitmaps[i]) bmp.recycle() }
        // Watermarked copies are freed first, skipping those identical to the originals, then
        // every original is freed.
        bitmaps.forEach { it.recycle() }
    }

    /**
     * Fiş demo yazdırma.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun printReceiptDemo(printer: DiscoveredPrinter, lang: String = "tr") {
        // The trial check precedes langData and driver creation, so nothing is built when it
        // throws.
        TrialManager.checkTrialOrThrow()
        val data = langData(lang)
        val driver = DriverFactory.createDriver(context, printer)
        driver.executeConnected(printer) {
            applyCodePage(driver, lang)

            driver.setAlignment(Alignment.CENTER)
            driver.printText("${data.storeName}\n", TextStyle.DOUBLE_HEIGHT)
            driver.printText("${data.address}\n")
            driver.printText("${data.phone}\n")
            driver.printText("--------------------------------\n")
            driver.setAlignment(Alignment.LEFT)
            // Item lines carry their own spacing and are printed exactly as stored.
            for (item in data.items) {
                driver.printText("$item\n")
            }
            driver.printText("--------------------------------\n")
            // After two leading spaces, padEnd(22) puts each amount at column 24 when the label is
            // shorter than 22 characters; "Subtotal:" (9 characters) gets 13 spaces. A label of 22
            // or more characters pushes the amount further right.
            driver.printText("  ${data.subtotalLabel.padEnd(22)}${data.subtotal}\n")
            driver.printText("  ${data.taxLabel.padEnd(22)}${data.tax}\n")
            driver.printText("  ${data.totalLabel.padEnd(22)}${data.total}\n", TextStyle.BOLD)
            driver.printText("  ${data.payLabel}\n")
            driver.printText("--------------------------------\n")
            driver.setAlignment(Alignment.CENTER)
            // The QR content, receipt number and date are fixed strings in every language; only
            // the labels around them come from LangData.
            driver.printQrCode("https://demo.market/receipt/20260218-001", 4)
            driver.printText("\n${data.receiptNo} 20260218-001\n")
            driver.printText("${data.dateLabel} 18.02.2026 14:30\n")
            driver.printText("\n${data.thanks}\n")
            driver.feedAndCut()
        }
    }

    /**
     * Test yazdırma - bağlantı testi için.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun printTestPage(deviceName: String, macAddress: String, printer: DiscoveredPrinter) {
        // Runs before any driver is built, so if it throws no connection is made.
        TrialManager.checkTrialOrThrow()
        val driver = DriverFactory.createDriver(context, printer)
        driver.executeConnected(printer) {
            driver.setAlignment(Alignment.CENTER)
            driver.printText("================================\n")
            driver.printText("PRINT SERVICE\n", TextStyle.DOUBLE_HEIGHT)
            driver.printText("CONNECTION TEST\n", TextStyle.DOUBLE_HEIGHT)
            driver.printText("================================\n")
            driver.setAlignment(Alignment.LEFT)
            // deviceName and the MAC value are printed verbatim as passed by the caller.
            driver.printText("$deviceName\n")
            driver.printText("MAC: $macAddress\n")
            driver.printText("Mobile Print Service v2.3.9\n")
            driver.printText("\nConnection: OK\n")
            driver.printText("================================\n\n")
            driver.setAlignment(Alignment.CENTER)
            // The barcode and QR contents are fixed strings that do not depend on the printer or
            // language.
            driver.printBarcode("MPS-PRINT-001", BarcodeType.CODE128)
            driver.printText("\n")
            driver.printQrCode("Mobile Print Service v2.3.9", 5)
            driver.printText("\n")
            driver.feedAndCut()
        }
    }
}
