/*
 * Fills the send button with a send icon and label, preceded by a small spinner while a command is
 * sending.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvitra.service.R

internal class SendButtonContent(private val rawState: DebugViewModel.RawCommandState) {
    @Composable
    operator fun invoke() {
        // While isSending is true, a 16 dp spinner and an 8 dp gap are placed before the icon,
        // widening the row.
        if (rawState.isSending) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The icon gets a null content description, since the send text beside it names the
        // action.
        Icon(
            Icons.AutoMirrored.Filled.Send,
            null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(stringResource(R.string.send))
    }

}
