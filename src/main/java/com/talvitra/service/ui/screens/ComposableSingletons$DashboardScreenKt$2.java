/*
 * Draws the recent-jobs heading as one lazy-list item. It is a Text with the R.string.recent_jobs
 * resource, a modifier from a_2.o, FontWeight.e and the h style of the current Typography. Its
 * INSTANCE is wrapped as lambda_2 in ComposableSingletons$DashboardScreenKt.
 */
package com.talvitra.service.ui.screens;

import checks.NullChecks;

import core.Unit;

import material.Typography;
import material.TypographyLocals;
import material.TextComposables;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function3;

import internal.Lambda;

import font.FontWeight;

import ui.ModifierCompanion;

import androidx.compose.foundation.layout.a_2;

import com.talvitra.service.R;

import resources.Strings;

import lazy.LazyItemScope;

final class ComposableSingletons$DashboardScreenKt$2 extends Lambda implements Function3 {
    public static final ComposableSingletons$DashboardScreenKt$2 INSTANCE = new ComposableSingletons$DashboardScreenKt$2();

    public ComposableSingletons$DashboardScreenKt$2() {
        super(3);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        invoke((LazyItemScope) receiver, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope item, Composer composer, int changed) {
        NullChecks.checkNotNullParameter("$this$item", item);
        // Uses the same skip test as the other item bodies: only when changed & 81 equals 16 does
        // a true B() lead to P() and an early return.
        if ((changed & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The Typography is read with consume on the composer cast to ComposerImpl, so any other
        // Composer type here raises a ClassCastException.
        TextComposables.Text(Strings.stringResource(R.string.recent_jobs, composer), a_2.o(ModifierCompanion.INSTANCE, 0.0f, 4, 0.0f, 0.0f, 13), 0L, 0L, null, FontWeight.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Typography) ((ComposerImpl) composer).consume(TypographyLocals.Typography)).h, composer, 196656, 0, 65500);
    }
}
