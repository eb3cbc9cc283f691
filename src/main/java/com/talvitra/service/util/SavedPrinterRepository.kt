/*
 * Rebuilds saved printers from one JSON array string kept in private SharedPreferences and answers
 * lookups on that list. loadAll turns each array element into a DiscoveredPrinter through
 * jsonToPrinter, which drops entries it cannot rebuild. findById and findDefault both call
 * loadAll, so each lookup reads and parses the whole stored list again. The default is stored only
 * as an id that points into the list.
 */
package com.talvitra.service.util

import android.content.Context

import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.ConnectionType
import com.talvitra.service.model.PrinterBrand
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.model.PrinterRegistry
import com.talvitra.service.model.PrinterSpec

import timber.log.Timber

import org.json.JSONArray
import org.json.JSONObject

/**
 * Kaydedilmiş ve varsayılan yazıcılar dahil, uygulama genelinde
 * tek JSON/SharedPreferences deposu.
 */
object SavedPrinterRepository {

    private const val PREFS_NAME = "saved_printers"
    private const val KEY_PRINTERS = "printer_list"
    private const val KEY_DEFAULT = "default_printer_id"

    fun loadAll(context: Context): List<DiscoveredPrinter> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key means nothing has been saved yet, so the list is empty and no parsing
        // happens.
        val json = prefs.getString(KEY_PRINTERS, null) ?: return emptyList()
        // A malformed array, or an element that is not an object, throws here and empties the
        // whole result; only entries that jsonToPrinter rejects are skipped one at a time.
        return try {
            val arr = JSONArray(json)
            (0 until arr.length()).mapNotNull { i -> jsonToPrinter(arr.getJSONObject(i)) }
        } catch (e: Exception) {
            Timber.e(e, "SavedPrinterRepository: yükleme hatası")
            emptyList()
        }
    }

    /**
     * If two entries share an id, the first one in stored order wins.
     */
    fun findById(context: Context, id: String): DiscoveredPrinter? =
        loadAll(context).find { it.id == id }

    fun findDefault(context: Context): DiscoveredPrinter? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val defaultId = prefs.getString(KEY_DEFAULT, null)
        val all = loadAll(context)
        return if (defaultId != null) {
            // A stored default id that no longer matches any entry falls back to the first saved
            // printer; an empty list gives null.
            all.firstOrNull { it.id == defaultId } ?: all.firstOrNull()
        } else {
            all.firstOrNull()
        }
    }

    private fun jsonToPrinter(obj: JSONObject): DiscoveredPrinter? {
        val name = obj.optString("name", "")
        val address = obj.optString("address", "")
        // Name and address are required; an entry without either is dropped.
        if (name.isEmpty() || address.isEmpty()) return null
        val connType = try {
            // An unknown or corrupt connection type drops the entry, while an unknown brand or
            // command language falls back to a default.
            DiscoveredPrinter.ConnectionType.valueOf(obj.optString("connectionType", "BLUETOOTH"))
        } catch (_: Exception) { return null }
        val brand = try {
            PrinterBrand.valueOf(obj.optString("brand", "GENERIC"))
        } catch (_: Exception) { PrinterBrand.GENERIC }
        val cmdLang = try {
            CommandLanguage.valueOf(obj.optString("commandLanguage", "ESCPOS"))
        } catch (_: Exception) { CommandLanguage.ESCPOS }
        // modelName is used when present, and the printer name is used otherwise.
        val model = PrinterModel.fromDeviceName(obj.optString("modelName", "").ifEmpty { name })
        val specId = obj.optString("specId", "").takeIf { it.isNotEmpty() }
        val paperWidthMM = obj.optInt("paperWidthMM", 0)
        // A stored spec id takes priority over matching the spec by device name.
        val savedSpec = specId?.let { PrinterRegistry.findById(it) } ?: PrinterRegistry.fromDeviceName(name)
        // The spec is rebuilt only when a positive stored paper width is set and no spec was found
        // or the found spec's width differs. The order is the brand's catalog spec of that width,
        // then a copy of the found spec, then a custom spec. At 8 dots per mm, a width of 58 gives
        // dotWidth 464.
        val spec = if (paperWidthMM > 0 && (savedSpec == null || savedSpec.paperWidthMM != paperWidthMM)) {
            PrinterRegistry.forBrand(brand).firstOrNull { it.paperWidthMM == paperWidthMM }
                ?: savedSpec?.copy(paperWidthMM = paperWidthMM, dotWidth = paperWidthMM * 8)
                ?: PrinterSpec(
                    id = "custom:${paperWidthMM}mm", brand = brand, deviceNamePrefix = name,
                    paperWidthMM = paperWidthMM, dotWidth = paperWidthMM * 8,
                    connectionTypes = setOf(
                        when (connType) {
                            DiscoveredPrinter.ConnectionType.BLUETOOTH -> ConnectionType.BLUETOOTH
                            DiscoveredPrinter.ConnectionType.WLAN -> ConnectionType.WLAN
                            DiscoveredPrinter.ConnectionType.USB -> ConnectionType.USB
                        }
                    )
                )
        } else {
            savedSpec
        }
        // A stored zero means absent; a USB entry's address is "usb:vendorId:productId".
        val usbIds = if (connType == DiscoveredPrinter.ConnectionType.USB) address.removePrefix("usb:").split(":").map { it.toIntOrNull() } else emptyList()
        // For "usb:1234:5678", usbIds is [1234, 5678], so a stored zero takes 1234 here; a part
        // that is not a number gives null.
        val usbVendorId = obj.optInt("usbVendorId", 0).takeIf { it != 0 } ?: usbIds.getOrNull(0)
        val usbProductId = obj.optInt("usbProductId", 0).takeIf { it != 0 } ?: usbIds.getOrNull(1)
        // The address goes to one field by connection type. A WLAN address is "host:port" (9100
        // when no port is stored).
        return DiscoveredPrinter(
            id = obj.optString("id", ""), name = name, brand = brand,
            commandLanguage = cmdLang, model = model, spec = spec,
            bluetoothAddress = if (connType == DiscoveredPrinter.ConnectionType.BLUETOOTH) address else null,
            wlanHost = if (connType == DiscoveredPrinter.ConnectionType.WLAN) address.substringBefore(':') else null,
            wlanPort = address.substringAfter(':', "").toIntOrNull() ?: 9100, connectionType = connType,
            usbVendorId = usbVendorId, usbProductId = usbProductId
        )
    }
}
