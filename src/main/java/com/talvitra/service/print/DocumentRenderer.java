/*
 * Turns a document supplied as a ParcelFileDescriptor into white-backed ARGB bitmaps of a
 * requested pixel width, one per page. The constructor sniffs the first bytes through the
 * Companion to choose PDF or IMAGE, then opens either a PdfRenderer or a decoded Bitmap; unknown
 * or unreadable headers are treated as PDF. Callers query getPageCount, call renderPage for each
 * index, and finally close the renderer, which releases the PdfRenderer or recycles the held
 * image. Each rendered page is a new bitmap that keeps the source aspect ratio, is at least one
 * pixel tall, and is left for the caller to recycle.
 */
package com.talvitra.service.print;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;

import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.ranges.IntRange;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import timber.log.Timber;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public final class DocumentRenderer implements AutoCloseable {

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Decoded image for IMAGE documents; null for PDF or when decoding failed, in which case
     * renderPage throws.
     */
    private final Bitmap imageBitmap;

    private final ParcelFileDescriptor pfd;

    /**
     * Created only for PDF; the methods that use it are reached only when format is PDF and check
     * it for null.
     */
    private final PdfRenderer pdfRenderer;

    private final DocumentFormat format;

    /**
     * Throws IOException when an image file cannot be rewound, or when PdfRenderer rejects the
     * file; because detectFormat defaults to PDF, a file with an unknown header also reaches
     * PdfRenderer.
     */
    public DocumentRenderer(ParcelFileDescriptor pfd) throws IOException {
        Intrinsics.checkNotNullParameter(pfd, "pfd");
        this.pfd = pfd;
        DocumentFormat detected = Companion.detectFormat(pfd);
        this.format = detected;
        if (detected == DocumentFormat.IMAGE) {
            // The header bytes are already consumed when the descriptor could not be rewound
            try {
                // lseek with offset 0 and SEEK_CUR only reports the current position, so a nonzero
                // value shows that the rewind in detectFormat did not take effect.
                if (Os.lseek(pfd.getFileDescriptor(), 0L, OsConstants.SEEK_CUR) != 0L) {
                    throw new IOException("Dosya basa sarilamadi");
                }
            } catch (ErrnoException e) {
                throw new IOException("Dosya basa sarilamadi", e);
            }
        }
        // Only one of pdfRenderer and imageBitmap is set, chosen by the detected format; format is
        // assigned before this so loadImageBitmap can log it.
        this.pdfRenderer = detected == DocumentFormat.PDF ? new PdfRenderer(pfd) : null;
        this.imageBitmap = detected == DocumentFormat.IMAGE ? loadImageBitmap(pfd) : null;
    }

    /**
     * Decodes from the descriptor's current position; returns null when BitmapFactory cannot
     * decode the data or when any Exception is raised, so image failures surface later in
     * renderPage rather than here.
     */
    private final Bitmap loadImageBitmap(ParcelFileDescriptor pfd) {
        try {
            FileInputStream fileInputStream = new FileInputStream(pfd.getFileDescriptor());
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fileInputStream);
                if (bitmap != null) {
                    Timber.Forest.d("Goruntu yuklendi: " + bitmap.getWidth() + "x" + bitmap.getHeight() + "px, format=" + this.format);
                }
            } catch (Throwable error) {
                // On failure closeFinally receives the original error before it is rethrown. The outer
                // catch turns any Exception into a null bitmap.
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    CloseableKt.closeFinally(fileInputStream, error);
                    throw rethrown;
                }
            }
            CloseableKt.closeFinally(fileInputStream, null);
            return bitmap;
        } catch (Exception e) {
            Timber.Forest.e(e, "Goruntu yuklenemedi");
            return null;
        }
    }

    /**
     * Requires format PDF and a valid index. Scales the page uniformly to targetWidthPx: a 612x792
     * page at 384 px gives scale about 0.627 and height (int)(792*0.627) = 496.
     */
    private final Bitmap renderPdfPage(int pageIndex, int targetWidthPx) {
        PdfRenderer pdfRenderer = this.pdfRenderer;
        Intrinsics.checkNotNull(pdfRenderer);
        PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);
        Intrinsics.checkNotNullExpressionValue(page, "openPage(...)");
        try {
            float scale = (float) targetWidthPx / page.getWidth();
            int height = (int) (page.getHeight() * scale);
            // Clamping stops createBitmap from receiving a zero height, which it rejects, for
            // extremely wide pages.
            if (height < 1) {
                height = 1;
            }
            Bitmap bitmap = Bitmap.createBitmap(targetWidthPx, height, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
            // -1 is opaque white, so any area the page does not paint comes out white instead of
            // transparent.
            new Canvas(bitmap).drawColor(-1);
            // 2 = PdfRenderer.Page.RENDER_MODE_FOR_PRINT
            page.render(bitmap, null, null, 2);
            Timber.Forest.d(String.format("PDF sayfa " + pageIndex + " render: " + targetWidthPx + "x" + height + "px (scale=%.2f)", Arrays.copyOf(new Object[]{Float.valueOf(scale)}, 1)));
            return bitmap;
        } finally {
            // Closed in finally because PdfRenderer allows only one open page at a time; a page
            // left open would make the next openPage fail.
            page.close();
        }
    }

    /**
     * Scales the whole image uniformly to targetWidthPx without touching the source: a 1000x500
     * image at 576 px gives scale 0.576 and a 576x288 result.
     */
    private final Bitmap scaleImageToWidth(Bitmap source, int targetWidthPx) {
        float scale = (float) targetWidthPx / source.getWidth();
        int height = (int) (source.getHeight() * scale);
        if (height < 1) {
            height = 1;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        Intrinsics.checkNotNullExpressionValue(scaled, "createBitmap(...)");
        // Drawing onto a new white ARGB bitmap of the exact target size flattens any transparency
        // in the source against white.
        Bitmap result = Bitmap.createBitmap(targetWidthPx, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(result, "createBitmap(...)");
        Canvas canvas = new Canvas(result);
        canvas.drawColor(-1);
        canvas.drawBitmap(scaled, 0.0f, 0.0f, null);
        // createBitmap may return the source itself, which must not be recycled here
        if (!Intrinsics.areEqual(scaled, source)) {
            scaled.recycle();
        }
        Timber.Forest.d(String.format("Goruntu olceklendi: " + targetWidthPx + "x" + height + "px (scale=%.2f)", Arrays.copyOf(new Object[]{Float.valueOf(scale)}, 1)));
        return result;
    }

    /**
     * Recycles only the held image; bitmaps already returned by renderPage stay valid and belong
     * to the caller.
     */
    @Override
    public void close() {
        PdfRenderer pdfRenderer = this.pdfRenderer;
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        Bitmap bitmap = this.imageBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * An image always counts as one page, even when its decoding failed.
     */
    public final int getPageCount() {
        if (this.format == DocumentFormat.PDF) {
            PdfRenderer pdfRenderer = this.pdfRenderer;
            Intrinsics.checkNotNull(pdfRenderer);
            return pdfRenderer.getPageCount();
        }
        return 1;
    }

    /**
     * Only index 0 is valid for an image, and pageIndex 3 on a three-page PDF throws
     * IllegalArgumentException; targetWidthPx is not checked and must be positive for
     * createBitmap.
     */
    public final Bitmap renderPage(int pageIndex, int targetWidthPx) {
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            throw new IllegalArgumentException("Gecersiz sayfa: " + pageIndex + " (toplam: " + getPageCount() + ')');
        }
        switch (this.format) {
            case PDF:
                return renderPdfPage(pageIndex, targetWidthPx);
            case IMAGE: {
                Bitmap bitmap = this.imageBitmap;
                if (bitmap != null) {
                    return scaleImageToWidth(bitmap, targetWidthPx);
                }
                // Reached when the header looked like an image but decoding returned null or threw
                // inside the constructor.
                throw new IllegalStateException("Görüntü yüklenemedi — dosya bozuk veya desteklenmeyen format");
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads up to 12 header bytes and matches magic numbers, falling back to PDF for any
         * unmatched header or Exception; bytes a short read leaves unfilled stay zero and are
         * compared like any others.
         */
        public final DocumentFormat detectFormat(ParcelFileDescriptor pfd) {
            Intrinsics.checkNotNullParameter(pfd, "pfd");
            try {
                byte[] header = new byte[12];
                FileInputStream fileInputStream = new FileInputStream(pfd.getFileDescriptor());
                try {
                    fileInputStream.read(header);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        CloseableKt.closeFinally(fileInputStream, error);
                        throw rethrown;
                    }
                }
                CloseableKt.closeFinally(fileInputStream, null);
                // Rewind so later readers start at the beginning of the file
                try {
                    // A failed rewind is ignored here; for images the constructor catches it by
                    // checking the current position.
                    Os.lseek(pfd.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
                } catch (Exception ignored) {
                }
                // "%PDF"
                if (startsWith(header, 37, 80, 68, 70)) {
                    return DocumentFormat.PDF;
                }
                // PNG, JPEG, "GIF8", "BM"
                if (startsWith(header, 137, 80, 78, 71) || startsWith(header, 255, 216, 255) || startsWith(header, 71, 73, 70, 56) || startsWith(header, 66, 77)) {
                    return DocumentFormat.IMAGE;
                }
                // "RIFF" container with "WEBP" at bytes 8..11
                if (startsWith(header, 82, 73, 70, 70)) {
                    // Bytes 8 to 11 are copied out so the same prefix matcher can look for WEBP;
                    // this range is never empty, so the empty-array branch is not taken.
                    IntRange range = new IntRange(8, 11);
                    if (startsWith(range.isEmpty() ? new byte[0] : ArraysKt.copyOfRange(header, 8, range.getLast() + 1), 87, 69, 66, 80)) {
                        return DocumentFormat.IMAGE;
                    }
                }
                Timber.Forest.w("Bilinmeyen format, PDF olarak deneniyor");
                return DocumentFormat.PDF;
            } catch (Exception e) {
                Timber.Forest.w(e, "Format algilanamadi, PDF varsayiliyor");
                return DocumentFormat.PDF;
            }
        }

        /**
         * Compares each prefix value, narrowed to a signed byte, with the byte at the same index,
         * so 255 becomes -1 and matches a 0xFF byte; an empty prefix matches anything, and an
         * array shorter than the prefix never matches.
         */
        private final boolean startsWith(byte[] bytes, int... prefix) {
            if (bytes.length < prefix.length) {
                return false;
            }
            kotlin.ranges.IntProgression range = new IntRange(0, prefix.length - 1);
            if ((range instanceof Collection) && ((Collection) range).isEmpty()) {
                return true;
            }
            kotlin.collections.IntIterator iterator = range.iterator();
            while (iterator.hasNext()) {
                int index = iterator.nextInt();
                if (bytes[index] != ((byte) prefix[index])) {
                    return false;
                }
            }
            return true;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The two document kinds the renderer distinguishes; detectFormat puts every unrecognised
     * input under PDF.
     */
    public enum DocumentFormat {
        PDF, IMAGE;

        private static final EnumEntries $ENTRIES;

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        static {
            $ENTRIES = EnumEntriesKt.enumEntries(values());
        }
    }
}
