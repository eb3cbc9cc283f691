/*
 * Toggle callback given to PrintServerCard: invoking it calls toggleServer on the captured view
 * model and returns Unit, the same action the status card's callback performs.
 */
package com.talvitra.service.ui.screens;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DashboardScreenKt$DashboardScreen$1$3$1 extends Lambda<Object> implements Function0<Object> {
    final DashboardViewModel $viewModel;

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        $viewModel.toggleServer();
    }

    public DashboardScreenKt$DashboardScreen$1$3$1(DashboardViewModel viewModel) {
        super(0);
        $viewModel = viewModel;
    }
}
