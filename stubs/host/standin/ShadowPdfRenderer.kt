// Stand-in for the device's PDF engine (a renderer): Robolectric has none, so android.graphics.pdf.PdfRenderer
// and its Page are shadowed by Apache PDFBox. Test-only; enabled in src/test/resources/robolectric.properties.
// Rendering draws through android.graphics.Canvas, so it needs @GraphicsMode(NATIVE).
package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream
import java.io.IOException

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var real: PdfRenderer
    lateinit var document: PDDocument
        private set

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The stream is not closed: that would close the caller's descriptor.
        val channel = FileInputStream(input.fileDescriptor).channel.position(0)
        val bytes = java.io.ByteArrayOutputStream().also { out ->
            val buf = java.nio.ByteBuffer.allocate(65536)
            while (channel.read(buf.clear()) > 0) out.write(buf.array(), 0, buf.position())
        }.toByteArray()
        document = try { Loader.loadPDF(bytes) } catch (e: Exception) { throw IOException("not a PDF", e) }
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, real),
        ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation
    protected fun close() = document.close()
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = 0

    @Implementation
    protected fun __constructor__(owner: PdfRenderer, index: Int) {
        renderer = Shadow.extract(owner)
        this.index = index
    }

    private val box get() = renderer.document.getPage(index).cropBox

    @Implementation
    protected fun getIndex(): Int = index

    /** In points, as the platform reports it. */
    @Implementation
    protected fun getWidth(): Int = Math.round(box.width)

    @Implementation
    protected fun getHeight(): Int = Math.round(box.height)

    /** Draws the page into [dest]; [transform] maps page points to bitmap pixels (null: fill the bitmap). */
    @Implementation
    protected fun render(dest: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        val toBitmap = transform ?: Matrix().apply { setScale(dest.width / box.width, dest.height / box.height) }
        val scale = toBitmap.mapRadius(1f).coerceIn(0.25f, 8f)
        val image = PDFRenderer(renderer.document).renderImage(index, scale, ImageType.ARGB)
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val page = Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
        Canvas(dest).apply {
            destClip?.let { clipRect(it) }
            concat(toBitmap)
            scale(1 / scale, 1 / scale)
            drawBitmap(page, 0f, 0f, null)
        }
    }

    @Implementation
    protected fun close() {}
}
