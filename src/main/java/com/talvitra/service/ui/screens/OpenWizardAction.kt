package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

internal class OpenWizardAction(
    private val vm: PrintersViewModel,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Opens the wizard on vm. Like every action here, it returns Unit.
     */
    override fun invoke(): Any {
        vm.openWizard()
        return Unit
    }
}
