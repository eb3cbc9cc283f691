/*
 * Keeps a license's activation state in a private SharedPreferences file and syncs it with a
 * remote server through three JSON POST endpoints: activate, deactivate and verify. Each network
 * method switches to Dispatchers.IO and builds a body from the license key and the device's
 * ANDROID_ID. It sends the body through openConnection and parses the text from readResponse as
 * JSON. A successful activation writes the key, the flag, a timestamp, the expiry and the plan,
 * then calls ProManager.unlock. Deactivation and verify's rejection codes wipe the whole file and
 * call ProManager.lock. The synchronous query methods read only the stored prefs, so they reflect
 * the server only as of the last activate or verify.
 */
package com.talvitra.service.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings

import timber.log.Timber

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Lisans yönetimi — license-server ile iletişim kurar.
 * BT ↔ WLAN geçişi burada yönetilir.
 */
object LicenseManager {

    private const val SERVER_URL = "https://api.example"
    private const val PREFS_NAME = "license_prefs"
    private const val KEY_LICENSE_KEY = "license_key"
    /**
     * Every query reads this flag first, and getPlan and isWlanEnabled take their fallback
     * branches when it is false.
     */
    private const val KEY_IS_ACTIVATED = "is_activated"
    /**
     * Epoch milliseconds of the last successful server contact; both the 7-day cache window and
     * the 30-day grace window are measured from it, and 0 means never.
     */
    private const val KEY_LAST_VERIFIED = "last_verified_ms"
    /**
     * Holds the server's expiresAt, or -1 when the response omits it.
     */
    private const val KEY_EXPIRES_AT = "expires_at_ms"
    private const val KEY_PLAN = "plan"

    /** Verify interval — 7 gün */
    private const val VERIFY_INTERVAL_DAYS = 7L
    /** Offline grace period — verify başarısız olursa 30 gün Standard devam */
    private const val GRACE_PERIOD_DAYS = 30L

    /**
     * Result of activate: a success flag plus a user-facing Turkish message, which is either a
     * fixed success text, a localized error or the server's own message.
     */
    data class ActivateResult(
        val success: Boolean,
        val message: String,
    )

    // ─── Aktivasyon ─────────────────────────────────────────────

    /**
     * Lisans anahtarını sunucuya gönder ve aktif et.
     * Başarılı olursa SharedPreferences'a kaydet.
     */
    suspend fun activate(context: Context, licenseKey: String): ActivateResult = withContext(Dispatchers.IO) {
        /**
         * Any exception, such as no network, a timeout or a non-JSON body, lands in the catch and
         * becomes a generic connection-failure result instead of propagating.
         */
        try {
            val deviceId = getDeviceId(context)
            val deviceName = Build.MODEL

            val body = JSONObject().apply {
                // The key is normalized before sending, so "abcd efgh ijkl mnop" and
                // "ABCD-EFGH-IJKL-MNOP" reach the server identically, and the same normalized form
                // is what gets saved.
                put("licenseKey", normalizeLicenseKey(licenseKey))
                put("deviceId", deviceId)
                put("deviceName", deviceName)
                put("platform", "android")
            }

            // readResponse picks the stream by status code, so error statuses still give a JSON
            // body whose code can be checked below.
            val conn = openConnection("$SERVER_URL/api/license/activate", "POST", body.toString())
            val responseBody = readResponse(conn)
            conn.disconnect()

            val json = JSONObject(responseBody)
            val success = json.optBoolean("success", false)
            val code = json.optString("code", "")
            val message = json.optString("message", "")

            // ALREADY_ACTIVATED is treated as success, so entering a key again on a device the
            // server already knows restores the local state. The plan defaults to "standard" and
            // expiresAt to -1 when they are missing.
            if (success || code == "ALREADY_ACTIVATED") {
                val expiresAt = json.optLong("expiresAt", -1L)
                val plan = json.optString("plan", "standard")
                saveActivation(context, normalizeLicenseKey(licenseKey), expiresAt, plan)
                Timber.i("LicenseManager: activated — $code, plan=$plan")
                ActivateResult(true, "Lisans aktif edildi")
            } else {
                Timber.w("LicenseManager: activate failed — $code: $message")
                // Known codes get a Turkish text; unknown codes fall back to the server message,
                // which may be empty.
                val friendlyMessage = localizeError(code, message)
                ActivateResult(false, friendlyMessage)
            }
        } catch (e: Exception) {
            Timber.e(e, "LicenseManager: activate error")
            ActivateResult(false, "Sunucuya bağlanılamadı. İnternet bağlantınızı kontrol edin.")
        }
    }

