/*
 * Finds network printers and emits them through a channelFlow, using two searches that run at the
 * same time. One search browses three NSD service types and resolves each found service in turn
 * through a shared queue. The other probes TCP ports on hosts 1–254 that share the device's first
 * three IPv4 octets. Both searches record a string key in one synchronized set, so a printer seen
 * twice is emitted once. Each hit becomes a DiscoveredPrinter whose brand, model and command
 * language come from the service name or from model queries sent to the host. Cancelling
 * collection stops the NSD listeners.
 */
package com.talvitra.service.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.PrinterBrand
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.model.PrinterRegistry
import com.talvitra.service.util.LicenseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import timber.log.Timber
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket

/**
 * The NSD manager and the resolve queue belong to the instance, so every flow started on one
 * instance shares the same queue.
 */
class WLANDiscovery(private val context: Context) {

    companion object {
        /**
         * Each type gets its own listener, so a printer advertising several types may resolve more
         * than once but is emitted once if host and port match.
         */
        private val PRINTER_SERVICE_TYPES = listOf(
            "_pdl-datastream._tcp.",
            "_printer._tcp.",
            "_ipp._tcp."
        )

        /**
         * When this port is open the host is treated as SII and its HTTP pages are queried for a
         * model.
         */
        private const val PORT_SII = 26100
        private const val PORT_RAW = 9100
        /**
         * Used as connect timeout and, in queryPrinterModel, as read timeout too; a host with
         * neither port open costs up to 1.6 s because both probes run one after the other.
         */
        private const val PROBE_TIMEOUT_MS = 800

        /**
         * With 50 permits, the 254 addresses need at least six rounds of probes when every host
         * times out.
         */
        private const val SCAN_CONCURRENCY = 50

        // GS I 1 model sorgusu zaman aşımı
        private const val MODEL_QUERY_TIMEOUT_MS = 800

        /**
         * Group 1 takes a name shaped like AB-12C that follows a printer_model attribute and the
         * tag's closing '>', with an optional quote on each side.
         */
        private val MODEL_REGEX = Regex("printer_model[^>]*>['\"]?([A-Za-z]+-[A-Za-z0-9]+)['\"]?")
        private const val HTTP_TIMEOUT_MS = 8000
        /**
         * Tried in order; the root page is fetched only when the first page yields no name.
         */
        private val HTTP_PAGES = listOf("/wireless.htm", "/")
        /**
         * Longer device names come first in the alternation, so when one name is a prefix of
         * another, such as X-1 and X-10, the longer one matches.
         */
        private val MODEL_NAME_REGEX = PrinterModel.entries
            .sortedByDescending { it.deviceName.length }
            .map { Regex.escape(it.deviceName) }
            .joinToString("|")
            .toRegex()
    }

    /**
     * Lazy, so the system service is not looked up when the licence check ends the flow early.
     */
    private val nsdManager: NsdManager by lazy {
        context.getSystemService(Context.NSD_SERVICE) as NsdManager
    }

    /**
     * FIFO of services waiting to resolve, each paired with its flow's callback; synchronizing on
     * this deque also guards resolveActive.
     */
    private val pendingResolves = ArrayDeque<Pair<NsdServiceInfo, (NsdServiceInfo) -> Unit>>()
    /**
     * True while a resolve chain is running; only resolveNext clears it, and only when it finds
     * the queue empty.
     */
    private var resolveActive = false

