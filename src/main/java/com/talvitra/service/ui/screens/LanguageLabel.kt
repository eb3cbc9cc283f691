/*
 * Shows a language's display label as plain text and serves as the chip label in the language
 * list.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Dil seçim etiketi. */
internal class LanguageLabel(private val label: String) {
    @Composable
    operator fun invoke() {
        Text(label)
    }
}
