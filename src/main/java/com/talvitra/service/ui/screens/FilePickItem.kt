/*
 * Renders the file-pick test section as a list item and sends both the picked result and the send
 * action to the view model, together with the captured Context.
 */
package com.talvitra.service.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Lambda emitting the file-pick section item.
 */
internal class FilePickItem(
    private val filePick: DebugViewModel.FilePickState,
    private val vm: DebugViewModel,
    private val context: Context
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Both callbacks use the Context captured at construction, not one supplied when the item
        // is invoked.
        FilePickTestSection(
            filePick,
            { vm.onFilePicked(it, context) },
            { vm.sendPickedFile(context) },
            composer,
            DebugViewModel.FilePickState.`$stable`
        )
    }
}
