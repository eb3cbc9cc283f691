package com.talvitra.service.ui.screens;

import M2.c_2;

import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Turns a row index into its content type through the captured list. With the null selector this
 * is always null.
 */
public final class DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$3 extends Lambda<Object> implements c_2 {
    final c_2 $contentType;
    final List $items;

    public DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$3(c_2 contentType, List items) {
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