    /**
     * The flow does not finish after the scan, because awaitClose suspends until the collector
     * cancels.
     */
    fun discoverFlow(): Flow<DiscoveredPrinter> = channelFlow {
        // BT planında WLAN keşfi kapalı
        if (!LicenseManager.isWlanEnabled(context)) {
            Timber.i("WLANDiscovery: devre dışı (BT planı)")
            // Closing the channel ends collection without emitting anything.
            close()
            return@channelFlow
        }
        // Written from NSD callbacks and from IO coroutines, so every access is synchronized on
        // the set.
        val seenIps = mutableSetOf<String>()
        // Kept so that awaitClose can stop each registered listener.
        val discoveryListeners = mutableListOf<NsdManager.DiscoveryListener>()

        // ── NSD (mDNS / Bonjour) tabanlı keşif ───────────────────────────────
        for (serviceType in PRINTER_SERVICE_TYPES) {
            val listener = buildDiscoveryListener(serviceType) { serviceInfo ->
                val key = "wlan:${serviceInfo.host.toString().trimStart('/')}:${serviceInfo.port}"
                // add returns false for a known key, so a re-announced service or one found under
                // a second type is dropped. The key matches the subnet scan's key only when the
                // port is 9100.
                if (synchronized(seenIps) { seenIps.add(key) }) {
                    val printer = serviceInfo.run {
                        val rawName = serviceName.removeSuffix(".local").ifBlank { "Printer" }
                        // Model eşleşmesi için parantez/köşeli parantez içeriğini de dene
                        val candidateNames = buildList {
                            add(rawName)
                            // Example: 'Office (AB-12)' gives the candidates 'Office (AB-12)' and
                            // 'AB-12'; the pattern also accepts mixed pairs such as '(x]'.
                            Regex("[\\(\\[][^\\)\\]]+[\\)\\]]").findAll(rawName).forEach { add(it.value.trim('(', ')', '[', ']')) }
                        }
                        // The full name is tried before any bracketed part, and the first
                        // candidate that maps to a model wins.
                        val model   = candidateNames.firstNotNullOfOrNull { PrinterModel.fromDeviceName(it) }
                        // Both branches derive the brand from the full name and fall back to
                        // GENERIC.
                        val brand   = when {
                            model != null -> PrinterBrand.fromDeviceName(rawName) ?: PrinterBrand.GENERIC
                            else          -> PrinterBrand.fromDeviceName(rawName) ?: PrinterBrand.GENERIC
                        }
                        // MP_A40 is the only model given MPA_SDK; every other case takes the
                        // brand's first supported language.
                        val lang    = when {
                            model != null -> when (model) {
                                PrinterModel.MP_A40 -> CommandLanguage.MPA_SDK
                                else -> brand.supportedLanguages().first()
                            }
                            else -> brand.supportedLanguages().first()
                        }
                        Timber.d("NSD yazıcı çözümlendi: $rawName → brand=$brand model=$model lang=$lang")
                        // A resolved port of zero or less falls back to 9100. The spec is looked
                        // up by the full name, not by the matched model.
                        DiscoveredPrinter(
                            id              = "wlan:${host}:${port}",
                            name            = rawName,
                            brand           = brand,
                            commandLanguage = lang,
                            model           = model,
                            spec            = PrinterRegistry.fromDeviceName(rawName),
                            wlanHost        = host.toString().trimStart('/'),
                            wlanPort        = if (port > 0) port else 9100,
                            connectionType  = DiscoveredPrinter.ConnectionType.WLAN
                        )
                    }
                    // trySend never suspends inside the NSD callback; when the channel is closed
                    // or full, it fails and the printer is not delivered.
                    trySend(printer)
                    Timber.d("WLAN yazıcı keşfedildi (NSD): ${printer.name} @ ${printer.wlanHost}")
                }
            }
            // The listener is added before the start call, so awaitClose also tries to stop one
            // whose start threw; that stop's exception is logged.
            discoveryListeners.add(listener)
            try {
                // Found services come back on the listener and are then queued through
                // enqueueResolve.
                nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
                Timber.d("NSD keşfi başlatıldı: $serviceType")
            } catch (e: Exception) {
                Timber.e(e, "NSD keşfi başlatılamadı: $serviceType")
            }
        }

        // ── Subnet port taraması ─────────────────────────────────────────────
        launch(Dispatchers.IO) {
            // With no local IPv4 address the scan is skipped, while NSD keeps running.
            val localIp = getLocalIpAddress() ?: return@launch
            val subnet = localIp.substringBeforeLast('.')
            Timber.d("Subnet tarama başlıyor: $subnet.1–254")
            // Without the permits, async would start all 254 blocking probes at once.
            val semaphore = Semaphore(SCAN_CONCURRENCY)
            // coroutineScope holds the completion log until every probe has returned.
            coroutineScope {
                (1..254).map { host ->
                    async(Dispatchers.IO) {
                        semaphore.withPermit {
                            val ip = "$subnet.$host"
                            // The device's own address is skipped.
                            if (ip != localIp) {
                                // send suspends while the buffer is full, and the permit stays
                                // held until the collector catches up.
                                probePrinter(ip, seenIps)?.let { send(it) }
                            }
                        }
                    }
                }.awaitAll()
            }
            Timber.d("Subnet tarama tamamlandı")
        }

        // Each listener is stopped on its own, so one failing stop does not keep the rest running.
        awaitClose {
            discoveryListeners.forEach { listener ->
                try {
                    nsdManager.stopServiceDiscovery(listener)
                } catch (e: Exception) {
                    Timber.e(e, "NSD keşfi durdurulamadı")
                }
            }
        }
    }

