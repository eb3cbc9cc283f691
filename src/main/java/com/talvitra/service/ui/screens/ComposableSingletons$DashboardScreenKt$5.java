/*
 * Draws one lazy-list item with the same body as ComposableSingletons$DashboardScreenKt$1: a
 * single a_2.c call on d_2.c applied to ModifierCompanion.INSTANCE and 8. Its INSTANCE is wrapped
 * as lambda_5, under a key distinct from that of lambda_1.
 */
package com.talvitra.service.ui.screens;

import checks.NullChecks;

import core.Unit;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function3;

import internal.Lambda;

import ui.ModifierCompanion;

import androidx.compose.foundation.layout.a_2;
import androidx.compose.foundation.layout.d_2;

import lazy.LazyItemScope;

final class ComposableSingletons$DashboardScreenKt$5 extends Lambda implements Function3 {
    public static final ComposableSingletons$DashboardScreenKt$5 INSTANCE = new ComposableSingletons$DashboardScreenKt$5();

    public ComposableSingletons$DashboardScreenKt$5() {
        super(3);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        invoke((LazyItemScope) receiver, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope item, Composer composer, int changed) {
        NullChecks.checkNotNullParameter("$this$item", item);
        if ((changed & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // Reached whenever the skip test does not return. For example, changed 0 gives 0 & 81 = 0,
        // not 16, so this line runs.
        a_2.c(d_2.c(ModifierCompanion.INSTANCE, 8), composer);
    }
}
