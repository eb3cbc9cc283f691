/*
 * Callback that writes its fixed tab index into the shared selected-tab state, which switches the
 * shown tab.
 */
package com.talvitra.service.ui.screens

import androidx.compose.runtime.MutableIntState

/** Sekmeyi seçer. */
internal class SelectTabAction(
    private val index: Int,
    private val selectedTab: MutableIntState,
) : () -> Unit {
    override fun invoke() { selectedTab.intValue = index }
}