    // ── Port probe ────────────────────────────────────────────────────────────

    private fun probePrinter(ip: String, seenIps: MutableSet<String>): DiscoveredPrinter? {
        // Both ports are probed even when the first one is open, because the 26100 result decides
        // the brand.
        val port9100  = probePort(ip, PORT_RAW)
        val port26100 = probePort(ip, PORT_SII)
        if (!port9100 && !port26100) return null

        // The key and the returned printer use 9100 even when only 26100 answered.
        val key = "wlan:$ip:$PORT_RAW"
        // This return leaves probePrinter, skipping a host that NSD already recorded on port 9100.
        synchronized(seenIps) { if (!seenIps.add(key)) return null }

        // Marka tespiti: 26100 açıksa SII
        var brand = PrinterBrand.GENERIC
        var rawModel: String? = null

        // The HTTP lookup uses port 80 and HTTP_TIMEOUT_MS, so a slow SII host can hold its permit
        // for several seconds per page.
        if (port26100) {
            brand = PrinterBrand.SII
            rawModel = queryPrinterModelHttp(ip)
            Timber.d("SII HTTP model sorgusu ($ip): $rawModel")
        }

        // SII HTTP başarısız olduysa GS I 1 sorgusu ile dene
        if (rawModel == null) {
            // This is the only model source for GENERIC hosts, and the fallback for SII hosts
            // whose pages named nothing.
            rawModel = queryPrinterModel(ip, PORT_RAW)
        }

        // rawModel can be any printable reply; model stays null unless fromDeviceName recognises
        // it.
        val model = rawModel?.let { PrinterModel.fromDeviceName(it) }
        // model tespit edildi ama marka henüz belirlenmedi → markayı model adından bul
        if (model != null && brand == PrinterBrand.GENERIC) brand = PrinterBrand.fromDeviceName(rawModel!!) ?: PrinterBrand.GENERIC
        val displayName = rawModel ?: if (brand != PrinterBrand.GENERIC) "${brand.displayName} @ $ip" else "Printer @ $ip"
        // MP_A40 için SDK dilini kullan
        val lang = when {
            // Same language choice as in the NSD path.
            model != null -> when (model) {
                PrinterModel.MP_A40 -> CommandLanguage.MPA_SDK
                else -> brand.supportedLanguages().first()
            }
            else -> brand.supportedLanguages().first()
        }
        Timber.d("Subnet tarama: yazıcı bulundu $ip:$PORT_RAW model=$rawModel brand=$brand siiPort=$port26100")

        // The spec is looked up from displayName, which may be a raw reply or the '... @ ip' form.
        return DiscoveredPrinter(
            id               = key,
            name             = displayName,
            brand            = brand,
            commandLanguage  = lang,
            model            = model,
            spec             = PrinterRegistry.fromDeviceName(displayName),
            wlanHost         = ip,
            wlanPort         = PORT_RAW,
            connectionType   = DiscoveredPrinter.ConnectionType.WLAN
        )
    }

    /**
     * A refused, unreachable or timed-out connect all count as closed; `use` closes the socket
     * after a successful connect.
     */
    private fun probePort(ip: String, port: Int): Boolean {
        return try {
            Socket().use { s ->
                s.connect(InetSocketAddress(ip, port), PROBE_TIMEOUT_MS)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Verilen porta ESC/POS `GS I 1` (0x1D 0x49 0x01) model sorgusu gönderir.
     * Yanıt yoksa veya yazdırılabilir karakter içermiyorsa null döner.
     */
    private fun queryPrinterModel(ip: String, port: Int): String? {
        return try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(ip, port), PROBE_TIMEOUT_MS)
                // Without a read timeout, a device that accepts the command but never answers
                // would block the probe; with it, the timeout exception is caught below and gives
                // null.
                socket.soTimeout = PROBE_TIMEOUT_MS
                socket.getOutputStream().write(byteArrayOf(0x1D, 0x49, 0x01))
                socket.getOutputStream().flush()
                val buf = ByteArray(256)
                // A single read of at most 256 bytes, so a reply split across packets is seen only
                // in part.
                val n = socket.getInputStream().read(buf)
                if (n > 0) {
                    // Non-printable bytes are removed, not replaced, so the text around them joins
                    // up; for example, 0x01 'A' 'B' 0x00 gives "AB".
                    val bytes = buf.copyOf(n)
                    // Yalnızca ASCII yazdırılabilir karakterleri al (32–126)
                    val ascii = bytes
                        .filter { it >= 0x20 && it <= 0x7E }
                        .toByteArray()
                        .let { String(it, Charsets.US_ASCII).trim() }
                    Timber.d("GS I 1 cevabı ($ip): raw=${bytes.joinToString { "0x%02X".format(it) }}, ascii=$ascii")
                    // A reply made only of control bytes or spaces gives null.
                    ascii.ifEmpty { null }
                } else null
            }
        } catch (e: Exception) {
            Timber.d("Model sorgusu başarısız ($ip): ${e.message}")
            null
        }
    }

