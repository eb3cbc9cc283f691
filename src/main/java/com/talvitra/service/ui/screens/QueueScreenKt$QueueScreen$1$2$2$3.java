package com.talvitra.service.ui.screens;

import kotlin.Unit;

import M2.a_2;

import N2.i_2;

import com.talvitra.service.print.PrintJobTracker;

/**
 * Remove action for one row. Only the captured record's id is passed to removeJob, not the record
 * itself.
 */
final class QueueScreenKt$QueueScreen$1$2$2$3 extends i_2 implements a_2 {
    final PrintQueueViewModel $vm;
    final PrintJobTracker.JobRecord $job;

    public QueueScreenKt$QueueScreen$1$2$2$3(PrintQueueViewModel viewModel, PrintJobTracker.JobRecord record) {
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
        $vm.removeJob($job.getId());
    }
}
