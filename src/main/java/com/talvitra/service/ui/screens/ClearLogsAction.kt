package com.talvitra.service.ui.screens

import M2.a_2
import N2.i_2

private class ClearLogsAction(
    private val vm: DebugViewModel
) : i_2<Unit>(0), a_2<Unit> {
    /**
     * Delegates to vm.clearLogs() and keeps no state of its own.
     */
    override fun invoke() = vm.clearLogs()
}
