/*
 * Holds one job record and returns its progress as a Float each time it is invoked, reading the
 * record anew on every call rather than keeping a snapshot.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import com.talvitra.service.print.PrintJobTracker;

final class QueueScreenKt$JobRow$1$1$2$1 extends Lambda<Object> implements Function0<Object> {
    final PrintJobTracker.JobRecord $job;

    public QueueScreenKt$JobRow$1$1$2$1(PrintJobTracker.JobRecord record) {
        super(0);
        $job = record;
    }

    @Override
    public final Float invoke() {
        return $job.getProgress();
    }
}
