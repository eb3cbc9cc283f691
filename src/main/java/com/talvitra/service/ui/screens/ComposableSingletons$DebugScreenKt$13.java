/*
 * Draws the fixed label text "URL" as a two-argument composable; it has no receiver, so there is
 * no receiver null check.
 */
package com.talvitra.service.ui.screens;

import core.Unit;

import material.TextComposables;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function2;

import internal.Lambda;

final class ComposableSingletons$DebugScreenKt$13 extends Lambda implements Function2 {
    public static final ComposableSingletons$DebugScreenKt$13 INSTANCE = new ComposableSingletons$DebugScreenKt$13();

    public ComposableSingletons$DebugScreenKt$13() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // 11 is binary 1011 and 2 is 0010, so an early return is possible only with bit 1 set and
        // bits 0 and 3 clear. For example, changed 2 gives 2 and may skip, while changed 3 gives 3
        // and always draws.
        if ((changed & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The flag argument is 6 here, while the resource-based hint text passes 0.
        TextComposables.Text("URL", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
