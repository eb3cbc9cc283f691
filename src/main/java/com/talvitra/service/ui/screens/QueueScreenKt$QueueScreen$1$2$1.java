/*
 * One shared instance maps a job record to its id and serves as the per-item key for the job list;
 * the Object overload casts first, so any argument that is not a record throws ClassCastException.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import com.talvitra.service.print.PrintJobTracker;

final class QueueScreenKt$QueueScreen$1$2$1 extends Lambda<Object> implements Function1<Object, Object> {
    public static final QueueScreenKt$QueueScreen$1$2$1 INSTANCE = new QueueScreenKt$QueueScreen$1$2$1();

    public QueueScreenKt$QueueScreen$1$2$1() {
        super(1);
    }

    public final Object invoke(PrintJobTracker.JobRecord record) {
        return record.getId();
    }

    @Override
    public Object invoke(Object record) {
        return invoke((PrintJobTracker.JobRecord) record);
    }
}
