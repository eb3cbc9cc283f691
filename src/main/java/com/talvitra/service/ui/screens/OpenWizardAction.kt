package com.talvitra.service.ui.screens

import A2.m_2
import kotlin.Function0
import kotlin.jvm.internal.Lambda

internal class OpenWizardAction(
    private val vm: PrintersViewModel,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Opens the wizard on vm. Like every action here, it returns m_2.a.
     */
    override fun invoke(): Any {
        vm.openWizard()
        return m_2.a
    }
}
