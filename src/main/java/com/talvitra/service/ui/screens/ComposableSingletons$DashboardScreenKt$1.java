/*
 * Draws one lazy-list item whose only output is an a_2.c call on a modifier built by d_2.c from
 * ModifierCompanion.INSTANCE and 8, unless the skip test returns first. Its INSTANCE is wrapped as
 * lambda_1 in ComposableSingletons$DashboardScreenKt.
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

final class ComposableSingletons$DashboardScreenKt$1 extends Lambda implements Function3 {
    public static final ComposableSingletons$DashboardScreenKt$1 INSTANCE = new ComposableSingletons$DashboardScreenKt$1();

    public ComposableSingletons$DashboardScreenKt$1() {
        super(3);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        // Unboxes the flags from Number and returns Unit.INSTANCE, so a caller holding only
        // Function3 reaches the typed overload.
        invoke((LazyItemScope) receiver, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope item, Composer composer, int changed) {
        NullChecks.checkNotNullParameter("$this$item", item);
        // 81 is binary 1010001 and 16 is 0010000, so an early return is possible only when bit 4
        // is set and bits 0 and 6 are clear. For example, changed 16 gives 16 & 81 = 16 and may
        // skip, while changed 17 gives 17 and always draws.
        if ((changed & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        a_2.c(d_2.c(ModifierCompanion.INSTANCE, 8), composer);
    }
}
