/*
 * Shows a share status as one line of small text. The text uses the theme's error color when the
 * status is an error and its primary color otherwise.
 */
package com.talvitra.service.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The status is fixed when the object is built, so showing a different status needs a new
 * instance.
 */
internal class ShareStatusMessage(private val status: ShareStatus) {
    @Composable
    operator fun invoke() {
        // Expects a ShareStatus.Done. Any other subtype makes this cast throw.
        val message = (status as ShareStatus.Done).message
        val modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)

        val color =
            if ((status as ShareStatus.Done).isError) {
                MaterialTheme.colorScheme.error
            } else {
                MaterialTheme.colorScheme.primary
            }

        Text(
            text = message,
            modifier = modifier,
            color = color,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
