/*
 * Supplies the content of an outlined button: one icon from Icons.copyIcon(), sized 20 and
 * labelled with the api_key_copy string. The whole group is skipped when the composer allows it.
 * The shared INSTANCE holds no state, so the debug screen's holder wraps this one object as
 * lambda_12.
 */
package com.talvitra.service.ui.screens;

import B2.Icons;

import kotlin.jvm.internal.Intrinsics;

import G.StringResources;

import I.IconKt;

import L.Composer;
import L.ComposerImpl;

import M2.ComposeFunction3;

import N2.Lambda;

import X.Modifier;

import androidx.compose.foundation.layout.SizeKt;

import com.talvitra.service.Resources2;

import w.ButtonScope;

final class ComposableSingletons$DebugScreenKt$4 extends Lambda implements ComposeFunction3 {
    public static final ComposableSingletons$DebugScreenKt$4 INSTANCE = new ComposableSingletons$DebugScreenKt$4();

    public ComposableSingletons$DebugScreenKt$4() {
        super(3);
    }

    @Override // M2.ComposeFunction3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((ButtonScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return A2.Unit.INSTANCE;
    }

    public final void invoke(ButtonScope buttonScope, Composer composer, int i4) {
        // Fails fast on a null ButtonScope and reports the name $this$OutlinedButton.
        Intrinsics.checkNotNullParameter(buttonScope, "$this$OutlinedButton");
        // Skip the content when the composer allows skipping this group
        if ((i4 & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        IconKt.Icon(Icons.copyIcon(), StringResources.stringResource(Resources2.string.api_key_copy, composer), SizeKt.size(Modifier.Companion, 20), 0L, composer, 384, 8);
    }
}
