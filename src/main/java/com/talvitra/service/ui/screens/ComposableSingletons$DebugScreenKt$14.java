/*
 * Draws the URL hint text from R.string.url_hint as a two-argument composable with no receiver. It
 * uses the same 11-and-2 skip test as the literal URL label.
 */
package com.talvitra.service.ui.screens;

import resources.Strings;

import core.Unit;

import material.TextComposables;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function2;

import internal.Lambda;

import com.talvitra.service.R;

final class ComposableSingletons$DebugScreenKt$14 extends Lambda implements Function2 {
    public static final ComposableSingletons$DebugScreenKt$14 INSTANCE = new ComposableSingletons$DebugScreenKt$14();

    public ComposableSingletons$DebugScreenKt$14() {
        super(2);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        if ((changed & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The string is looked up through the composer on every run that passes the skip test. The
        // flag argument is 0, and every other argument matches the literal label.
        TextComposables.Text(Strings.stringResource(R.string.url_hint, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
