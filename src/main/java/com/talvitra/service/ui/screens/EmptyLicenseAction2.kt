package com.talvitra.service.ui.screens

/** Boş lisans işlemi. */
internal object EmptyLicenseAction2 : () -> Unit {
    /**
     * A single shared instance that does nothing when invoked.
     */
    override fun invoke() { /* no-op */ }
}
