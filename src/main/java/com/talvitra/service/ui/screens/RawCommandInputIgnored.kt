package com.talvitra.service.ui.screens

/**
 * Lambda that ignores text changes.
 */
internal object RawCommandInputIgnored : (String) -> Unit {
    /**
     * Text changes are dropped here and are neither stored nor forwarded.
     */
    override fun invoke(value: String) {
        // No-op
    }
}
