package com.talvitra.service.nfc

import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable

import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType.BLUETOOTH
import com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType.USB
import com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType.WLAN
import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.PrinterBrand
import com.talvitra.service.model.PrinterModel

import timber.log.Timber

object NfcPrinterHelper {

    private const val SCHEME = "mps"

    data class NfcPrinterData(
        val connectionType: com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType,
        val address: String,
        val name: String,
        val brand: PrinterBrand = PrinterBrand.GENERIC,
        val model: PrinterModel? = null,
        val commandLanguage: CommandLanguage = CommandLanguage.ESCPOS,
    )

    fun parseNfcTag(tag: Tag): NfcPrinterData? {
        return try {
            // A tag without NDEF support yields null; the finally block below closes the
            // connection on every path, including the early return for an empty tag.
            val ndef = Ndef.get(tag) ?: return null
            ndef.connect()
            try {
                val ndefMessage = ndef.ndefMessage ?: return null
                parseNdefMessage(ndefMessage)
            } finally {
                ndef.close()
            }
        } catch (e: Exception) {
            Timber.w(e, "NFC tag okuma hatası")
            null
        }
    }

    fun toDiscoveredPrinter(data: NfcPrinterData): DiscoveredPrinter {
        return when (data.connectionType) {
            BLUETOOTH -> DiscoveredPrinter(
                id = "bt:${data.address}",
                name = data.name,
                brand = data.brand,
                model = data.model,
                commandLanguage = data.commandLanguage,
                bluetoothAddress = data.address,
                connectionType = BLUETOOTH
            )
            WLAN -> {
                // The address is split on colons, e.g. "h:9101" gives host "h" and port 9101,
                // while "h" alone or a non-numeric port falls back to 9100; anything after a
                // second colon is dropped.
                val (ip, port) = data.address.split(":").let { it[0] to (it.getOrNull(1)?.toIntOrNull() ?: 9100) }
                DiscoveredPrinter(
                    id = "wlan:$ip:$port",
                    name = data.name,
                    brand = data.brand,
                    model = data.model,
                    commandLanguage = data.commandLanguage,
                    wlanHost = ip,
                    wlanPort = port,
                    connectionType = WLAN
                )
            }
            USB -> {
                // The USB address is read as decimal vendorId:productId, e.g. "1234:56"; a missing
                // or non-numeric part becomes null, while the id keeps the full address.
                val parts = data.address.split(":")
                DiscoveredPrinter(
                    id = "usb:${data.address}",
                    name = data.name,
                    brand = data.brand,
                    model = data.model,
                    commandLanguage = data.commandLanguage,
                    usbVendorId = parts.getOrNull(0)?.toIntOrNull(),
                    usbProductId = parts.getOrNull(1)?.toIntOrNull(),
                    connectionType = USB
                )
            }
        }
    }

    fun writeNfcTag(tag: Tag, data: NfcPrinterData): Boolean {
        return try {
            val ndefMessage = createNdefMessage(data)
            val ndef = Ndef.get(tag)
            if (ndef != null) {
                ndef.connect()
                try {
                    // Returning here still runs the finally block, so the tag is closed.
                    if (!ndef.isWritable) {
                        Timber.w("NFC tag yazılabilir değil")
                        return false
                    }
                    // The message is checked against the tag's capacity before writing.
                    if (ndef.maxSize < ndefMessage.toByteArray().size) {
                        Timber.w("NFC tag kapasitesi yetersiz: ${ndef.maxSize} < ${ndefMessage.toByteArray().size}")
                        return false
                    }
                    ndef.writeNdefMessage(ndefMessage)
                    true
                } finally {
                    ndef.close()
                }
            } else {
                // NDEF formatlanmamışsa formatla
                val formatable = NdefFormatable.get(tag) ?: return false
                formatable.connect()
                try {
                    // format writes the message while formatting, so no separate write follows.
                    formatable.format(ndefMessage)
                    true
                } finally {
                    formatable.close()
                }
            }
        } catch (e: Exception) {
            // Covers connect, I/O and format errors from either branch.
            Timber.e(e, "NFC tag yazma hatası")
            false
        }
    }

