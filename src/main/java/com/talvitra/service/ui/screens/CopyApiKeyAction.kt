/*
 * Copies apiKey to the system clipboard as plain text labelled "API Key", then shows copiedText
 * through J3.b on the snackbar host state.
 */
package com.talvitra.service.ui.screens

import I.J3
import kotlin.jvm.internal.Lambda
import W2.w_2
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import kotlinx.coroutines.launch

private class DebugCopyApiKeyAction(
    private val context: Context,
    private val apiKey: String,
    private val scope: w_2,
    private val snackbarHostState: J3,
    private val copiedText: String
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText("API Key", apiKey)
        )
        // The clipboard write finishes first; the message runs in a launched coroutine, so invoke
        // does not wait for it.
        scope.launch { J3.b(snackbarHostState, copiedText) }
    }
}
