package com.talvitra.service.ui.screens;

import kotlin.Unit;

import M2.a_2;
import M2.c_2;

import N2.i_2;

/**
 * Switch callback for the print server card. It ignores the new checked value and calls onToggle.
 */
final class DashboardScreenKt$PrintServerCard$1$1$2$1 extends i_2 implements c_2 {
    final a_2 $onToggle;

    public DashboardScreenKt$PrintServerCard$1$1$2$1(a_2 onToggle) {
        super(1);
        $onToggle = onToggle;
    }

    @Override
    public Object invoke(Object o) {
        invoke(((Boolean) o).booleanValue());
        return Unit.INSTANCE;
    }

    /**
     * checked is unused; the switch position comes back only through isRunning.
     */
    public final void invoke(boolean checked) {
        $onToggle.invoke();
    }
}
