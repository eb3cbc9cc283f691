/*
 * Emits the URL test section as a list item with the captured input text, sending edits and the
 * print request to the view model.
 */
package com.talvitra.service.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Lambda that emits the URL test section item.
 */
internal class UrlTestItem(
    private val urlInput: String,
    private val vm: DebugViewModel,
    private val context: Context
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Edits go through updateUrlInput, but the field keeps showing the captured text until a
        // new item carries the updated value.
        UrlTestSection(
            urlInput,
            { vm.updateUrlInput(it) },
            { vm.sendUrlPrintTest(context) },
            composer,
            0
        )
    }
}
