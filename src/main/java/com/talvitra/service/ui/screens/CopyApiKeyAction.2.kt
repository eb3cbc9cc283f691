/*
 * Copies the API key from the settings state to the system clipboard when invoked. The key goes in
 * as a plain-text clip labeled "API Key", replacing the current primary clip.
 */
package com.talvitra.service.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** API anahtarını panoya kopyalar. */
internal class CopyApiKeyAction(
    private val context: Context,
    private val state: SettingsViewModel.SettingsState,
) : () -> Unit {
    override fun invoke() {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("API Key", state.httpApiKey))
    }
}
