/*
 * Draws one recent-job row by index: it fetches the JobRecord at that position from the captured
 * list and renders it with JobRow.
 */
package com.talvitra.service.ui.screens;

import L.m_2;
import L.q_2;

import M2.g_2;

import kotlin.jvm.internal.Lambda;

import com.talvitra.service.print.PrintJobTracker;

import java.util.List;

import x.b_2;

public final class DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$4 extends Lambda<Object> implements g_2 {
    final List $items;

    @Override
    public Object invoke(Object o, Object o1, Object o2, Object o3) {
        invoke((b_2) o, ((Number) o1).intValue(), (m_2) o2, ((Number) o3).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(b_2 itemScope, int index, m_2 composer, int changed) {
        int dirty;
        // Bits 14 of changed describe itemScope. When they are unset, g(itemScope) fills them with
        // 4 if it returns true and 2 otherwise.
        if ((changed & 0xe) == 0) {
            dirty = (((q_2) composer).g(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bits 112 describe the index and are filled from e(index) as 32 or 16. For example,
        // changed 128 with both checks false gives dirty 2|128|16 = 146, which the 0x2db mask
        // leaves at 146, so the B() test is reached.
        if ((((changed & 0x70) == 0 ? dirty | (((q_2) composer).e(index) ? 32 : 16) : dirty) & 0x2db) == 146) {
            q_2 skipComposer = (q_2) composer;
            if (skipComposer.B()) {
                skipComposer.P();
                return;
            }
        }
        // The cast expects only JobRecord elements, and the index must stay below the size
        // DashboardScreen passed together with this list.
        PrintJobTracker.JobRecord record = (PrintJobTracker.JobRecord) $items.get(index);
        q_2 composerImpl = (q_2) composer;
        // The U call here is matched by the t(false) after JobRow. JobRow gets changed 0, so it
        // consults g(record) itself.
        composerImpl.U(-1111159670);
        DashboardScreenKt.JobRow(record, composerImpl, 0);
        composerImpl.t(false);
    }

    public DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$4(List items) {
        super(4);
        $items = items;
    }
}
