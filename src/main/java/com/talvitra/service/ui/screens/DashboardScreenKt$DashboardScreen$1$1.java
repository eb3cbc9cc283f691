/*
 * List entry for the service status card. Each invoke reads the current running flag through
 * DashboardScreen$lambda$0 and calls ServiceStatusCard with that flag and a new toggle callback
 * bound to the captured view model.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.internal.Intrinsics;

import L.l1_2;
import L.m_2;
import L.q_2;

import M2.f_2;

import kotlin.jvm.internal.Lambda;

import x.b_2;

final class DashboardScreenKt$DashboardScreen$1$1 extends Lambda<Object> implements f_2 {
    final l1_2 $isServerRunning$delegate;
    final DashboardViewModel $viewModel;

    public DashboardScreenKt$DashboardScreen$1$1(l1_2 isServerRunning, DashboardViewModel viewModel) {
        super(3);
        $isServerRunning$delegate = isServerRunning;
        $viewModel = viewModel;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((b_2) o, (m_2) o1, ((Number) o2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(b_2 itemScope, m_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        // 0x51 keeps bits 1, 16 and 64. For example, changed 16 masks to 16 and reaches the B()
        // test, while changed 0 or 17 goes straight to drawing the card.
        if ((changed & 0x51) == 16) {
            q_2 composerImpl = (q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // ServiceStatusCard receives 0 as its changed value, so its own bit checks fall back to
        // h(isRunning) and i(onToggle).
        DashboardScreenKt.ServiceStatusCard(DashboardScreenKt.DashboardScreen$lambda$0($isServerRunning$delegate),
                new DashboardScreenKt$DashboardScreen$1$1$1($viewModel), composer, 0);
    }
}
