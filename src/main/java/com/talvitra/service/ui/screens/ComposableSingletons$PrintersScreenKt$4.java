/*
 * Emits one Icon built from Icons.getIcon(), with no label and no modifier, unless the composer
 * allows the group to be skipped.
 */
package com.talvitra.service.ui.screens;

import B2.Icons;

import I.IconKt;

import L.Composer;
import L.ComposerImpl;

import kotlin.jvm.functions.Function2;

import N2.Lambda;

final class ComposableSingletons$PrintersScreenKt$4 extends Lambda implements Function2 {
    public static final ComposableSingletons$PrintersScreenKt$4 INSTANCE = new ComposableSingletons$PrintersScreenKt$4();

    public ComposableSingletons$PrintersScreenKt$4() {
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the int and returns A2.Unit.INSTANCE after the typed call.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return A2.Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i4) {
        // Skip the content when the composer allows skipping this group
        if ((i4 & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        // Passes the same trailing arguments (48, 12) as the save icon in the save button content.
        IconKt.Icon(Icons.getIcon(), null, null, 0L, composer, 48, 12);
    }
}
