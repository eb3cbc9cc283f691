/*
 * Zero-argument callback that calls toggleServer on the view model captured at construction and
 * returns Unit. DashboardScreenKt$DashboardScreen$1$1 creates one each time it runs and passes it
 * to ServiceStatusCard as that card's toggle action.
 */
package com.talvitra.service.ui.screens;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DashboardScreenKt$DashboardScreen$1$1$1 extends Lambda<Object> implements Function0<Object> {
    final DashboardViewModel $viewModel;

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        $viewModel.toggleServer();
    }

    public DashboardScreenKt$DashboardScreen$1$1$1(DashboardViewModel viewModel) {
        super(0);
        $viewModel = viewModel;
    }
}
