package com.talvitra.service.ui.screens;

import kotlin.Unit;

import M2.a_2;

import N2.i_2;

/**
 * Toggle for PrintServerCard. It calls the same toggleServer as the status card, so the switch and
 * the button stay in step.
 */
final class DashboardScreenKt$DashboardScreen$1$3$1 extends i_2 implements a_2 {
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
