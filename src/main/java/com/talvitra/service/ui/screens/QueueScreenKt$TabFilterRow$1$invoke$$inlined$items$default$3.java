/*
 * Turns the per-tab content-type function into a per-index one for the tab list. With the shared
 * function that returns null, every index yields null. An index outside the list throws from
 * List.get.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$3 extends Lambda<Object> implements Function1<Object, Object> {
    final Function1<Object, Object> $contentType;
    final List $items;

    public QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$3(Function1<Object, Object> contentType, List items) {
        super(1);
        $contentType = contentType;
        $items = items;
    }

    public final Object invoke(int index) {
        return $contentType.invoke($items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
