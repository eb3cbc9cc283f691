/*
 * Zero-argument action that passes each call on to the view model's clearLogs.
 */
package com.talvitra.service.ui.screens

import kotlin.jvm.internal.Lambda

private class ClearLogsAction(
    private val vm: DebugViewModel
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = vm.clearLogs()
}
