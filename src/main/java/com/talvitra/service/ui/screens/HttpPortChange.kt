/*
 * Passes the port field's raw text, unparsed, to setHttpPort on the model.
 */
package com.talvitra.service.ui.screens

internal class HttpPortChange(
    private val model: SettingsViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        model.setHttpPort(it)
    }
}
