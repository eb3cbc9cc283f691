/*
 * Content-type selector for the recent-jobs rows that returns null for any item, so all job rows
 * report the same null type. DashboardScreen wraps this shared INSTANCE together with the job list
 * so the type can be looked up by index.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$1 extends Lambda<Object> implements Function1<Object, Object> {
    public static final DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$1 INSTANCE = new DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$1();

    @Override
    public final Void invoke(Object item) {
        return null;
    }

    public DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$1() {
        super(1);
    }
}
