/*
 * Turns an item-to-key function into an index-to-key function. invoke(index) fetches the list
 * element at that index and applies the key selector; for example, index 2 yields the id of the
 * third JobRecord. An index outside the list fails in List.get with IndexOutOfBoundsException.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$2 extends Lambda<Object> implements Function1<Object, Object> {
    final Function1<Object, Object> $key;
    final List $items;

    public DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$2(Function1<Object, Object> key, List items) {
        super(1);
        $key = key;
        $items = items;
    }

    public final Object invoke(int index) {
        return $key.invoke($items.get(index));
    }

    @Override
    public Object invoke(Object o) {
        return invoke(((Number) o).intValue());
    }
}
