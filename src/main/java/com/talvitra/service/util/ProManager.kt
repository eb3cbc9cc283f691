package com.talvitra.service.util

import android.content.Context

/**
 * Pro features follow the licence: unlocked by a successful activation, locked by deactivation or a
 * licence the server no longer accepts. Nothing else opens them.
 */
object ProManager {
    @Volatile
    var isPro: Boolean = false
        private set

    fun init(context: Context) {
        isPro = LicenseManager.isActivated(context)
    }

    fun unlock(context: Context) {
        isPro = LicenseManager.isActivated(context)
    }

    fun lock(context: Context) {
        isPro = false
    }
}
