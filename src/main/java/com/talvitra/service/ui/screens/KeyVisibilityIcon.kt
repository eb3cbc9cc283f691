/*
 * Draws a 20dp icon whose image and content description follow the key-visibility flag. It reads
 * that state, so it redraws whenever the flag changes.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Görünürlük ikonunu anahtar görünürlüğüne göre gösterir. */
internal class KeyVisibilityIcon(
    private val keyVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // While the flag is true it shows VisibilityOff with the description "Gizle"; while false
        // it shows Visibility with "Göster".
        Icon(
            if (keyVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            if (keyVisible.value) "Gizle" else "Göster",
            Modifier.size(20.dp),
        )
    }
}
