/*
 * Click handler for one tab chip. Invoking it passes the captured tab to the captured selection
 * callback and returns Unit. The tab list stores one handler per tab through the composer's K()
 * and f0() calls.
 */
package com.talvitra.service.ui.screens;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class QueueScreenKt$TabFilterRow$1$1$1$1 extends Lambda<Object> implements Function0<Object> {
    final Function1<Object, Object> $onSelect;
    final PrintQueueViewModel.Tab $tab;

    public QueueScreenKt$TabFilterRow$1$1$1$1(Function1<Object, Object> onSelect, PrintQueueViewModel.Tab tab) {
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
