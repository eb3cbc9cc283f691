/*
 * Supplies a filled tonal button's content: the apply_btn string resource as one Text, unless the
 * composer allows the group to be skipped. The ButtonScope receiver is checked for null but
 * otherwise unused.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.internal.Intrinsics;

import G.StringResources;

import I.TextKt;

import L.Composer;
import L.ComposerImpl;

import M2.ComposeFunction3;

import N2.Lambda;

import com.talvitra.service.Resources2;

import w.ButtonScope;

final class ComposableSingletons$PrintersScreenKt$3 extends Lambda implements ComposeFunction3 {
    public static final ComposableSingletons$PrintersScreenKt$3 INSTANCE = new ComposableSingletons$PrintersScreenKt$3();

    public ComposableSingletons$PrintersScreenKt$3() {
        super(3);
    }

    @Override // M2.ComposeFunction3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts to ButtonScope and Composer and unboxes the int, then returns A2.Unit.INSTANCE.
        invoke((ButtonScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return A2.Unit.INSTANCE;
    }

    public final void invoke(ButtonScope buttonScope, Composer composer, int i4) {
        // Rejects a null ButtonScope and reports the name $this$FilledTonalButton.
        Intrinsics.checkNotNullParameter(buttonScope, "$this$FilledTonalButton");
        // Skip the content when the composer allows skipping this group
        if ((i4 & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        TextKt.Text(StringResources.stringResource(Resources2.string.apply_btn, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
