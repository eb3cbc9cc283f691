/*
 * Fills a Button with three things in order: the icon from AppIcons.getPrintIcon(), an a_2.c call
 * on d_2.k applied to ModifierCompanion.INSTANCE and 4, and a Text with R.string.file_pick_print.
 * It matches ComposableSingletons$DebugScreenKt$10 step for step except for the icon and the
 * string.
 */
package com.talvitra.service.ui.screens;

import icons.AppIcons;

import checks.NullChecks;

import core.Unit;

import resources.Strings;

import material.IconComposables;
import material.TextComposables;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function3;

import internal.Lambda;

import ui.ModifierCompanion;

import androidx.compose.foundation.layout.a_2;
import androidx.compose.foundation.layout.d_2;

import com.talvitra.service.R;

import layout.ButtonScope;

final class ComposableSingletons$DebugScreenKt$11 extends Lambda implements Function3 {
    public static final ComposableSingletons$DebugScreenKt$11 INSTANCE = new ComposableSingletons$DebugScreenKt$11();

    public ComposableSingletons$DebugScreenKt$11() {
        super(3);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        invoke((ButtonScope) receiver, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ButtonScope Button, Composer composer, int changed) {
        NullChecks.checkNotNullParameter("$this$Button", Button);
        if ((changed & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // Uses the same size arguments as the file-pick button body: 16 for d_2.h here and 4 for
        // d_2.k on the next line.
        IconComposables.Icon(AppIcons.getPrintIcon(), null, d_2.h(ModifierCompanion.INSTANCE, 16), 0L, composer, 432, 8);
        a_2.c(d_2.k(ModifierCompanion.INSTANCE, 4), composer);
        // Only the string resource differs from the file-pick button's Text.
        TextComposables.Text(Strings.stringResource(R.string.file_pick_print, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
