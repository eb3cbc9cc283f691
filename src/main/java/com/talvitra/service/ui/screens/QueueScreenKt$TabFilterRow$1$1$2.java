/*
 * Draws the text of one tab chip from the count and label captured when it is built. When changed
 * masked with 0xb equals 2 and B() returns true, it calls P() and draws nothing.
 */
package com.talvitra.service.ui.screens;

import D.j_2;

import I.R4;

import L.m_2;
import L.q_2;

import M2.e_2;

import kotlin.jvm.internal.Lambda;

final class QueueScreenKt$TabFilterRow$1$1$2 extends Lambda<Object> implements e_2 {
    final int $count;
    final String $label;

    public QueueScreenKt$TabFilterRow$1$1$2(int count, String label) {
        super(2);
        $count = count;
        $label = label;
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
        // Label shows "Name (count)" when the tab has jobs
        R4.b($count > 0 ? j_2.p(new StringBuilder().append($label).append(" ("), $count, ')') : $label, null, 0L, 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