    /**
     * SII yazıcılarında HTTP üzerinden model sorgusu.
     * Bilinen sayfalarda 'printer_model' alanını veya tam model adını arar.
     */
    private fun queryPrinterModelHttp(ip: String): String? {
        // Pages are requested one after another, stopping at the first that yields a name.
        return HTTP_PAGES.firstNotNullOfOrNull { path -> queryHttpPage(ip, path) }
    }

    private fun queryHttpPage(ip: String, path: String): String? {
        return try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(ip, 80), HTTP_TIMEOUT_MS)
                socket.soTimeout = HTTP_TIMEOUT_MS
                // Under HTTP/1.0 with Connection: close, the server ends the stream after the
                // body, and the loop then stops on -1.
                val request = "GET $path HTTP/1.0\r\nHost: $ip\r\nConnection: close\r\n\r\n"
                socket.getOutputStream().write(request.toByteArray(Charsets.US_ASCII))
                socket.getOutputStream().flush()

                val buf = ByteArray(4096)
                val responseBuilder = StringBuilder()
                var total = 0
                // The limit is checked before each read, so total can reach 29,999 + 4,096 =
                // 34,095 bytes.
                while (total < 30_000) {
                    val n = socket.getInputStream().read(buf)
                    if (n == -1) break
                    // ISO-8859-1 turns each byte into one char, so a multi-byte sequence split
                    // between reads never causes a decoding error.
                    responseBuilder.append(String(buf, 0, n, Charsets.ISO_8859_1))
                    total += n
                    // printer_model alanı bulunursa erken çık
                    MODEL_REGEX.find(responseBuilder)?.groupValues?.get(1)?.let { model ->
                        Timber.d("HTTP model bulundu ($ip$path): $model (${total} byte)")
                        // The whole accumulated text is searched after each read, so a match
                        // spanning two reads is still found; the return exits queryHttpPage and
                        // `use` closes the socket.
                        return model
                    }
                    // Tam model adı içeren başlık veya HTML metni erken bulunursa çık
                    MODEL_NAME_REGEX.find(responseBuilder)?.value?.let { name ->
                        Timber.d("HTTP model adı bulundu ($ip$path): $name (${total} byte)")
                        // This is checked only after the printer_model pattern fails on the same
                        // text, so a bare name in an early read wins over a field that arrives
                        // later.
                        return name
                    }
                }
                Timber.d("HTTP model bulunamadı ($ip$path): ${total} byte okundu")
                // Null lets queryPrinterModelHttp move to the next page.
                null
            }
        } catch (e: Exception) {
            Timber.d("HTTP sorgusu başarısız ($ip$path): ${e.message}")
            // Connect, timeout and read errors all give null, so the next page is tried as well.
            null
        }
    }

    /**
     * Aktif ağdaki yerel IPv4 adresini döner (örn. "192.168.1.100").
     * ConnectivityManager, olmazsa NetworkInterface ile denenir.
     */
    private fun getLocalIpAddress(): String? {
        // Yöntem 1: ConnectivityManager
        try {
            // `as?` gives null instead of throwing when the service has another type.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val network = cm?.activeNetwork
            val linkProps = if (cm != null && network != null) cm.getLinkProperties(network) else null
            // The first IPv4 address on the active network is returned, a loopback one included.
            // The return exits getLocalIpAddress, not just the loop.
            linkProps?.linkAddresses?.forEach { addr ->
                val inet = addr.address
                if (inet is Inet4Address) return inet.hostAddress
            }
        } catch (e: Exception) {
            Timber.w(e, "ConnectivityManager ile IP alınamadı")
        }
        // Yöntem 2: NetworkInterface (yalnızca wlan* ve eth* arayüzleri)
        try {
            // Reached when the first method finds no IPv4 address or throws.
            NetworkInterface.getNetworkInterfaces()?.toList()?.forEach { iface ->
                if (iface.name.startsWith("wlan") || iface.name.startsWith("eth")) {
                    // Interfaces are checked in the order returned; the first non-loopback IPv4
                    // address on a wlan or eth interface wins.
                    iface.inetAddresses.toList().forEach { inet ->
                        if (inet is Inet4Address && !inet.isLoopbackAddress) return inet.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            Timber.w(e, "NetworkInterface ile IP alınamadı")
        }
        return null
    }

    /**
     * Aktif ağdaki gateway (router) IPv4 adresini döner (örn. "192.168.1.1").
     */
    private fun getGatewayAddress(): String? {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val network = cm?.activeNetwork
            val linkProps = if (cm != null && network != null) cm.getLinkProperties(network) else null
            val routes = linkProps?.routes
            if (routes != null) {
                for (route in routes) {
                    val gw = route.gateway
                    if (gw is java.net.Inet4Address && !gw.isAnyLocalAddress) {
                        return gw.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            Timber.w(e, "Gateway adresi alınamadı")
        }
        return null
    }

    // ── NSD yardımcıları ──────────────────────────────────────────────────────

    private fun buildDiscoveryListener(
        serviceType: String,
        onFound: (NsdServiceInfo) -> Unit
    ) = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(regType: String) {
            Timber.d("NSD keşfi aktif: $regType")
        }

        override fun onServiceFound(serviceInfo: NsdServiceInfo) {
            Timber.d("NSD servis bulundu: ${serviceInfo.serviceName}")
            // Resolves run one at a time; the next one starts when the current one finishes.
            enqueueResolve(serviceInfo, onFound)
        }

        // A lost service is only logged; a printer already emitted stays emitted and its key stays
        // in the seen set.
        override fun onServiceLost(serviceInfo: NsdServiceInfo) {
            Timber.d("NSD servis kayboldu: ${serviceInfo.serviceName}")
        }

        override fun onDiscoveryStopped(serviceType: String) {
            Timber.d("NSD keşfi durdu: $serviceType")
        }

        // A start failure is only logged; the listener stays in the list that awaitClose stops.
        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Timber.e("NSD başlatma hatası [$serviceType]: $errorCode")
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            Timber.e("NSD durdurma hatası [$serviceType]: $errorCode")
        }
    }

    /**
     * Every service is queued, but only the caller that switches resolveActive from false starts a
     * chain, so this path keeps at most one resolveService call outstanding.
     */
    private fun enqueueResolve(info: NsdServiceInfo, onFound: (NsdServiceInfo) -> Unit) {
        synchronized(pendingResolves) {
            pendingResolves.addLast(info to onFound)
            if (resolveActive) return
            resolveActive = true
        }
        // Called outside the lock, so the NSD call never runs while the lock is held.
        resolveNext()
    }

    private fun resolveNext() {
        val next = synchronized(pendingResolves) {
            // The empty check and the flag reset share one lock, so a concurrent enqueue either
            // finds the flag still set and its item is taken here, or finds it cleared and starts
            // a new chain.
            pendingResolves.removeFirstOrNull().also { if (it == null) resolveActive = false }
        } ?: return
        try {
            nsdManager.resolveService(next.first, buildResolveListener(next.second))
        } catch (e: Exception) {
            Timber.e(e, "NSD resolve başlatılamadı: ${next.first.serviceName}")
            // A failed start moves straight to the next queued service; each failure in a row adds
            // one level of recursion.
            resolveNext()
        }
    }

    private fun buildResolveListener(onFound: (NsdServiceInfo) -> Unit) =
        object : NsdManager.ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                Timber.e("NSD resolve hatası [${serviceInfo.serviceName}]: $errorCode")
                // Failures continue the chain, so one bad service does not stall the queue.
                resolveNext()
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                // onFound runs on the NSD callback thread before the next resolve starts.
                onFound(serviceInfo)
                resolveNext()
            }
        }
}
