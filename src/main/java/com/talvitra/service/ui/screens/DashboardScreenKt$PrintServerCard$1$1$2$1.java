/*
 * Adapter from the switch's Boolean callback to the no-argument toggle. The new checked value is
 * ignored and onToggle is invoked, so what the switch shows depends only on the running flag that
 * PrintServerCard passes to it.
 */
package com.talvitra.service.ui.screens;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class DashboardScreenKt$PrintServerCard$1$1$2$1 extends Lambda<Object> implements Function1<Object, Object> {
    final Function0<Object> $onToggle;

    public DashboardScreenKt$PrintServerCard$1$1$2$1(Function0<Object> onToggle) {
        super(1);
        $onToggle = onToggle;
    }

    @Override
    public Object invoke(Object o) {
        invoke(((Boolean) o).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean checked) {
        $onToggle.invoke();
    }
}
