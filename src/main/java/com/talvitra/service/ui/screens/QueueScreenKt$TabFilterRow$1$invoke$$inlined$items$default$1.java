/*
 * The shared content-type function for the tab list. It ignores its argument and returns null for
 * every tab, so all chips report the same null content type.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$1 extends Lambda<Object> implements Function1<Object, Object> {
    public static final QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$1 INSTANCE = new QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$1();

    public QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$1() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
