/*
 * Keeps the user's saved printers and the default printer id, stored as JSON in private
 * SharedPreferences, and drives an add-printer wizard that moves through WizardStep values inside
 * one WizardState StateFlow. Wizard actions replace the state with updated copies. savePrinter
 * turns the wizard's selections into a SavedPrinter, replaces any entry with the same id, persists
 * and resets the wizard. addPrinterFromNfc builds an entry straight from a scanned device.
 * Discovery runs in viewModelScope as a single scanJob. Test prints run on the IO dispatcher and
 * report into their own flows. Each change to the saved list or default id is followed by
 * persist(), which writes both keys together.
 */
package com.talvitra.service.ui.screens

import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvitra.service.discovery.BluetoothDiscovery
import com.talvitra.service.discovery.DiscoveredPrinter
import com.talvitra.service.discovery.USBBroadcastReceiver
import com.talvitra.service.discovery.WLANDiscovery
import com.talvitra.service.model.CommandLanguage
import com.talvitra.service.model.PrinterBrand
import com.talvitra.service.model.PrinterModel
import com.talvitra.service.model.PrinterRegistry
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class PrintersViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One preferences file holds two keys, named in the companion object: the printer list as a
     * JSON array string and the default printer id.
     */
    private val prefs: SharedPreferences =
        application.getSharedPreferences("saved_printers", Context.MODE_PRIVATE)

    // Kayıtlı yazıcılar (SharedPreferences'dan)
    internal val _savedPrinters = MutableStateFlow<List<SavedPrinter>>(emptyList())
    val savedPrinters: StateFlow<List<SavedPrinter>> = _savedPrinters.asStateFlow()

    // Varsayılan yazıcı ID'si
    private val _defaultPrinterId = MutableStateFlow<String?>(null)
    /**
     * null means there is no default. Saving a printer by either path makes it the default only
     * while this is still null, and deletePrinter moves it when the default is removed.
     */
    val defaultPrinterId: StateFlow<String?> = _defaultPrinterId.asStateFlow()

    // Wizard durumu
    internal val _wizard = MutableStateFlow(WizardState())
    val wizard: StateFlow<WizardState> = _wizard.asStateFlow()

    // Discovery servisleri
    internal val btDiscovery = BluetoothDiscovery(application)
    internal val wlanDiscovery = WLANDiscovery(application)

    // ---------- Kayıtlı Yazıcı Data Model ----------

    data class SavedPrinter(
        val id: String,
        val name: String,
        val address: String,           // MAC, IP veya usb:vendor:product
        val connectionType: DiscoveredPrinter.ConnectionType,
        val brand: PrinterBrand,
        val commandLanguage: CommandLanguage,
        val paperWidthMM: Int,        // mm cinsinden kağıt genişliği
        val specId: String?,
        val modelName: String? = null // model adı
    )

    /**
     * startDiscovery cancels the previous job before replacing it, and closeWizard cancels it too,
     * so this field tracks the one scan started last.
     */
    private var scanJob: Job? = null

    // ---------- Wizard Step Enum ----------

    enum class WizardStep {
        CLOSED,        // wizard kapalı
        CONNECTION_TYPE, // bağlantı türü seçimi
        DISCOVERY,     // cihaz tarama
        CONFIGURE      // marka, dil, test baskısı
    }

    // ---------- Wizard State ----------

    data class WizardState(
        val step: WizardStep = WizardStep.CLOSED,
        val connectionType: DiscoveredPrinter.ConnectionType? = null,
        val discoveredPrinters: List<DiscoveredPrinter> = emptyList(),
        val isScanning: Boolean = false,
        val manualIp: String = "",
        val manualPort: String = "9100",
        val selectedPrinter: DiscoveredPrinter? = null,
        val selectedBrand: PrinterBrand = PrinterBrand.GENERIC,
        val selectedLanguage: CommandLanguage = CommandLanguage.ESCPOS,
        val selectedModel: PrinterModel? = null,
        val selectedPaperWidth: Int = 80,
        val isTestPrinting: Boolean = false,
        val testResult: String? = null
    )

    // ---------- Init ----------

    init {
        /**
         * Runs inside the constructor, before any collector can subscribe, so the first value a UI
         * sees already holds the stored printers.
         */
        loadSavedPrinters()
    }

    // ---------- Public Actions ----------

    /** Yeni yazıcı ekleme wizard'ını aç */
    fun openWizard() {
        // Builds a fresh state instead of copying the old one, so selections and test results from
        // an earlier run are dropped.
        _wizard.update { WizardState(step = WizardStep.CONNECTION_TYPE) }
    }

    /** Wizard'ı kapat */
    fun closeWizard() {
        // Stops any running scan before the state is reset to CLOSED.
        scanJob?.cancel()
        _wizard.update { WizardState() }   // tamamen sıfırla
    }

    /** Bağlantı türü seç → DISCOVERY adımına geç */
    fun selectConnectionType(type: DiscoveredPrinter.ConnectionType) {
        // The step and connection type are set before discovery starts, so startDiscovery's copy
        // keeps DISCOVERY.
        _wizard.update { it.copy(step = WizardStep.DISCOVERY, connectionType = type) }
        startDiscovery(type)
    }

    /** WLAN manuel IP güncelle */
    fun updateManualIp(ip: String) {
        // The raw text is kept as typed. It is trimmed and parsed only in connectManual.
        _wizard.update { it.copy(manualIp = ip) }
    }

    /** WLAN manuel port güncelle */
    fun updateManualPort(port: String) {
        _wizard.update { it.copy(manualPort = port) }
    }

    /** Discovered printer seç → CONFIGURE adımına geç */
    fun selectDiscoveredPrinter(printer: DiscoveredPrinter) {
        // The language comes from the first entry of the brand's supportedLanguages(), not from
        // the printer's own commandLanguage. first() throws if that list is empty.
        val detectedBrand = printer.brand
        val defaultLang = detectedBrand.supportedLanguages().first()
        _wizard.update {
            // Paper width falls back from spec to model to 80. For example, a printer with no spec
            // and a 58 mm model gets 58.
            it.copy(
                step = WizardStep.CONFIGURE,
                selectedPrinter = printer,
                selectedBrand = detectedBrand,
                selectedLanguage = defaultLang,
                selectedModel = printer.model,
                selectedPaperWidth = printer.spec?.paperWidthMM
                    ?: printer.model?.paperWidthMM
                    ?: 80
            )
        }
    }

    /** Manuel IP ile bağlan → CONFIGURE adımına geç */
    fun connectManual() {
        val state = _wizard.value
        val ip = state.manualIp.trim()
        // A non-numeric or empty port, such as "abc" or "", becomes 9100. A blank IP returns with
        // the wizard unchanged.
        val port = state.manualPort.trim().toIntOrNull() ?: 9100
        if (ip.isBlank()) return

        // The id "wlan:<ip>:<port>" is derived only from the address. Saving the same IP and port
        // again therefore replaces the earlier entry in savePrinter.
        val fakePrinter = DiscoveredPrinter(
            id = "wlan:$ip:$port",
            name = ip,
            brand = PrinterBrand.GENERIC,
            commandLanguage = CommandLanguage.ESCPOS,
            model = null,
            spec = null,
            bluetoothAddress = null,
            wlanHost = ip,
            wlanPort = port,
            connectionType = DiscoveredPrinter.ConnectionType.WLAN
        )
        // Going through the discovered-printer path gives manual entries the same CONFIGURE
        // defaults. The GENERIC brand picks the language, and with no spec or model the width
        // becomes 80.
        selectDiscoveredPrinter(fakePrinter)
    }

    /** Model seç + paper width güncelle */
    fun updateModel(model: PrinterModel?) {
        _wizard.update {
            // MP_A40 forces MPA_SDK. A model without siiSdkSupported turns a selected SII_SDK into
            // ESCPOS. A null model keeps the current language.
            val newLang = when {
                model == PrinterModel.MP_A40 -> CommandLanguage.MPA_SDK
                model != null && !model.siiSdkSupported && it.selectedLanguage == CommandLanguage.SII_SDK -> CommandLanguage.ESCPOS
                else -> it.selectedLanguage
            }
            // A null model also keeps the current paper width, so clearing the model does not
            // reset the width.
            it.copy(
                selectedModel = model,
                selectedLanguage = newLang,
                selectedPaperWidth = model?.paperWidthMM ?: it.selectedPaperWidth
            )
        }
    }

    /** Kağıt genişliğini güncelle (wizard) */
    fun updatePaperWidth(mm: Int) {
        _wizard.update { it.copy(selectedPaperWidth = mm) }
    }

    /** Kayıtlı yazıcının kağıt genişliğini kalıcı olarak güncelle */
    fun updateSavedPrinterWidth(id: String, mm: Int) {
        // Only the entry whose id matches changes. An unknown id leaves the list as it was, but
        // persist() still rewrites the preferences.
        _savedPrinters.update { printers ->
            printers.map { if (it.id == id) it.copy(paperWidthMM = mm) else it }
        }
        persist()
    }


    /** Marka değiştir → dil sıfırla */
    fun updateBrand(brand: PrinterBrand) {
        // Changing the brand resets the language to that brand's first supported one. It clears
        // the model unless the brand is SII, so a model choice survives only for SII.
        _wizard.update {
            val newLang = brand.supportedLanguages().first()
            it.copy(
                selectedBrand = brand,
                selectedLanguage = newLang,
                selectedModel = if (brand == PrinterBrand.SII) it.selectedModel else null
            )
        }
    }

    /** Komut dili değiştir */
    fun updateLanguage(lang: CommandLanguage) {
        // The language is stored as given and is not checked against the selected brand's
        // supported languages.
        _wizard.update { it.copy(selectedLanguage = lang) }
    }

    /** Test baskısı gönder */
    fun runTestPrint() {
        // The state is captured once here. Edits made in the wizard while the test is running do
        // not reach this test.
        val state = _wizard.value
        val printer = state.selectedPrinter ?: return
        // Clearing the old result means the UI never shows a stale outcome while a new test is
        // running.
        _wizard.update { it.copy(isTestPrinting = true, testResult = null) }

        viewModelScope.launch {
            // testPrintResult runs off the main thread. Its string return value becomes the shown
            // result.
            val result = withContext(Dispatchers.IO) { testPrintResult(state, printer) }
            // Updating from the current state rather than the captured snapshot keeps any wizard
            // edits made during the test.
            _wizard.update { it.copy(isTestPrinting = false, testResult = result) }
        }
    }

    /** Yazıcıyı kaydet */
    fun savePrinter() {
        // Without a selected printer there is nothing to save, and the wizard stays open.
        val state = _wizard.value
        val printer = state.selectedPrinter ?: return
        // BT adresi yoksa WLAN host'u, o da yoksa USB kimliğini kullan
        val address = printer.bluetoothAddress
            ?: printer.wlanHost?.let { "$it:${printer.wlanPort}" }
            ?: if (printer.connectionType == com.talvitra.service.discovery.DiscoveredPrinter.ConnectionType.USB)
                   "usb:${printer.usbVendorId}:${printer.usbProductId}" else return

        // The model is resolved from the wizard's choice first, then the discovered model, then a
        // lookup by device name.
        val resolvedModel = state.selectedModel ?: printer.model
            ?: PrinterModel.fromDeviceName(printer.name)
        // The spec id comes from the model's device name, then the printer name, then a fallback.
        // RONGTA at 58 mm gives "rongta:2inch". Any other brand maps 58, 80 and 104 to widths, so
        // 104 gives "width:4inch" and an unlisted 76 gives "width:3inch".
        val specId = resolvedModel?.let { PrinterRegistry.fromDeviceName(it.deviceName)?.id }
            ?: PrinterRegistry.fromDeviceName(printer.name)?.id
            ?: when (state.selectedBrand) {
                PrinterBrand.RONGTA -> if (state.selectedPaperWidth == 58) "rongta:2inch" else "rongta:3inch"
                else -> when (state.selectedPaperWidth) {
                    58  -> "width:2inch"
                    80  -> "width:3inch"
                    104 -> "width:4inch"
                    else -> "width:3inch"
                }
            }
        // The model's device name takes priority over the name reported by discovery.
        val displayName = resolvedModel?.deviceName ?: printer.name
        val saved = SavedPrinter(
            id = printer.id,
            name = displayName,
            address = address,
            connectionType = printer.connectionType,
            brand = state.selectedBrand,
            commandLanguage = state.selectedLanguage,
            paperWidthMM = state.selectedPaperWidth,
            specId = specId,
            modelName = resolvedModel?.deviceName
        )

        // The old entry with the same id is removed and the new one is appended. Re-saving a
        // printer therefore updates its values and moves it to the end of the list.
        _savedPrinters.update { list ->
            list.filter { it.id != saved.id } + saved
        }
        // Varsayılan yoksa bu olsun
        if (_defaultPrinterId.value == null) {
            _defaultPrinterId.update { saved.id }
        }
        // Persisting before closeWizard writes the new entry even though the wizard state is then
        // reset.
        persist()
        closeWizard()
    }

    /** Kaydedilmiş yazıcıyı sil */
    fun deletePrinter(id: String) {
        // An id that is not in the list leaves the list unchanged.
        _savedPrinters.update { list -> list.filter { it.id != id } }
        if (_defaultPrinterId.value == id) {
            // The new default is the last remaining printer, which is the one appended most
            // recently. It becomes null once the list is empty.
            _defaultPrinterId.update { _savedPrinters.value.lastOrNull()?.id }
        }
        persist()
    }

    /** Varsayılan yazıcı olarak ayarla */
    fun setDefault(id: String) {
        // The id is not checked against the saved list.
        _defaultPrinterId.update { id }
        persist()
    }

    /** Test print — ayrı sonuç durumu (wizard dışındaki kayıtlı yazıcılar için) */
    data class SavedTestState(
        val printerId: String? = null,
        val isTesting: Boolean = false,
        val result: String? = null
    )

    /**
     * Kept apart from the wizard so that testing a saved printer does not disturb an open wizard.
     * There is one slot, so starting a test on another printer replaces the status shown for the
     * previous one.
     */
    private val _savedTestState = MutableStateFlow(SavedTestState())
    val savedTestState: StateFlow<SavedTestState> = _savedTestState.asStateFlow()

    /** Kaydedilmiş bir yazıcıya direkt test print gönder */
    fun testSavedPrinter(printer: SavedPrinter) {
        /**
         * A new state is built for each test, which clears any earlier result.
         */
        _savedTestState.update { SavedTestState(printerId = printer.id, isTesting = true) }
        viewModelScope.launch {
            // The ViewModel itself is passed along with the printer, and the work runs on the IO
            // dispatcher.
            val result = withContext(Dispatchers.IO) { testSavedPrinterResult(printer, this@PrintersViewModel) }
            _savedTestState.update { SavedTestState(printerId = printer.id, isTesting = false, result = result) }
        }
    }

    /**
     * NFC temas sonucunda tarayıcıdan gelen cihazı kayıtlı listeye ekle.
     * Zaten kayıtlıysa ikinci kez eklemez.
     */
    fun addPrinterFromNfc(printer: DiscoveredPrinter) {
        // BT adresi, WLAN host'u veya USB kimliği olmayan yazıcı kaydedilemez
        val address = printer.bluetoothAddress
            ?: printer.wlanHost?.let { "$it:${printer.wlanPort}" }
            ?: if (printer.connectionType == DiscoveredPrinter.ConnectionType.USB)
                   "usb:${printer.usbVendorId}:${printer.usbProductId}" else return

        // Unlike savePrinter there are no wizard choices here. The model comes from the scan or
        // from the device name, and an unmatched spec id stays null instead of using a width
        // fallback.
        val resolvedModel = printer.model ?: PrinterModel.fromDeviceName(printer.name)
        // Spec ID: model üzerinden, yoksa NFC adıyla, yoksa null
        val specId = resolvedModel?.let { PrinterRegistry.fromDeviceName(it.deviceName)?.id }
            ?: PrinterRegistry.fromDeviceName(printer.name)?.id

        val saved = SavedPrinter(
            id             = printer.id,
            name           = printer.name,
            address        = address,
            connectionType = printer.connectionType,
            brand          = printer.brand,
            commandLanguage= printer.commandLanguage,
            paperWidthMM   = resolvedModel?.paperWidthMM ?: 80,
            specId         = specId,
            modelName      = resolvedModel?.deviceName
        )

        // An existing entry with the same id is left as it is rather than replaced, unlike
        // savePrinter.
        if (_savedPrinters.value.any { it.id == saved.id }) {
            Timber.d("NFC: Yazıcı zaten kayıtlı: ${saved.id}")
            return
        }
        _savedPrinters.update { it + saved }
        // A printer added this way becomes the default only if none is set yet.
        if (_defaultPrinterId.value == null) _defaultPrinterId.update { saved.id }
        persist()
        Timber.i("NFC: Yazıcı kaydedildi: ${saved.name} (${saved.id})")
    }

    /**
     * Eşleşmiş (bond'lanmış) tüm BT cihazlarını yazıcı olarak listele.
     */
    internal fun discoverAllBondedBt(): List<DiscoveredPrinter> {
        // Any exception from the Bluetooth lookup, such as a SecurityException when the connect
        // permission is missing, results in an empty list.
        return try {
            val bm = getApplication<Application>()
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // A device without a Bluetooth adapter results in an empty list.
            val adapter = bm.adapter ?: return emptyList()
            @Suppress("MissingPermission")
            adapter.bondedDevices?.map { dev ->
                val name  = dev.name ?: dev.address
                // An unmatched name falls back to the GENERIC brand, and the entry's id becomes
                // "bt:<address>".
                val brand = PrinterBrand.fromDeviceName(name) ?: PrinterBrand.GENERIC
                DiscoveredPrinter(
                    id             = "bt:${dev.address}",
                    name           = name,
                    brand          = brand,
                    commandLanguage= brand.supportedLanguages().first(),
                    model          = PrinterModel.fromDeviceName(name),
                    spec           = PrinterRegistry.fromDeviceName(name),
                    bluetoothAddress = dev.address,
                    connectionType = DiscoveredPrinter.ConnectionType.BLUETOOTH
                )
            } ?: emptyList()
        } catch (e: Exception) { emptyList() }
    }

    // ---------- Discovery ----------

    private fun startDiscovery(type: DiscoveredPrinter.ConnectionType) {
        // The previous scan is cancelled and the list cleared before the new scan launches, so
        // results from the two scans are not mixed.
        scanJob?.cancel()
        _wizard.update { it.copy(isScanning = true, discoveredPrinters = emptyList()) }
        scanJob = viewModelScope.launch { startDiscoveryFlow(type) }
    }

    /**
     * Registered when USB discovery first asks for a device's permission. A granted permission, or a
     * printer attached or detached, lists the USB printers again while the wizard shows them.
     */
    private var usbReceiver: USBBroadcastReceiver? = null

    internal fun registerUsbReceiver() {
        // The receiver is registered at most once per ViewModel.
        if (usbReceiver != null) return
        // One lambda serves all three receiver callbacks and ignores its argument. It restarts USB
        // discovery only when the wizard is on the DISCOVERY step with USB selected, and otherwise
        // does nothing.
        val relist: Function1<Any?, Any?> = {
            val state = _wizard.value
            if (state.step == WizardStep.DISCOVERY && state.connectionType == DiscoveredPrinter.ConnectionType.USB) {
                startDiscovery(DiscoveredPrinter.ConnectionType.USB)
            }
            Unit
        }
        // RECEIVER_NOT_EXPORTED means other apps cannot send to this receiver. It stays registered
        // until onCleared.
        usbReceiver = USBBroadcastReceiver(relist, relist, relist).also {
            ContextCompat.registerReceiver(
                getApplication(), it, USBBroadcastReceiver.Companion.intentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onCleared() {
        // The receiver is unregistered only if registerUsbReceiver ever created one.
        usbReceiver?.let { getApplication<Application>().unregisterReceiver(it) }
    }

    // ---------- Persistence ----------

    private fun loadSavedPrinters() {
        // If no list is stored, this returns early, so the default id is not read either and stays
        // null.
        val json = prefs.getString(KEY_PRINTERS, null) ?: return
        // Malformed JSON, a missing required field, or an unknown enum name in valueOf abandons
        // the whole list. The list is published only after the loop, so it is never partly loaded.
        try {
            val arr = JSONArray(json)
            val list = mutableListOf<SavedPrinter>()
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                list.add(
                    SavedPrinter(
                        id              = obj.getString("id"),
                        name            = obj.getString("name"),
                        address         = obj.getString("address"),
                        connectionType  = DiscoveredPrinter.ConnectionType.valueOf(obj.getString("connectionType")),
                        brand           = PrinterBrand.valueOf(obj.getString("brand")),
                        commandLanguage = CommandLanguage.valueOf(obj.getString("commandLanguage")),
                        paperWidthMM    = obj.optInt("paperWidthMM", 80),
                        specId          = obj.optString("specId", "").takeIf { it.isNotEmpty() },
                        modelName       = obj.optString("modelName", "").takeIf { it.isNotEmpty() }
                    )
                )
            }
            // The parsed list replaces the current one in a single update.
            _savedPrinters.update { list }
        } catch (e: Exception) {
            // After a load failure the saved list stays empty, but the default id below is still
            // read.
            Timber.e(e, "Kayıtlı yazıcılar yüklenemedi")
        }
        // The default id is read even if it no longer matches any loaded printer.
        _defaultPrinterId.update { prefs.getString(KEY_DEFAULT, null) }
    }

    /**
     * Each call rewrites the entire list and the default id from the current flow values.
     */
    private fun persist() {
        val arr = JSONArray()
        _savedPrinters.value.forEach { p ->
            val obj = JSONObject().apply {
                put("id", p.id)
                put("name", p.name)
                put("address", p.address)
                put("connectionType", p.connectionType.name)
                put("brand", p.brand.name)
                put("commandLanguage", p.commandLanguage.name)
                put("paperWidthMM", p.paperWidthMM)
                // null is written as "", which the load step turns back into null.
                put("specId", p.specId ?: "")
                put("modelName", p.modelName ?: "")
            }
            arr.put(obj)
        }
        // Both keys are written in one editor, and apply() saves without blocking. Passing a null
        // default to putString removes that key.
        prefs.edit()
            .putString(KEY_PRINTERS, arr.toString())
            .putString(KEY_DEFAULT, _defaultPrinterId.value)
            .apply()
    }

    companion object {
        /**
         * These keys have to match between persist() and loadSavedPrinters().
         */
        private const val KEY_PRINTERS = "printer_list"
        private const val KEY_DEFAULT = "default_printer_id"
    }
}
