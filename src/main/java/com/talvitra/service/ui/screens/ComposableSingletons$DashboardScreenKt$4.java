/*
 * Draws one lazy-list item that is a Surface over d_2.a. Its content is lambda_3 from
 * ComposableSingletons$DashboardScreenKt.INSTANCE, so the card body from
 * ComposableSingletons$DashboardScreenKt$3 appears here. Its own INSTANCE is wrapped as lambda_4.
 */
package com.talvitra.service.ui.screens;

import compose.ComposeHelpers;

import checks.NullChecks;

import core.Unit;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function3;

import internal.Lambda;

import androidx.compose.foundation.layout.d_2;

import lazy.LazyItemScope;

final class ComposableSingletons$DashboardScreenKt$4 extends Lambda implements Function3 {
    public static final ComposableSingletons$DashboardScreenKt$4 INSTANCE = new ComposableSingletons$DashboardScreenKt$4();

    public ComposableSingletons$DashboardScreenKt$4() {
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
        // lambda_3 is read through its getter on each run, so reassigning that public static field
        // changes what this Surface shows. The integer arguments are fixed flags passed as they
        // are.
        ComposeHelpers.Surface(d_2.a, null, null, null, ComposableSingletons$DashboardScreenKt.INSTANCE.getLambda_3$app_standardRelease(), composer, 24582, 14);
    }
}
