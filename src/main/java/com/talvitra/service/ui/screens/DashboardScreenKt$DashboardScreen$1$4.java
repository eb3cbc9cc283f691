package com.talvitra.service.ui.screens;

import kotlin.jvm.internal.Intrinsics;

import M2.c_2;

import N2.i_2;

import com.talvitra.service.print.PrintJobTracker;

/**
 * Key selector for job rows. It returns the record id, which must be unique within the list.
 */
final class DashboardScreenKt$DashboardScreen$1$4 extends i_2 implements c_2 {
    public static final DashboardScreenKt$DashboardScreen$1$4 INSTANCE = new DashboardScreenKt$DashboardScreen$1$4();

    public final Object invoke(PrintJobTracker.JobRecord record) {
        // A null record fails this check before any id is read.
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
