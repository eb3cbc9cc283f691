/*
 * Supplies an outlined button's content as three stacked pieces: the send icon from
 * Icons.getSendIcon() at size 16, a spacer of height 4, then the print_send string as text. The
 * composer can skip the whole group. The stateless INSTANCE is wrapped by the debug screen's
 * holder as lambda_17.
 */
package com.talvitra.service.ui.screens;

import B2.Icons;

import kotlin.jvm.internal.Intrinsics;

import G.StringResources;

import I.TextKt;
import I.IconKt;

import L.Composer;
import L.ComposerImpl;

import M2.ComposeFunction3;

import N2.Lambda;

import X.Modifier;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;

import com.talvitra.service.Resources2;

import h0.ImageVector;

import w.ButtonScope;

final class ComposableSingletons$DebugScreenKt$9 extends Lambda implements ComposeFunction3 {
    public static final ComposableSingletons$DebugScreenKt$9 INSTANCE = new ComposableSingletons$DebugScreenKt$9();

    public ComposableSingletons$DebugScreenKt$9() {
        super(3);
    }

    @Override // M2.ComposeFunction3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts to ButtonScope and Composer and unboxes the int. Wrong types or a null third
        // argument throw before anything is emitted.
        invoke((ButtonScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return A2.Unit.INSTANCE;
    }

    public final void invoke(ButtonScope buttonScope, Composer composer, int i4) {
        Intrinsics.checkNotNullParameter(buttonScope, "$this$OutlinedButton");
        // Skip the content when the composer allows skipping this group
        if ((i4 & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        ImageVector vectorPainter = Icons.getSendIcon();
        // One Modifier.Companion feeds both the icon's size and the spacer's height.
        Modifier companion = Modifier.Companion;
        // The icon gets null in the slot where the copy and regenerate icons pass a string
        // resource. The print_send text emitted after it carries the wording.
        IconKt.Icon(vectorPainter, null, SizeKt.size(companion, 16), 0L, composer, 432, 8);
        SpacerKt.Spacer(SizeKt.height(companion, 4), composer);
        TextKt.Text(StringResources.stringResource(Resources2.string.print_send, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