    private fun createNdefMessage(data: NfcPrinterData): NdefMessage {
        val typePrefix = when (data.connectionType) {
            BLUETOOTH -> "bt"
            WLAN -> "wlan"
            USB -> "usb"
        }
        val uri = buildString {
            append("$SCHEME://")
            append(typePrefix)
            append(":")
            append(data.address)
            append("/")
            append(Uri.encode(data.name))
            append("?brand=${data.brand.name}")
            append("&lang=${data.commandLanguage.name}")
            // The model parameter is added only when a model is set.
            append(data.model?.let { "&model=${Uri.encode(it.deviceName)}" } ?: "")
        }
        return NdefMessage(arrayOf(NdefRecord.createUri(uri)))
    }

    private fun parseNdefMessage(message: NdefMessage): NfcPrinterData? {
        // The first URI record ends the scan even if parseUri rejects it, whereas a text record
        // with another scheme is skipped and the scan continues.
        for (record in message.records) {
            if (record.tnf == NdefRecord.TNF_WELL_KNOWN &&
                record.type.contentEquals(NdefRecord.RTD_URI)
            ) {
                val uri = record.toUri() ?: continue
                return parseUri(uri)
            } else if (record.tnf == NdefRecord.TNF_WELL_KNOWN &&
                record.type.contentEquals(NdefRecord.RTD_TEXT)
            ) {
                val payload = record.payload
                // In a text record the low six bits of the status byte give the language code
                // length, e.g. 0x02 with "en" puts the text at index 3; the text is always decoded
                // as UTF-8.
                val langCodeLen = payload[0].toInt() and 0x3F
                val text = String(payload, langCodeLen + 1, payload.size - langCodeLen - 1, Charsets.UTF_8)
                val uri = Uri.parse(text)
                if (uri.scheme == SCHEME) {
                    return parseUri(uri)
                }
            }
        }
        return null
    }

    private fun parseUri(uri: Uri): NfcPrinterData? {
        // Also guards URI records, which are passed in without a scheme check.
        if (uri.scheme != SCHEME) return null

        val authority = uri.authority ?: return null
        val connectionType = when {
            authority.startsWith("bt:") -> com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType.BLUETOOTH
            authority.startsWith("wlan:") -> com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType.WLAN
            authority.startsWith("usb:") -> com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType.USB
            else -> return null
        }
        // Everything after the prefix is kept, e.g. "wlan:h:9101" gives "h:9101".
        val addressPart = authority.substringAfter(
            when (connectionType) {
                BLUETOOTH -> "bt:"
                WLAN -> "wlan:"
                USB -> "usb:"
            }
        )

        // getPath returns the decoded path, so "%20" becomes a space again; an empty name becomes
        // "Unknown Printer".
        val name = uri.path?.trimStart('/')?.takeIf { it.isNotEmpty() } ?: "Unknown Printer"

        val brandName = uri.getQueryParameter("brand")
        // An unknown brand name falls back to GENERIC instead of throwing.
        val brand = brandName?.let { try { PrinterBrand.valueOf(it) } catch (e: Exception) { null } }
            ?: PrinterBrand.GENERIC

        val modelName = uri.getQueryParameter("model")
        val model = modelName?.let { PrinterModel.fromDeviceName(it) }

        val langName = uri.getQueryParameter("lang")
        // A missing or unknown language falls back to the first language the brand supports.
        val lang = langName?.let { try { CommandLanguage.valueOf(it) } catch (e: Exception) { null } }
            ?: brand.supportedLanguages().first()

        return NfcPrinterData(connectionType, addressPart, name, brand, model, lang)
    }
}