    /**
     * Lisansı deaktif et — sunucuya deactivate isteği + local temizlik.
     */
    suspend fun deactivate(context: Context): Boolean = withContext(Dispatchers.IO) {
        // Always returns true: the server call is best-effort, and the local wipe runs even when
        // the call fails or no key is stored.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val licenseKey = prefs.getString(KEY_LICENSE_KEY, null)?.let { normalizeLicenseKey(it) }
        val deviceId = getDeviceId(context)

        if (licenseKey != null) {
            try {
                val body = JSONObject().apply {
                    put("licenseKey", licenseKey)
                    put("deviceId", deviceId)
                }
                val conn = openConnection("$SERVER_URL/api/license/deactivate", "POST", body.toString())
                val responseBody = readResponse(conn)
                conn.disconnect()

                val json = JSONObject(responseBody)
                Timber.i("LicenseManager: deactivate response — ${json.optString("message")}")
            } catch (e: Exception) {
                Timber.w(e, "LicenseManager: deactivate network error — clearing locally anyway")
            }
        }

        // Sunucu hatasını görmezden gel, local'de temizle
        prefs.edit().clear().apply()
        // Same steps as clearActivation; clear() removes every key in the file, including the plan
        // and the timestamps.
        ProManager.lock(context)
        Timber.i("LicenseManager: activation cleared")
        true
    }

    // ─── Verify (Periyodik Kontrol) ──────────────────────────────

    /**
     * Lisansı sunucuya doğrula — sunucuya en fazla 7 günde bir sorulur.
     * Başarısız olursa grace period kontrolü yapılır.
     *
     * @return true = aktif (Standard), false = süresi dolmuş (WLAN kapat)
     */
    suspend fun verify(context: Context): Boolean = withContext(Dispatchers.IO) {
        // Returns false without touching the network when no key is stored or the activation flag
        // is off.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val licenseKey = prefs.getString(KEY_LICENSE_KEY, null) ?: return@withContext false
        val isActivated = prefs.getBoolean(KEY_IS_ACTIVATED, false)

        if (!isActivated) return@withContext false

        val lastVerified = prefs.getLong(KEY_LAST_VERIFIED, 0L)
        // Example: a verify 3 days ago gives 3, which is under 7, so the server is skipped. toDays
        // truncates, so 6.9 days still counts as 6.
        val daysSinceVerify = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastVerified)

        // Verify interval henüz dolmadıysa — cache geç
        if (daysSinceVerify < VERIFY_INTERVAL_DAYS && lastVerified > 0) {
            // Inside the 7-day window the result comes from the grace check, which passes because
            // fewer than 30 days have elapsed.
            return@withContext isWithinGracePeriod(prefs)
        }

