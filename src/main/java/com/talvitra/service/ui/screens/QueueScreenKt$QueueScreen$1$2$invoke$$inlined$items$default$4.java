/*
 * Draws the list entry at one index of the captured job list. It reads the record at that index
 * and passes it to JobRow together with three newly built callbacks, which cancel, retry or remove
 * that job through the captured view model.
 */
package com.talvitra.service.ui.screens;

import L.m_2;
import L.q_2;

import M2.g_2;

import kotlin.jvm.internal.Lambda;

import com.talvitra.service.print.PrintJobTracker;

import java.util.List;

import x.b_2;

public final class QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$4 extends Lambda<Object> implements g_2 {
    final List $items;
    final PrintQueueViewModel $vm$inlined;

    public QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$4(List items, PrintQueueViewModel viewModel) {
        super(4);
        $items = items;
        $vm$inlined = viewModel;
    }

    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        invoke((b_2) itemScope, ((Number) index).intValue(), (m_2) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(b_2 itemScope, int index, m_2 composerParam, int changed) {
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (((q_2) composerParam).g(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The early return needs bit 0x80 to be set already in changed, because the two tests
        // above only add 2 or 4 and 16 or 32. For example, changed 0x80 with both checks false
        // gives 128|2|16 = 146, which keeps its value under the 0x2db mask; only then is B()
        // consulted.
        if ((((changed & 0x70) == 0 ? dirty | (((q_2) composerParam).e(index) ? 32 : 16) : dirty) & 0x2db) == 146) {
            q_2 skipComposer = (q_2) composerParam;
            if (skipComposer.B()) {
                skipComposer.P();
                return;
            }
        }
        PrintJobTracker.JobRecord record = (PrintJobTracker.JobRecord) $items.get(index);
        q_2 composer = (q_2) composerParam;
        composer.U(603696000);
        QueueScreenKt.JobRow(record, new QueueScreenKt$QueueScreen$1$2$2$1($vm$inlined, record),
                new QueueScreenKt$QueueScreen$1$2$2$2($vm$inlined, record),
                new QueueScreenKt$QueueScreen$1$2$2$3($vm$inlined, record), composer, 0);
        composer.t(false);
    }
}
