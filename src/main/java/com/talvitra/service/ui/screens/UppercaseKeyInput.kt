/*
 * Text-change callback that stores the entered key in upper case, so lowercase letters the user
 * types appear capitalized in the input.
 */
package com.talvitra.service.ui.screens

import androidx.compose.runtime.MutableState

/** Girilen anahtarı büyük harfe çevirip ayarlar. */
internal class UppercaseKeyInput(
    private val keyInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        keyInput.value = value.uppercase()
    }
}
