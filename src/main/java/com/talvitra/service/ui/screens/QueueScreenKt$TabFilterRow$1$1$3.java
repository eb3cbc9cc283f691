/*
 * Draws the icon for one tab chip. The captured tab picks one of four icons, which is drawn with a
 * null second argument and with 18 passed to d_2.h. For each tab this is the same icon that
 * StatusIcon uses for the status of that name and that EmptyTabState uses for that tab, so
 * changing one of them leaves the three out of step.
 */
package com.talvitra.service.ui.screens;

import kotlin.NoWhenBranchMatchedException;

import B2.x_2;

import E2.h_2;

import I.j1_2;

import L.m_2;
import L.q_2;

import M2.e_2;

import kotlin.jvm.internal.Lambda;

import X.n_2;

import androidx.compose.foundation.layout.d_2;

final class QueueScreenKt$TabFilterRow$1$1$3 extends Lambda<Object> implements e_2 {
    final PrintQueueViewModel.Tab $tab;

    public QueueScreenKt$TabFilterRow$1$1$3(PrintQueueViewModel.Tab tab) {
        super(2);
        $tab = tab;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(m_2 composer, int changed) {
        if ((changed & 0xb) == 2) {
            q_2 skipComposer = (q_2) composer;
            if (skipComposer.B()) {
                skipComposer.P();
                return;
            }
        }
        PrintQueueViewModel.Tab tab = $tab;
        h0.e_2 icon;
        // A Tab constant with no case here throws NoWhenBranchMatchedException. A null tab throws
        // NullPointerException from the switch itself.
        switch (tab) {
            case PENDING:
                icon = h_2.S();
                break;
            case PRINTING:
                icon = x_2.D();
                break;
            case COMPLETED:
                icon = h_2.L();
                break;
            case FAILED:
                icon = h_2.N();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        j1_2.b(icon, null, d_2.h(n_2.b, 18), 0L, composer, 432, 8);
    }
}
