package com.talvitra.service.ui.screens;

import kotlin.Unit;

import M2.a_2;
import M2.c_2;

import N2.i_2;

/**
 * Chip click. Hands this chip's own tab to onSelect; the chip keeps no selection state itself.
 */
final class QueueScreenKt$TabFilterRow$1$1$1$1 extends i_2 implements a_2 {
    final c_2 $onSelect;
    final PrintQueueViewModel.Tab $tab;

    public QueueScreenKt$TabFilterRow$1$1$1$1(c_2 onSelect, PrintQueueViewModel.Tab tab) {
        super(0);
        $onSelect = onSelect;
        $tab = tab;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        $onSelect.invoke($tab);
    }
}
