/*
 * The shared content-type function for the job list. It ignores its argument and returns null for
 * every item, so no row gets a content type of its own from this code.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$1 extends Lambda<Object> implements Function1<Object, Object> {
    public static final QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$1 INSTANCE = new QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$1();

    public QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$1() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
