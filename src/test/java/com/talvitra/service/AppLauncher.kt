package com.talvitra.service

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talvitra.service.server.PrintServerService
import com.talvitra.service.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.PrinterStandIn
import java.io.File

/**
 * Runs the app in its host (README, "Run it"): boots it under Robolectric, starts PrintServerService (the HTTP
 * API on 9876) and a printer stand-in on 127.0.0.1:9100 saved as the default WLAN ESC/POS printer, writes
 * target/screens/<route>.png of the main screens, then serves for -Dlaunch.seconds. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<TalviTraApplication>()
        savePrinters(app, wlanPrinterJson("ESCPOS", name = "Stand-in printer"))
        val printer = PrinterStandIn("127.0.0.1", 9100)
        val service = Robolectric.buildService(PrintServerService::class.java).create().startCommand(0, 1)
        val key = app.getSharedPreferences("print_server_prefs", 0).getString("http_api_key", null)
        println("launcher: HTTP API on http://localhost:${com.talvitra.service.server.LocalPrintServer.PORT}  X-Api-Key: $key")

        File("target/screens").mkdirs()
        for (route in listOf("dashboard", "printers", "queue", "settings")) {
            val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_START_ROUTE, route)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screens/$route.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("launcher: wrote target/screens/$route.png")
        }

        val end = System.currentTimeMillis() + (System.getProperty("launch.seconds") ?: "60").toLong() * 1000
        println("launcher: serving until ${java.util.Date(end)}")
        var seen = 0
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val received = printer.received()
            if (received.size > seen) {
                File("target/printer-received.bin").writeBytes(received)
                println("printer stand-in: ${received.size - seen} bytes received (${received.size} in all, target/printer-received.bin)")
                seen = received.size
            }
            Thread.sleep(200)
        }
        service.destroy()
        printer.close()
    }
}
