/*
 * Runs each Android print job on a background coroutine: it checks the trial, reads the job's
 * settings and document descriptor on the main thread, picks a target printer from the job's
 * localId, and hands a temporary PDF copy to SdkPrinter. A saved printer is used first; otherwise
 * a fallback DiscoveredPrinter is built from the bt:, wlan: or usb: prefix of the localId.
 * Progress is mirrored into PrintJobTracker, and the job ends in complete() or fail() on the
 * PrintJob. All jobs share one scope, which cancel() shuts down.
 */
package com.talvitra.service.print

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.ParcelFileDescriptor
import android.printservice.PrintJob
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.util.ProManager
import com.talvitra.service.util.SavedPrinterRepository
import com.talvitra.service.util.TrialManager
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrintJobHandler(private val context: Context) {

    /**
     * SupervisorJob keeps other running jobs alive when one throws. IO suits the file copy and
     * printing, while every PrintJob call below is switched to Main.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * BT MAC adresindeki cihazın adından uygun PrinterModel'i döndürür.
     */
    private fun findModelByMac(address: String): PrinterModel? {
        return try {
            // An invalid address makes getRemoteDevice throw; that and any other exception end in
            // the catch and return null, so resolvePrinter falls back to MP_B21L.
            val btManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val device = btManager.adapter?.getRemoteDevice(address)
            if (device == null) {
                Timber.w("findModelByMac: adapter veya device null — address=$address")
                return null
            }
            val name = device.name
            if (name == null) {
                Timber.w("findModelByMac: device.name null — address=$address")
                return null
            }
            // Returns null when the name matches no model, which also leads the caller to MP_B21L.
            val result = PrinterModel.fromDeviceName(name)
            Timber.d("findModelByMac: $address → name=$name, model=$result")
            result
        } catch (e: Exception) {
            Timber.w(e, "findModelByMac: hata — address=$address")
            null
        }
    }

    /** Kaydedilmiş yazıcıyı bul */
    private fun findSavedPrinter(localId: String): DiscoveredPrinter? {
        return SavedPrinterRepository.findById(context, localId)
    }

    /** Veri kapsülü: PrintJob.start() çağrıldıktan sonra toplanan veriler */
    data class JobData(
        val jobId: String,
        val label: String,
        val localId: String,
        val pfd: ParcelFileDescriptor,
        val sizeBytes: Long,
        val pageIndices: Set<Int>?, // null = tüm sayfalar; değilse seçilen sayfa index'leri (0-based)
        val copies: Int             // Android'in verdiği kopya sayısı (1 = tek kopya)
    )

    fun handle(printJob: PrintJob) {
        scope.launch {
            // Stays "<unknown>" if anything throws before printJob.start() sets it, and the
            // tracker update in the catch then uses that value.
            var jobId: String = "<unknown>"
            // Held outside the try so the finally block can close the descriptor even when a later
            // step throws.
            var jobPfd: ParcelFileDescriptor? = null
            try {
                // Trial kontrolü
                if (!TrialManager.isTrialActive()) {
                    // On an expired trial the job is started and then failed at once, and nothing
                    // is added to PrintJobTracker.
                    withContext(Dispatchers.Main) {
                        printJob.start()
                        printJob.fail("Trial expired. Please upgrade to continue printing.")
                    }
                    return@launch
                }

                // All PrintJob reads happen here on Main; the returned JobData snapshot lets the
                // IO work that follows avoid touching printJob.
                val data = withContext(Dispatchers.Main) {
                    printJob.start()
                    jobId = printJob.id.toString()

                    val info = printJob.info
                    val label = if (info.label.isNullOrBlank()) "Print Job" else info.label
                    val localId = info.printerId?.localId
                        ?: throw IllegalStateException("PrinterId bulunamadi")

                    // Stored in jobPfd right away, so a throw anywhere after this point still
                    // closes it.
                    val pfd = printJob.document.data
                        ?: throw IllegalStateException("Dokuman verisi alinamadi")
                    jobPfd = pfd

                    // Seçilen sayfa aralıklarını çıkar (Pro için; Free'de tüm sayfalar)
                    val pages = info.pages
                    // Only Pro users get page filtering. Example: ranges 0..2 and 5..5 become {0,
                    // 1, 2, 5}. Free users, or a missing or empty range list, give null.
                    val pageIndices: Set<Int>? = if (ProManager.isPro && pages != null && pages.isNotEmpty()) {
                        // Only the first range is checked for the 0..Int.MAX_VALUE marker that
                        // means the whole document.
                        if (pages[0].start == 0 && pages[0].end == Int.MAX_VALUE) {
                            // "Tümü" seçilmiş → null olarak işaretle, filtreleme yapma
                            null
                        } else {
                            // Her PageRange için start..end aralığını aç, 0-based index seti oluştur
                            pages.flatMap { range -> (range.start..range.end).toList() }.toSet()
                        }
                    } else {
                        null
                    }

                    // Kopya sayısı: Android'in verdiği değer (Free'de her zaman 1)
                    val copies = if (ProManager.isPro) maxOf(info.copies, 1) else 1
                    // Before this, copies is raised to at least 1 for Pro, so a reported 0 prints
                    // once.
                    Timber.d("PrintJob: pageIndices=$pageIndices, copies=$copies, isPro=${ProManager.isPro}")

                    // sizeBytes is passed as 0, so the tracker records a size of 0 for this job.
                    JobData(jobId = jobId, label = label, localId = localId, pfd = pfd, sizeBytes = 0, pageIndices = pageIndices, copies = copies)
                }

                // Yazıcı bilgisini al ve iz sistemine ekle
                val targetPrinter = resolvePrinter(data.localId)
                // If no printer resolves, the localId is shown as the name. processPrintJobData
                // then resolves again and throws, which sends the job to the catch.
                val printerName = targetPrinter?.name ?: data.localId
                PrintJobTracker.addJob(
                    id = jobId,
                    name = data.label,
                    printerName = printerName,
                    fileSizeBytes = data.sizeBytes
                )
                PrintJobTracker.updateStatus(jobId, PrintJobTracker.JobStatus.PRINTING)

                // PDF basımını işle
                processPrintJobData(data)

                withContext(Dispatchers.Main) {
                    // Reached only after printing returns without throwing.
                    printJob.complete()
                }
                PrintJobTracker.updateStatus(jobId, PrintJobTracker.JobStatus.COMPLETED)
                Timber.i("Bask\u0131 tamamland\u0131: $jobId")
            } catch (e: Exception) {
                Timber.e(e, "Bask\u0131 hatas\u0131: $jobId")
                // Any exception from any step lands here and fails both the tracker entry and the
                // PrintJob.
                PrintJobTracker.updateStatus(jobId, PrintJobTracker.JobStatus.FAILED)
                withContext(Dispatchers.Main) {
                    printJob.fail(e.message ?: "Bilinmeyen hata")
                }
            } finally {
                // runCatching keeps a close error from replacing the original outcome.
                runCatching { jobPfd?.close() }
            }
        }
    }

    /**
     * localId'den uygun DiscoveredPrinter'ı çözümle.
     * Kaydedilmiş yazıcı varsa onu, yoksa fallback oluştur.
     */
    private fun resolvePrinter(localId: String): DiscoveredPrinter? {
        // Kaydedilmiş yazıcıyı bul
        findSavedPrinter(localId)?.let { saved ->
            Timber.d("resolvePrinter: saved → ${saved.name}, model=${saved.model?.deviceName}, brand=${saved.brand}")
            // A saved printer always wins over the prefix-based fallbacks below.
            return saved
        }

        // Fallback: bt: prefix'li localId'den BT MAC'i çıkart
        if (localId.startsWith("bt:")) {
            // Example: "bt:00:11:22:33:44:55" yields the MAC "00:11:22:33:44:55".
            val macAddress = localId.removePrefix("bt:")
            val model = findModelByMac(macAddress) ?: run {
                Timber.w("resolvePrinter: model tespit edilemedi, MP_B21L kullanılıyor — $localId")
                null
            }
            // Only the model comes from the lookup. The fallback always uses the SII_SDK command
            // language with a Bluetooth connection.
            val resolvedModel = model ?: PrinterModel.MP_B21L
            Timber.d("resolvePrinter: fallback $localId → model=${resolvedModel.deviceName}")
            return DiscoveredPrinter(
                id = localId,
                name = resolvedModel.deviceName,
                commandLanguage = CommandLanguage.SII_SDK,
                connectionType = DiscoveredPrinter.ConnectionType.BLUETOOTH,
                model = resolvedModel,
                bluetoothAddress = macAddress
            )
        }

        // WLAN: wlan:IP:PORT
        if (localId.startsWith("wlan:")) {
            val parts = localId.removePrefix("wlan:").split(":")
            if (parts.size < 2) return null
            val ip = parts[0]
            val port = parts[1].toIntOrNull() ?: 9100
            Timber.w("resolvePrinter: WLAN kayıtlı yazıcı yok, MP_B21L kullanılıyor — $localId")
            return DiscoveredPrinter(
                id = localId,
                name = PrinterModel.MP_B21L.deviceName,
                commandLanguage = CommandLanguage.SII_SDK,
                connectionType = DiscoveredPrinter.ConnectionType.WLAN,
                model = PrinterModel.MP_B21L,
                wlanHost = ip,
                wlanPort = port
            )
        }

        // USB: usb:VENDOR:PRODUCT
        if (localId.startsWith("usb:")) {
            val parts = localId.removePrefix("usb:").split(":")
            // Both IDs must parse as decimal integers, for example "usb:1234:5678", or null is
            // returned. No model is set for USB printers.
            val vid = parts.getOrNull(0)?.toIntOrNull() ?: return null
            val pid = parts.getOrNull(1)?.toIntOrNull() ?: return null
            Timber.w("resolvePrinter: USB kayıtlı yazıcı yok, GenericESCPOS kullanılıyor — $localId")
            return DiscoveredPrinter(
                id = localId,
                name = "USB Printer",
                commandLanguage = CommandLanguage.ESCPOS,
                connectionType = DiscoveredPrinter.ConnectionType.USB,
                usbVendorId = vid,
                usbProductId = pid
            )
        }

        // Any other prefix is unresolvable, which makes processPrintJobData throw.
        return null
    }

    private fun processPrintJobData(data: JobData) {
        // Resolves the printer a second time instead of receiving it from handle. A null result
        // throws here and fails the job.
        val targetPrinter = resolvePrinter(data.localId)
            ?: throw IllegalStateException("Yazıcı çözümlenemedi: ${data.localId}")

        Timber.d("Yazıcı: ${targetPrinter.name}, brand: ${targetPrinter.brand}")

        // InputStream'i geçici dosyaya kopyala (SdkPrinter dosya yolu bekliyor)
        val tempFile = File.createTempFile("printjob_", ".pdf", context.cacheDir)
        // A backup only; the finally block below deletes the file as soon as printing returns or
        // throws.
        tempFile.deleteOnExit()

        try {
            // ParcelFileDescriptor'dan dosyaya kopyala
            FileInputStream(data.pfd.fileDescriptor).use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            // The whole document is copied. Page selection and copies are applied by SdkPrinter,
            // not here.
            Timber.d("Doküman geçici dosyaya kopyalandı: ${tempFile.length()} byte")

            // Tüm yazıcılar SdkPrinter ile basılır
            printWithSdk(targetPrinter, tempFile.absolutePath, data.pageIndices, data.copies)
        } finally {
            tempFile.delete()
        }
    }

    private fun printWithSdk(printer: DiscoveredPrinter, pdfPath: String, pageIndices: Set<Int>?, copies: Int) {
        // A new SdkPrinter is built for each job. This call runs on the IO coroutine and blocks it
        // until printing finishes.
        SdkPrinter(context).printPdfFile(printer, pdfPath, pageIndices, copies = copies)
    }

    fun cancel() {
        // Cancels in-flight jobs. Because the scope is not recreated, later handle calls launch
        // into a cancelled scope and do no work.
        scope.cancel()
    }
}
