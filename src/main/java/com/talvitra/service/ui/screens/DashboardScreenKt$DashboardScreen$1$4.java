/*
 * Key selector for the recent-jobs rows: it maps each JobRecord to its getId() value, so each
 * row's key is its job id. DashboardScreen uses the single shared INSTANCE, and the parameter
 * check rejects a null record.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import com.talvitra.service.print.PrintJobTracker;

final class DashboardScreenKt$DashboardScreen$1$4 extends Lambda<Object> implements Function1<Object, Object> {
    public static final DashboardScreenKt$DashboardScreen$1$4 INSTANCE = new DashboardScreenKt$DashboardScreen$1$4();

    public final Object invoke(PrintJobTracker.JobRecord record) {
        Intrinsics.checkNotNullParameter(record, "it");
        return record.getId();
    }

    @Override
    public Object invoke(Object o) {
        return invoke((PrintJobTracker.JobRecord) o);
    }

    public DashboardScreenKt$DashboardScreen$1$4() {
        super(1);
    }
}
