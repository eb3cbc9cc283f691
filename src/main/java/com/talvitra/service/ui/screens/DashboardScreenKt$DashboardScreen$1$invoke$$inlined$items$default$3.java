/*
 * Index-based wrapper around the content-type selector. invoke(index) looks up the item at that
 * index in the captured list and returns whatever the selector gives for it; with the dashboard's
 * selector that is null. The boxed overload first unwraps any Number to an int.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$3 extends Lambda<Object> implements Function1<Object, Object> {
    final Function1<Object, Object> $contentType;
    final List $items;

    public DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$3(Function1<Object, Object> contentType, List items) {
        super(1);
        $contentType = contentType;
        $items = items;
    }

    public final Object invoke(int index) {
        return $contentType.invoke($items.get(index));
    }

    @Override
    public Object invoke(Object o) {
        return invoke(((Number) o).intValue());
    }
}
