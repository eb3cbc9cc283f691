/*
 * Draws the given tab's icon at 18dp with a null content description, so accessibility services
 * skip the icon itself.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Sekmenin ikonu. */
internal class TabIcon(private val tab: SettingsTab) {
    @Composable
    operator fun invoke() {
        Icon(tab.icon, null, modifier = Modifier.size(18.dp))
    }
}
