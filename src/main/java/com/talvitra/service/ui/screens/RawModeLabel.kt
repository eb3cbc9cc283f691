/*
 * Labels the raw command input with the hex hint string when the state is in hex mode, otherwise
 * with the plain text-input string.
 */
package com.talvitra.service.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvitra.service.R

internal class RawModeLabel(private val rawState: DebugViewModel.RawCommandState) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (rawState.isHex) stringResource(R.string.hex_hint)
            else stringResource(R.string.text_input)
        )
    }

}
