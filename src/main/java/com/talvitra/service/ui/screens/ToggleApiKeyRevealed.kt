/*
 * Flips the revealed flag by reading it through apiKeySectionIsRevealed and writing back the
 * negation.
 */
package com.talvitra.service.ui.screens

import L.f0_2
import kotlin.jvm.internal.Lambda

private class ToggleApiKeyRevealed(
    private val revealed: f0_2
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { apiKeySectionSetRevealed(revealed, !apiKeySectionIsRevealed(revealed)) }
}
