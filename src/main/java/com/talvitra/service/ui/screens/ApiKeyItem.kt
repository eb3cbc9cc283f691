/*
 * Turns a captured API key, snackbar host and debug view model into a list item that renders
 * ApiKeySection, whose regenerate action calls back into the view model.
 */
package com.talvitra.service.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer

/**
 * Lambda that emits the API key section item.
 */
internal class ApiKeyItem(
    private val apiKey: String,
    private val snackbarHostState: SnackbarHostState,
    private val vm: DebugViewModel
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * The item scope and incoming changed flags go unused; the section always gets the values
     * captured at construction.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        ApiKeySection(
            apiKey,
            snackbarHostState,
            { vm.regenerateApiKey() },
            composer,
            0
        )
    }
}
