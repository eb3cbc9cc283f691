/*
 * Turns a per-tab key function into a per-index one. The element at the given index of the
 * captured list is fetched and passed to the key function, and that result is returned. An index
 * outside the list throws from List.get.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$2 extends Lambda<Object> implements Function1<Object, Object> {
    final Function1<Object, Object> $key;
    final List $items;

    public QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$2(Function1<Object, Object> key, List items) {
        super(1);
        $key = key;
        $items = items;
    }

    public final Object invoke(int index) {
        return $key.invoke($items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
