package com.talvitra.service.util

import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.driver.Alignment
import com.talvitra.service.driver.EscPosCommands
import com.talvitra.service.driver.MpaDriver
import com.talvitra.service.driver.PrinterDriver
import com.talvitra.service.driver.SiiDriver

import timber.log.Timber

object TestPrintHelper {
    private const val DPMM = 8
    private const val SEP = "--------------------------------\n"

    private fun buildPrinterInfo(driver: PrinterDriver, printer: DiscoveredPrinter): Map<String, String> {
        val info = linkedMapOf<String, String>()
        info["Ad"] = printer.name
        info["Marka"] = printer.brand.displayName
        printer.model?.let { info["Model"] = it.name }
        info["Bağlantı"] = when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> "Bluetooth"
            DiscoveredPrinter.ConnectionType.WLAN -> "WLAN (TCP)"
            DiscoveredPrinter.ConnectionType.USB -> "USB"
        }
        when (printer.connectionType) {
            DiscoveredPrinter.ConnectionType.BLUETOOTH -> {
                printer.bluetoothAddress?.let { info["MAC"] = it }
            }
            DiscoveredPrinter.ConnectionType.WLAN -> {
                printer.wlanHost?.let { info["IP"] = "$it:${printer.wlanPort}" }
            }
            DiscoveredPrinter.ConnectionType.USB -> {
                printer.usbVendorId?.let { info["USB Vendor"] = "0x${it.toString(16)}" }
                printer.usbProductId?.let { info["USB Product"] = "0x${it.toString(16)}" }
            }
        }
        printer.spec?.let { info["Kağıt"] = "${it.paperWidthMM}mm (${it.dotWidth} dot)" }
        if (driver is SiiDriver) {
            try {
                val sdkInfo = driver.getPrinterInfo()
                sdkInfo["Batarya"]?.let { info["Batarya"] = it }
                sdkInfo["SDK"]?.let { info["SDK"] = it }
            } catch (e: Exception) {
                Timber.w(e, "TestPrintHelper: SII info read failed")
            }
        }
        return info
    }

    private fun centerPad(text: String, width: Int): String {
        val pad = ((width - text.length) / 2).coerceAtLeast(0)
        return " ".repeat(pad) + text
    }

    private fun dotsForWidth(width: Int): Int = when {
        width <= 58 -> 384
        width <= 80 -> 576
        else -> 832
    }

    // SII: info + ruler
    private fun printSii(driver: SiiDriver, info: Map<String, String>, width: Int) {
        driver.applyLanguageCodePage("tr")
        driver.setAlignment(Alignment.CENTER)
        driver.printText(SEP)
        driver.printText("--- TEST PRINT ---\n")
        driver.printText(SEP)
        driver.setAlignment(Alignment.LEFT)
        for ((k, v) in info) driver.printText("$k: $v\n")
        printRuler(driver, width)
        driver.setAlignment(Alignment.CENTER)
        driver.printText("Mobile Print Service v2.3.9\n")
        driver.feedAndCut()
    }

    // MPA: info + ruler
    private fun printMpa(driver: MpaDriver, info: Map<String, String>, width: Int) {
        driver.setAlignment(Alignment.LEFT)
        val charWidth = width * DPMM / 12
        driver.printText("${centerPad("--------------------------------", charWidth)}\n")
        driver.printText("${centerPad("--- TEST PRINT ---", charWidth)}\n")
        driver.printText("${centerPad("--------------------------------", charWidth)}\n")
        driver.applyLanguageCodePage("tr")
        for ((k, v) in info) driver.printText("$k: $v\n")
        printRuler(driver, width)
        driver.printText("${centerPad("Mobile Print Service v2.3.9", charWidth)}\n")
        driver.feedAndCut()
    }

    // ESC/POS: info + ruler combined in single bitmap
    private fun printEscPos(driver: PrinterDriver, info: Map<String, String>, width: Int) {
        val dotWidth = dotsForWidth(width)
        val maxX = dotWidth / 8  // paper width in mm

        val lineH = 26
        val textHeight = 180 + info.size * lineH  // info + separators + mm label
        try {
            val bitmap = android.graphics.Bitmap.createBitmap(dotWidth, textHeight, android.graphics.Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            canvas.drawColor(android.graphics.Color.WHITE)

            val centerPaint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = 20f
                isAntiAlias = true
                textAlign = android.graphics.Paint.Align.CENTER
            }
            val paint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = 20f
                isAntiAlias = true
            }
            val rulerPaint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = 16f
                isAntiAlias = true
            }
            val linePaint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                strokeWidth = 1f
                style = android.graphics.Paint.Style.STROKE
                isAntiAlias = false
            }

            var y = 20f
            canvas.drawText("--------------------------------", dotWidth / 2f, y, centerPaint)
            y += 24f; canvas.drawText("--- TEST PRINT ---", dotWidth / 2f, y, centerPaint)
            y += 24f; canvas.drawText("--------------------------------", dotWidth / 2f, y, centerPaint)
            y += 4f
            for ((k, v) in info) {
                y += lineH
                canvas.drawText("$k: $v", 4f, y, paint)
            }

            // Ruler ticks just below info — mm numbers at largest tick
            val rulerTop = y + 16f
            canvas.drawLine(0f, rulerTop, dotWidth.toFloat(), rulerTop, linePaint)
            for (mm in 0..maxX) {
                val x = (mm * DPMM).toFloat()
                if (x >= dotWidth) break
                val h = when {
                    mm % 10 == 0 -> 28
                    mm % 5 == 0 -> 16
                    else -> 7
                }
                canvas.drawLine(x, rulerTop, x, rulerTop + h, linePaint)
            }
            for (mm in 0..maxX step 10) {
                val x = (mm * DPMM).toFloat()
                if (x >= dotWidth) break
                val label = "$mm"
                val tw = rulerPaint.measureText(label)
                canvas.drawText(label, (x - tw / 2).coerceAtLeast(0f), rulerTop + 44f, rulerPaint)
            }
            canvas.drawText("mm", dotWidth - rulerPaint.measureText("mm") - 4f, rulerTop + 60f, rulerPaint)

            // Footer
            val footerY = rulerTop + 64 + 20f
            canvas.drawText("Mobile Print Service v2.3.9", dotWidth / 2f, footerY, centerPaint)

            driver.setAlignment(com.talvitra.service.driver.Alignment.LEFT)
            driver.printBitmap(bitmap)
            bitmap.recycle()
        } catch (e: Exception) {
            Timber.w(e, "TestPrintHelper: combined bitmap failed")
        }

        // Feed and partial cut
        driver.printRaw(
            EscPosCommands.feedLines(6) + EscPosCommands.CUT_PARTIAL
        )
    }

    // Ruler-only bitmap — used by SII and MPA only (ESC/POS has ruler in combined bitmap)
    private fun printRuler(driver: PrinterDriver, width: Int) {
        val dotWidth = dotsForWidth(width)
        val maxX = dotWidth / 8  // paper width in mm

        try {
            val bitmap = android.graphics.Bitmap.createBitmap(dotWidth, 64, android.graphics.Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            canvas.drawColor(android.graphics.Color.WHITE)

            val linePaint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                strokeWidth = 1f
                style = android.graphics.Paint.Style.STROKE
                isAntiAlias = false
            }
            val textPaint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = 16f
                isAntiAlias = true
            }

            val rulerY = 0f
            canvas.drawLine(0f, rulerY, dotWidth.toFloat(), rulerY, linePaint)
            for (mm in 0..maxX) {
                val x = (mm * DPMM).toFloat()
                if (x >= dotWidth) break
                val h = when {
                    mm % 10 == 0 -> 28
                    mm % 5 == 0 -> 16
                    else -> 7
                }
                canvas.drawLine(x, rulerY, x, rulerY + h, linePaint)
            }
            for (mm in 0..maxX step 10) {
                val x = (mm * DPMM).toFloat()
                if (x >= dotWidth) break
                val label = "$mm"
                val tw = textPaint.measureText(label)
                canvas.drawText(label, (x - tw / 2).coerceAtLeast(0f), rulerY + 44f, textPaint)
            }
            canvas.drawText("mm", dotWidth - textPaint.measureText("mm") - 4f, rulerY + 60f, textPaint)

            driver.setAlignment(com.talvitra.service.driver.Alignment.LEFT)
            driver.printBitmap(bitmap)
            bitmap.recycle()
        } catch (e: Exception) {
            Timber.w(e, "TestPrintHelper: ruler bitmap failed"); throw e
        }
    }

    fun print(driver: PrinterDriver, printer: DiscoveredPrinter, width: Int) {
        val info = buildPrinterInfo(driver, printer)
        when (driver) {
            is SiiDriver -> printSii(driver, info, width)
            is MpaDriver -> printMpa(driver, info, width)
            else -> printEscPos(driver, info, width)  // ESC/POS combined
        }
    }
}
