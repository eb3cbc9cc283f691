package com.talvitra.service

import android.content.Context
import com.talvitra.service.server.LocalPrintServer
import com.talvitra.service.util.TrialManager
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

/** Saves [printers] (JSON objects as the add-printer wizard writes them) with the first as default. */
fun savePrinters(context: Context, vararg printers: String) {
    val first = Regex("\"id\":\"([^\"]+)\"").find(printers.first())!!.groupValues[1]
    context.getSharedPreferences("saved_printers", 0).edit()
        .putString("printer_list", printers.joinToString(",", "[", "]"))
        .putString("default_printer_id", first).commit()
}

fun wlanPrinterJson(language: String, port: Int = 9100, name: String = "Stand-in $language") =
    """{"id":"wlan:127.0.0.1:$port","name":"$name","address":"127.0.0.1:$port","connectionType":"WLAN","brand":"GENERIC","commandLanguage":"$language","paperWidthMM":58,"specId":"width:2inch","modelName":""}"""

/** Stores the trial's install time [daysAgo] days back, as TrialManager keeps it, and lets TrialManager read it. */
fun installedDaysAgo(context: Context, daysAgo: Long) {
    context.getSharedPreferences("trial_prefs", 0).edit()
        .putLong("install_timestamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)).commit()
    TrialManager.INSTANCE.init(context)
}

/** LocalPrintServer is a process singleton; each Robolectric test has a new Application, so drop the old one. */
fun resetPrintServer() {
    LocalPrintServer::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

class HttpReply(val code: Int, val body: String)

/** One HTTP/1.1 request to the app's server on 127.0.0.1:9876, sent from [from] (a loopback address). */
fun http(
    method: String, path: String, key: String? = null, body: ByteArray = ByteArray(0),
    contentType: String = "application/octet-stream", from: String = "127.0.0.1",
): HttpReply {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        try {
            Socket().use { s ->
                s.bind(InetSocketAddress(InetAddress.getByName(from), 0))
                s.connect(InetSocketAddress("127.0.0.1", LocalPrintServer.PORT), 2000)
                s.soTimeout = 90_000
                val head = StringBuilder("$method $path HTTP/1.1\r\nHost: localhost\r\nContent-Type: $contentType\r\n")
                if (key != null) head.append("X-Api-Key: $key\r\n")
                head.append("Content-Length: ${body.size}\r\n\r\n")
                s.getOutputStream().apply { write(head.toString().toByteArray()); write(body); flush() }
                val raw = ByteArrayOutputStream().also { s.getInputStream().copyTo(it) }.toString("UTF-8")
                return HttpReply(raw.substringAfter(' ').take(3).toInt(), raw.substringAfter("\r\n\r\n"))
            }
        } catch (e: java.net.ConnectException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(50) // the server thread is still binding
        }
    }
}

/**
 * AndroidViewModelFactory keeps the first Application it is given in a static; each Robolectric test has a new
 * one, so drop it before the activity starts (a rule ordered before the compose rule), or an AndroidViewModel
 * reads the previous test's preferences.
 */
fun resetViewModelFactory() {
    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)
}

/** Writes a PDF of [pages] A6 pages, each with a black box, as a user's document would be. */
fun writePdf(file: java.io.File, pages: Int = 1): java.io.File {
    org.apache.pdfbox.pdmodel.PDDocument().use { doc ->
        repeat(pages) {
            val page = org.apache.pdfbox.pdmodel.PDPage(org.apache.pdfbox.pdmodel.common.PDRectangle.A6)
            doc.addPage(page)
            org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page).use { it.addRect(20f, 20f, 100f, 60f); it.fill() }
        }
        doc.save(file)
    }
    return file
}
