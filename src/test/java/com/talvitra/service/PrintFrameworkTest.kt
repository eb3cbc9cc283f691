package com.talvitra.service

import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentInfo
import android.print.PrintJobId
import android.print.PrintJobInfo
import android.print.PrinterId
import android.printservice.IPrintServiceClient
import android.printservice.PrintJob
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.print.PrintJobTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.PrinterStandIn
import standin.count
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy

/** TalviTraService driven as Android's print framework drives it: a discovery session, then queued jobs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintFrameworkTest {
    private val app = ApplicationProvider.getApplicationContext<TalviTraApplication>()
    private val controller = Robolectric.buildService(TalviTraService::class.java).create()
    private val service = controller.get()
    private val printer = PrinterStandIn("127.0.0.1", 9100)

    @After
    fun stop() {
        controller.destroy()
        printer.close()
    }

    /** A job as the framework queues it; its state lives behind the framework's (hidden) client binder. */
    private fun queuedJob(localId: String, pdf: File, copies: Int = 1): PrintJob {
        val info = PrintJobInfo().apply {
            setId(PrintJobId())
            setLabel("Report")
            setPrinterId(PrinterId(android.content.ComponentName(app, TalviTraService::class.java), localId))
            state = PrintJobInfo.STATE_QUEUED
            this.copies = copies
            pages = arrayOf(PageRange.ALL_PAGES)
            documentInfo = PrintDocumentInfo.Builder("report.pdf").build()
            attributes = PrintAttributes.Builder().build()
        }
        val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPrintServiceClient::class.java)) { _, method, args ->
            when (method.name) {
                "getPrintJobInfo" -> info
                "setPrintJobState" -> { info.state = args[1] as Int; info.setStatus(args[2] as CharSequence?); true }
                "writePrintJobData" -> FileOutputStream((args[0] as ParcelFileDescriptor).fileDescriptor).write(pdf.readBytes())
                "asBinder" -> null
                else -> if (method.returnType == java.lang.Boolean.TYPE) true else null
            }
        } as IPrintServiceClient
        return ReflectionHelpers.callConstructor(PrintJob::class.java,
            ClassParameter.from(android.content.Context::class.java, service),
            ClassParameter.from(PrintJobInfo::class.java, info),
            ClassParameter.from(IPrintServiceClient::class.java, client))
    }

    private fun queueAndWait(job: PrintJob): PrintJob {
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onPrintJobQueued", ClassParameter.from(PrintJob::class.java, job))
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted && !job.isFailed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return job
    }

    @Test
    fun discoveryOffersEachSavedPrinterWithItsPaperSizes() {
        savePrinters(app, wlanPrinterJson("ESCPOS"))
        val session = ReflectionHelpers.callInstanceMethod<android.printservice.PrinterDiscoverySession>(service, "onCreatePrinterDiscoverySession")
        ReflectionHelpers.callInstanceMethod<Unit>(session, "onStartPrinterDiscovery", ClassParameter.from(List::class.java, emptyList<PrinterId>()))
        val offered = session.printers.single()
        assertEquals("Stand-in ESCPOS", offered.name)
        assertEquals("wlan:127.0.0.1:9100", offered.id.localId)
        val caps = offered.capabilities!!
        assertEquals(listOf(PrintAttributes.MediaSize.ISO_A8, PrintAttributes.MediaSize.ISO_A7).map { it.id }, caps.mediaSizes.map { it.id })
        assertEquals(PrintAttributes.MediaSize.ISO_A8.id, caps.defaults.mediaSize!!.id)
    }

    @Test
    fun aQueuedPdfPrintsOnceWithoutProAndIsRecordedCompleted() {
        savePrinters(app, wlanPrinterJson("ESCPOS"))
        val job = queueAndWait(queuedJob("wlan:127.0.0.1:9100", writePdf(File(app.cacheDir, "r.pdf")), copies = 3))
        assertTrue(job.isCompleted)
        val cut = byteArrayOf(0x1D, 0x56, 0x42, 0x00)
        assertEquals(1, printer.awaitReceived { it.count(cut) > 0 }.count(cut))
        assertEquals(PrintJobTracker.JobStatus.COMPLETED, PrintJobTracker.recentJobs.value.last().status)
        assertEquals("Report", PrintJobTracker.recentJobs.value.last().name)
    }

    @Test
    fun anUnreachablePrinterOrAnExpiredTrialFailsTheJobWithItsMessage() {
        savePrinters(app, wlanPrinterJson("ESCPOS", port = 9199))
        val unreachable = queueAndWait(queuedJob("wlan:127.0.0.1:9199", writePdf(File(app.cacheDir, "u.pdf"))))
        assertTrue(unreachable.isFailed)
        assertTrue(unreachable.info.getStatus(app.packageManager).toString(), unreachable.info.getStatus(app.packageManager).toString().contains("127.0.0.1:9199"))

        installedDaysAgo(app, 31)
        val expired = queueAndWait(queuedJob("wlan:127.0.0.1:9100", writePdf(File(app.cacheDir, "e.pdf"))))
        assertEquals("Trial expired. Please upgrade to continue printing.", expired.info.getStatus(app.packageManager).toString())
    }

    @Test
    fun cancelRequestedByTheFrameworkCancelsTheJob() {
        val job = queuedJob("wlan:127.0.0.1:9100", writePdf(File(app.cacheDir, "c.pdf")))
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onRequestCancelPrintJob", ClassParameter.from(PrintJob::class.java, job))
        assertTrue(job.isCancelled)
    }
}
