/*
 * Launches the picker through launcher.a with two MIME filters: PDF files and any image type.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda
import b.m_2

private class OpenFilePickerAction(
    private val launcher: m_2
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { launcher.a(arrayOf("application/pdf", "image/*")) }
}
