/*
 * Draws the chip for the tab at one index of the captured tab list. It works out three things: the
 * tab's count from the map, its label from tabLabel, and whether it equals the selected tab. It
 * then passes these to m0_2.b together with a stored click handler and two content lambdas, one
 * for the label text and one for the icon.
 */
package com.talvitra.service.ui.screens;

import C.Y_2;

import I.m0_2;

import L.l_2;
import L.m_2;
import L.q_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import M2.g_2;

import kotlin.jvm.internal.Lambda;

import java.util.List;
import java.util.Map;

import x.b_2;

public final class QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$4 extends Lambda<Object> implements g_2 {
    final List $items;
    final Map $counts$inlined;
    final PrintQueueViewModel.Tab $selectedTab$inlined;
    final Function1<Object, Object> $onSelect$inlined;

    public QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$4(List items, Map counts,
            PrintQueueViewModel.Tab selectedTab, Function1<Object, Object> onSelect) {
        super(4);
        $items = items;
        $counts$inlined = counts;
        $selectedTab$inlined = selectedTab;
        $onSelect$inlined = onSelect;
    }

    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        invoke((b_2) itemScope, ((Number) index).intValue(), (m_2) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(b_2 itemScope, int index, m_2 composerParam, int changed) {
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = changed | (((q_2) composerParam).g(itemScope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // The same rule holds as in the job list. The early return can only happen when changed
        // already carries 0x80; for example, changed 0x80 with g and e both false gives 146 after
        // the 0x2db mask.
        if ((((changed & 0x70) == 0 ? dirty | (((q_2) composerParam).e(index) ? 32 : 16) : dirty) & 0x2db) == 146) {
            q_2 skipComposer = (q_2) composerParam;
            if (skipComposer.B()) {
                skipComposer.P();
                return;
            }
        }
        PrintQueueViewModel.Tab tab = (PrintQueueViewModel.Tab) $items.get(index);
        q_2 composer = (q_2) composerParam;
        composer.U(-870110334);
        Integer storedCount = (Integer) $counts$inlined.get(tab);
        // A tab absent from the counts map, or mapped to null, counts as 0, so its label lambda
        // shows the bare label.
        int count = storedCount != null ? storedCount.intValue() : 0;
        String label = QueueScreenKt.tabLabel(tab, composer, 0);
        boolean selected = tab == $selectedTab$inlined;
        composer.U(-870110170);
        // A new handler is built when g returns true for the callback or for the tab, or when K()
        // returns l_2.a. Otherwise the stored instance is reused, so the object passed to m0_2.b
        // stays the same across runs.
        boolean invalid = composer.g($onSelect$inlined) | composer.g(tab);
        Object cached = composer.K();
        if (invalid || cached == l_2.a) {
            cached = new QueueScreenKt$TabFilterRow$1$1$1$1($onSelect$inlined, tab);
            composer.f0(cached);
        }
        Function0<Object> onClick = (Function0<Object>) cached;
        composer.t(false);
        m0_2.b(selected, onClick, Y_2.d0(composer, 1587748254, new QueueScreenKt$TabFilterRow$1$1$2(count, label)),
                null, false, Y_2.d0(composer, 73045217, new QueueScreenKt$TabFilterRow$1$1$3(tab)), null, null, null,
                null, null, null, composer, 196992, 0, 4056);
        composer.t(false);
    }
}
