/*
 * A no-argument callback bound to one view model and one job record: invoking it calls retryJob
 * with the record's id, which is read when the callback runs, and then returns Unit so it fits
 * Function0.
 */
package com.talvitra.service.ui.screens;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import com.talvitra.service.print.PrintJobTracker;

final class QueueScreenKt$QueueScreen$1$2$2$2 extends Lambda<Object> implements Function0<Object> {
    final PrintQueueViewModel $vm;
    final PrintJobTracker.JobRecord $job;

    public QueueScreenKt$QueueScreen$1$2$2$2(PrintQueueViewModel viewModel, PrintJobTracker.JobRecord record) {
        super(0);
        $vm = viewModel;
        $job = record;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        $vm.retryJob($job.getId());
    }
}