        try {
            val body = JSONObject().apply {
                put("licenseKey", licenseKey)
                put("deviceId", getDeviceId(context))
            }
            val conn = openConnection("$SERVER_URL/api/license/verify", "POST", body.toString())
            val responseBody = readResponse(conn)
            conn.disconnect()

            val json = JSONObject(responseBody)
            val success = json.optBoolean("success", false)

            // On success the timestamp is refreshed, which restarts both windows; the activation
            // flag and the key are left unchanged.
            if (success) {
                val expiresAt = json.optLong("expiresAt", -1L)
                val plan = json.optString("plan", "standard")
                prefs.edit()
                    .putLong(KEY_LAST_VERIFIED, System.currentTimeMillis())
                    .putLong(KEY_EXPIRES_AT, expiresAt)
                    .putString(KEY_PLAN, plan)
                    .apply()
                Timber.d("LicenseManager: verified OK, plan=$plan")
                true
            } else {
                val code = json.optString("code", "")
                Timber.w("LicenseManager: verify failed — $code")
                // Cihaz deaktive edilmişse → local temizle
                if (code in listOf("DEVICE_NOT_ACTIVATED", "INVALID_LICENSE", "LICENSE_EXPIRED")) {
                    clearActivation(context)
                    false
                } else {
                    isWithinGracePeriod(prefs)
                }
            }
        } catch (e: Exception) {
            // Ağ hatası — grace period kontrol et
            Timber.w("LicenseManager: verify network error — grace period check")
            // Example: an offline device last verified 10 days ago stays valid until 30 days have
            // passed, after which verify returns false.
            isWithinGracePeriod(prefs)
        }
    }

    // ─── Query ──────────────────────────────────────────────────

    /** Şu an Standard (WLAN) hakkı var mı? */
    fun isWlanEnabled(context: Context): Boolean {
        // Without an activation WLAN is reported as allowed; with one, only the "standard" plan
        // allows it, so any other plan string disables it.
        if (!isActivated(context)) return true // lisans yoksa → WLAN açık
        val plan = getPlan(context)
        return plan == "standard"
    }

    /** Lisans aktif mi (sunucu onaylı)? */
    fun isActivated(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_IS_ACTIVATED, false)
    }

    /** Lisans planı */
    fun getPlan(context: Context): String {
        // Non-activated devices get "bt" no matter what plan is stored.
        if (!isActivated(context)) return "bt"
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_PLAN, "standard") ?: "standard"
    }

    /** Kaydedilen lisans anahtarı (maskelenmemiş) */
    fun getLicenseKey(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_LICENSE_KEY, null)
    }

    // ─── Internal helpers ───────────────────────────────────────

    /** Lisansı local olarak temizle (silindi, süresi doldu vb.) */
    fun clearActivation(context: Context) {
        // The same wipe that deactivate performs, but without contacting the server; verify calls
        // it on rejection codes.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        ProManager.lock(context)
        Timber.i("LicenseManager: activation cleared")
    }

    /**
     * Writes all five keys in one apply and sets last-verified to now, so a fresh activation
     * starts the 7-day cache window immediately. apply updates the in-memory prefs at once and
     * persists to disk asynchronously.
     */
    private fun saveActivation(context: Context, licenseKey: String, expiresAt: Long, plan: String = "standard") {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LICENSE_KEY, licenseKey)
            .putBoolean(KEY_IS_ACTIVATED, true)
            .putLong(KEY_LAST_VERIFIED, System.currentTimeMillis())
            .putLong(KEY_EXPIRES_AT, expiresAt)
            .putString(KEY_PLAN, plan)
            .apply()
        ProManager.unlock(context)
    }

    private fun isWithinGracePeriod(prefs: SharedPreferences): Boolean {
        val lastVerified = prefs.getLong(KEY_LAST_VERIFIED, 0L)
        // A zero timestamp means the license was never verified, which counts as outside the grace
        // period.
        if (lastVerified == 0L) return false
        val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastVerified)
        val withinGrace = days < GRACE_PERIOD_DAYS
        if (!withinGrace) {
            Timber.w("LicenseManager: grace period expired (${days} days)")
        }
        return withinGrace
    }

    private fun getDeviceId(context: Context): String {
        // When getString returns null, a fixed placeholder string is sent as the device id
        // instead.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: "unknown-device"
    }

    /** JSON gövdesini gönderilmiş bir bağlantı açar */
    private fun openConnection(url: String, method: String, body: String): HttpURLConnection {
        // Writing the body below already sends the request, so callers must follow with
        // readResponse and then disconnect. A connect timeout of 10 s or a read timeout of 15 s
        // throws into each caller's catch.
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("Content-Type", "application/json")
        conn.connectTimeout = 10_000
        conn.readTimeout = 15_000
        conn.doOutput = true
        // Kotlin's toByteArray encodes as UTF-8 by default.
        conn.outputStream.use { it.write(body.toByteArray()) }
        return conn
    }

    private fun readResponse(conn: HttpURLConnection): String {
        // Non-2xx responses are read from errorStream so the server's JSON error code still
        // reaches callers. A null stream yields "{}", whose opt lookups all return their defaults,
        // so success reads as false.
        val stream = if (conn.responseCode in 200..299) {
            conn.inputStream
        } else {
            conn.errorStream
        }
        return stream?.bufferedReader()?.readText() ?: "{}"
    }

    private fun normalizeLicenseKey(key: String): String {
        // "XXXX-XXXX-XXXX-XXXX" formatını garanti et
        val clean = key.trim().replace("-", "").replace(" ", "").uppercase()
        // Example: " abcd-efgh ijkl mnop " cleans to ABCDEFGHIJKLMNOP, which has 16 characters and
        // becomes ABCD-EFGH-IJKL-MNOP. Any other length is returned cleaned and uppercased but
        // without dashes.
        return if (clean.length == 16) {
            "${clean.substring(0, 4)}-${clean.substring(4, 8)}-${clean.substring(8, 12)}-${clean.substring(12, 16)}"
        } else {
            clean
        }
    }

    /**
     * Maps server error codes from activate to Turkish messages; unlisted codes pass the server
     * text through unchanged.
     */
    private fun localizeError(code: String, message: String): String = when (code) {
        "INVALID_LICENSE" -> "Geçersiz lisans anahtarı"
        "LICENSE_EXPIRED" -> "Lisans süresi dolmuş"
        "DEVICE_LIMIT_REACHED" -> "Bu lisansın cihaz limiti doldu. Eski bir cihazı deaktive edin."
        "WRONG_PRODUCT" -> "Bu lisans anahtarı bu ürün için geçerli değil"
        else -> message
    }
}
