/*
 * Arity-4 lambda reached through INSTANCE; invoke casts each argument, a wrong type failing with
 * ClassCastException, unboxes the last to int and forwards only the composer to PrintersScreen,
 * returning Unit from the generic form.
 */
package com.talvitra.service.ui.navigation;

import L.m_2;

import M2.g_2;

import kotlin.jvm.internal.Lambda;

import com.talvitra.service.ui.screens.PrintersScreenKt;

import ui.animation.n_2;

final class PrintersLambda extends Lambda<Object> implements g_2 {
    public static final PrintersLambda INSTANCE = new PrintersLambda();

    public PrintersLambda() {
        super(4);
    }

    @Override
    public Object invoke(Object composable, Object it, Object composer, Object changed) {
        invoke((n_2) composable, (D1.i_2) it, (m_2) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(n_2 composable, D1.i_2 it, m_2 composer2, int i) {
        PrintersScreenKt.PrintersScreen(null, composer2, 0, 1);
    }
}
