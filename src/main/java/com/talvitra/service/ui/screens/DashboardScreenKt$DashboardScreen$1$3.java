/*
 * List entry for the print server card, which DashboardScreen adds only when its WLAN license
 * check passes. On each invoke it reads the request count and running flag from their captured
 * states and combines them with the view model's server port.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.internal.Intrinsics;

import L.l1_2;
import L.m_2;
import L.q_2;

import M2.f_2;

import kotlin.jvm.internal.Lambda;

import x.b_2;

final class DashboardScreenKt$DashboardScreen$1$3 extends Lambda<Object> implements f_2 {
    final DashboardViewModel $viewModel;
    final l1_2 $requestCount$delegate;
    final l1_2 $isServerRunning$delegate;

    public DashboardScreenKt$DashboardScreen$1$3(DashboardViewModel viewModel, l1_2 requestCount,
            l1_2 isServerRunning) {
        super(3);
        $viewModel = viewModel;
        $requestCount$delegate = requestCount;
        $isServerRunning$delegate = isServerRunning;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((b_2) o, (m_2) o1, ((Number) o2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(b_2 itemScope, m_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        if ((changed & 0x51) == 16) {
            q_2 composerImpl = (q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The running flag comes from the same state that the status card entry reads. The toggle
        // callback is a new instance on every invoke, and PrintServerCard gets changed 0, so all
        // four of its parameter checks run.
        DashboardScreenKt.PrintServerCard($viewModel.getServerPort(),
                DashboardScreenKt.DashboardScreen$lambda$2($requestCount$delegate),
                DashboardScreenKt.DashboardScreen$lambda$0($isServerRunning$delegate),
                new DashboardScreenKt$DashboardScreen$1$3$1($viewModel), composer, 0);
    }
}
