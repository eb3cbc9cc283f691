/*
 * Holds the settings screen's state in one StateFlow, filled once at construction from the
 * "app_settings" preferences, the package info, LicenseManager and the "print_server_prefs" file
 * that holds the HTTP API key. Each setter copies the new value into the state and then writes the
 * whole settings snapshot back with persist(). License activation and deactivation run in
 * viewModelScope and keep the license fields of the state in step with LicenseManager. A language
 * change also saves the locale and restarts MainActivity on the settings route.
 */
package com.talvitra.service.ui.screens

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvitra.service.ui.LocaleHelper
import com.talvitra.service.ui.MainActivity
import com.talvitra.service.util.LicenseManager
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only the twelve keys written by persist() live here; the license data and the HTTP API key
     * are read from elsewhere.
     */
    private val prefs: SharedPreferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The defaults match the fallbacks used in load(). licenseLoading and licenseMessage are never
     * stored and exist only for the current screen.
     */
    data class SettingsState(
        val language: String = "TR",
        val notificationsEnabled: Boolean = true,
        val httpPort: String = "9876",
        val autoStart: Boolean = true,
        val autoPrintOnShare: Boolean = true,
        val autoRotateLandscape: Boolean = false,
        val intentPrefix: String = "com.talvitra",
        val charset: String = "UTF-8",
        val defaultPaperWidth: Int = 80,
        val printSpeed: Int = 5,
        val printQuality: Int = 5,
        val printDarkness: Int = 5,
        val versionName: String = "",
        val versionCode: Int = 0,
        val isLicensed: Boolean = false,
        val licenseKeyMasked: String? = null,
        val licensePlan: String = "standard",
        val wlanEnabled: Boolean = true,
        val licenseLoading: Boolean = false,
        val licenseMessage: String? = null,
        val httpApiKey: String = ""
    )

    /**
     * The default state is replaced at once by load() in init, so collectors see stored values
     * from the first read after construction.
     */
    private val _state = MutableStateFlow(SettingsState())
    val state: StateFlow<SettingsState> = _state.asStateFlow()

    init {
        load()
    }

    private fun load() {
        val ctx = getApplication<Application>()
        // If the package lookup throws, pInfo is null and the state shows versionName "?" and
        // versionCode 0.
        val pInfo = try {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        } catch (_: Exception) { null }

        val licensed = LicenseManager.isActivated(ctx)
        // Builds a fresh state instead of copying, so licenseLoading is false and licenseMessage
        // is null after loading.
        _state.value = SettingsState(
            language = prefs.getString(KEY_LANGUAGE, "TR") ?: "TR",
            notificationsEnabled = prefs.getBoolean(KEY_NOTIFICATIONS, true),
            httpPort = prefs.getString(KEY_HTTP_PORT, "9876") ?: "9876",
            autoStart = prefs.getBoolean(KEY_AUTO_START, true),
            autoPrintOnShare = prefs.getBoolean(KEY_AUTO_PRINT_ON_SHARE, true),
            autoRotateLandscape = prefs.getBoolean(KEY_AUTO_ROTATE_LANDSCAPE, false),
            intentPrefix = prefs.getString(KEY_INTENT_PREFIX, "com.talvitra") ?: "com.talvitra",
            charset = prefs.getString(KEY_CHARSET, "UTF-8") ?: "UTF-8",
            defaultPaperWidth = prefs.getInt(KEY_PAPER_WIDTH, 80),
            printSpeed = prefs.getInt(KEY_SPEED, 5),
            printQuality = prefs.getInt(KEY_QUALITY, 5),
            printDarkness = prefs.getInt(KEY_DARKNESS, 5),
            versionName = pInfo?.versionName ?: "?",
            versionCode = pInfo?.versionCode ?: 0,
            isLicensed = licensed,
            licenseKeyMasked = LicenseManager.getLicenseKey(ctx)?.let { maskKey(it) },
            licensePlan = LicenseManager.getPlan(ctx),
            wlanEnabled = LicenseManager.isWlanEnabled(ctx),
            httpApiKey = ctx.getSharedPreferences("print_server_prefs", Context.MODE_PRIVATE)
                .getString("http_api_key", null) ?: ""
        )
    }

    /**
     * Strips dashes and spaces and uppercases before counting. For example, "abcd-efgh-ijkl-mnop"
     * becomes "ABCDEFGHIJKLMNOP", 16 characters, and is shown as "****-****-****-MNOP". Any other
     * length returns the key exactly as given, unmasked.
     */
    private fun maskKey(key: String): String {
        val clean = key.replace("-", "").replace(" ", "").uppercase()
        if (clean.length == 16) {
            return "****-****-****-${clean.substring(12)}"
        }
        return key
    }

    /**
     * Writes all twelve stored fields from the current snapshot on every call, even when only one
     * changed; apply() commits to disk in the background.
     */
    private fun persist() {
        val s = _state.value
        prefs.edit()
            .putString(KEY_LANGUAGE, s.language)
            .putBoolean(KEY_NOTIFICATIONS, s.notificationsEnabled)
            .putString(KEY_HTTP_PORT, s.httpPort)
            .putBoolean(KEY_AUTO_START, s.autoStart)
            .putBoolean(KEY_AUTO_PRINT_ON_SHARE, s.autoPrintOnShare)
            .putBoolean(KEY_AUTO_ROTATE_LANDSCAPE, s.autoRotateLandscape)
            .putString(KEY_INTENT_PREFIX, s.intentPrefix)
            .putString(KEY_CHARSET, s.charset)
            .putInt(KEY_PAPER_WIDTH, s.defaultPaperWidth)
            .putInt(KEY_SPEED, s.printSpeed)
            .putInt(KEY_QUALITY, s.printQuality)
            .putInt(KEY_DARKNESS, s.printDarkness)
            .apply()
    }

    /**
     * Each setter updates the state before calling persist(), because persist() reads
     * _state.value; reversing the order would store the previous value.
     */
    fun toggleNotifications(enabled: Boolean) {
        _state.update { it.copy(notificationsEnabled = enabled) }
        persist()
    }

    /**
     * The port is kept and stored as the raw string, with no range or number check.
     */
    fun setHttpPort(port: String) {
        _state.update { it.copy(httpPort = port) }
        persist()
    }

    fun setLanguage(lang: String) {
        _state.update { it.copy(language = lang) }
        persist()
        // Apply locale immediately and recreate the activity
        val ctx = getApplication<Application>()
        // Any value other than "TR" is mapped to the "en" locale tag.
        val localeTag = if (lang == "TR") "tr" else "en"
        LocaleHelper.INSTANCE.saveLanguage(ctx, localeTag)
        // NEW_TASK is needed because the start comes from the application context; with CLEAR_TASK
        // the existing task is cleared, so the screens are rebuilt with the new locale, and
        // "start_route" returns the user to settings.
        val intent = Intent(ctx, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION
            putExtra("start_route", "settings")
        }
        ctx.startActivity(intent)
    }

    fun toggleAutoStart(enabled: Boolean) {
        _state.update { it.copy(autoStart = enabled) }
        persist()
    }

    fun toggleAutoPrintOnShare(enabled: Boolean) {
        _state.update { it.copy(autoPrintOnShare = enabled) }
        persist()
    }

    fun toggleAutoRotateLandscape(enabled: Boolean) {
        _state.update { it.copy(autoRotateLandscape = enabled) }
        persist()
    }

    fun setIntentPrefix(prefix: String) {
        _state.update { it.copy(intentPrefix = prefix) }
        persist()
    }

    fun setCharset(charset: String) {
        _state.update { it.copy(charset = charset) }
        persist()
    }

    fun setDefaultPaperWidth(width: Int) {
        _state.update { it.copy(defaultPaperWidth = width) }
        persist()
    }

    fun setSpeed(speed: Int) {
        _state.update { it.copy(printSpeed = speed) }
        persist()
    }

    fun setQuality(quality: Int) {
        _state.update { it.copy(printQuality = quality) }
        persist()
    }

    fun setDarkness(darkness: Int) {
        _state.update { it.copy(printDarkness = darkness) }
        persist()
    }

    fun activateLicense(key: String) {
        val ctx = getApplication<Application>()
        viewModelScope.launch {
            // Sets the spinner and clears any old message before the call, so a message from an
            // earlier attempt doesn't stay on screen while this one is pending.
            _state.update { it.copy(licenseLoading = true, licenseMessage = null) }
            val result = LicenseManager.activate(ctx, key)
            // isLicensed takes result.success either way; on failure the previous masked key, plan
            // and WLAN flag are kept. The message from the result is shown in both cases.
            _state.update {
                it.copy(
                    isLicensed = result.success,
                    licenseKeyMasked = if (result.success) maskKey(key.trim()) else it.licenseKeyMasked,
                    licensePlan = if (result.success) LicenseManager.getPlan(ctx) else it.licensePlan,
                    wlanEnabled = if (result.success) LicenseManager.isWlanEnabled(ctx) else it.wlanEnabled,
                    licenseLoading = false,
                    licenseMessage = result.message
                )
            }
        }
    }

    /**
     * Resets the license fields to the SettingsState defaults once LicenseManager.deactivate
     * returns; licenseLoading is left as it is.
     */
    fun deactivateLicense() {
        val ctx = getApplication<Application>()
        viewModelScope.launch {
            LicenseManager.deactivate(ctx)
            _state.update {
                it.copy(
                    isLicensed = false,
                    licenseKeyMasked = null,
                    licensePlan = "standard",
                    wlanEnabled = true, // Reset to default when deactivated
                    licenseMessage = null
                )
            }
        }
    }

    /**
     * Replaces any earlier key with a new random UUID under the same file and key that load()
     * reads, so the key survives a restart.
     */
    fun regenerateApiKey() {
        val ctx = getApplication<Application>()
        val newKey = UUID.randomUUID().toString()
        ctx.getSharedPreferences("print_server_prefs", Context.MODE_PRIVATE)
            .edit().putString("http_api_key", newKey).apply()
        // The state is updated right after the write is queued, so the screen shows the new key
        // without reloading.
        _state.update { it.copy(httpApiKey = newKey) }
    }

    /**
     * These strings are the stored preference keys; renaming one leaves the old value unread, and
     * load() then falls back to its default.
     */
    companion object {
        private const val PREFS_NAME = "app_settings"
        private const val PREFS_SERVER = "print_server_prefs"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_NOTIFICATIONS = "notifications"
        private const val KEY_HTTP_PORT = "http_port"
        private const val KEY_AUTO_START = "auto_start"
        private const val KEY_AUTO_PRINT_ON_SHARE = "auto_print_on_share"
        private const val KEY_AUTO_ROTATE_LANDSCAPE = "auto_rotate_landscape"
        private const val KEY_INTENT_PREFIX = "intent_prefix"
        private const val KEY_CHARSET = "charset"
        private const val KEY_PAPER_WIDTH = "paper_width"
        private const val KEY_SPEED = "print_speed"
        private const val KEY_QUALITY = "print_quality"
        private const val KEY_DARKNESS = "print_darkness"
        private const val KEY_API_KEY = "http_api_key"
    }
}
