/*
 * Shows a result string in small monospaced body text, padded 12 dp left and right and 8 dp top
 * and bottom; the fixed-width font keeps columns of characters aligned.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

internal class ResultText(private val result: String) {
    @Composable
    operator fun invoke() {
        Text(
            text = result,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall
        )
    }

}
