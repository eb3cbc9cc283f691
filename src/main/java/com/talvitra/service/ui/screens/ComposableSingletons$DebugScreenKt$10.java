/*
 * Fills an OutlinedButton with three things in order: the icon from AppIcons.getFilePickIcon(), an
 * a_2.c call on d_2.k applied to ModifierCompanion.INSTANCE and 4, and a Text with the
 * R.string.file_pick_btn resource. It uses the same changed & 81 equal to 16 skip test as the
 * lazy-item bodies.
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

final class ComposableSingletons$DebugScreenKt$10 extends Lambda implements Function3 {
    public static final ComposableSingletons$DebugScreenKt$10 INSTANCE = new ComposableSingletons$DebugScreenKt$10();

    public ComposableSingletons$DebugScreenKt$10() {
        super(3);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        invoke((ButtonScope) receiver, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(ButtonScope OutlinedButton, Composer composer, int changed) {
        NullChecks.checkNotNullParameter("$this$OutlinedButton", OutlinedButton);
        if ((changed & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The second argument is null and the modifier is d_2.h with 16. The icon getter is called
        // on every run that reaches this line.
        IconComposables.Icon(AppIcons.getFilePickIcon(), null, d_2.h(ModifierCompanion.INSTANCE, 16), 0L, composer, 432, 8);
        a_2.c(d_2.k(ModifierCompanion.INSTANCE, 4), composer);
        // Every styling argument is zero, null or false; only the string resource differs from the
        // print button's Text.
        TextComposables.Text(Strings.stringResource(R.string.file_pick_btn, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
