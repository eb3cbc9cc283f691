package com.talvitra.service.ui.screens

import M2.a_2
import N2.i_2

internal class OpenWizardAction(
    private val vm: PrintersViewModel,
) : i_2(0), a_2 {
    /**
     * Opens the wizard on vm. Like every action here, it returns Unit.
     */
    override fun invoke(): Any {
        vm.openWizard()
        return Unit
    }
}
