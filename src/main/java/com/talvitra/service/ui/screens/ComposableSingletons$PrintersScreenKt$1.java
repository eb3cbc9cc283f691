/*
 * Emits a single Text showing the add_printer string resource, unless the composer allows the
 * group to be skipped. The one stateless INSTANCE can be shared by every caller.
 */
package com.talvitra.service.ui.screens;

import G.StringResources;

import I.TextKt;

import L.Composer;
import L.ComposerImpl;

import kotlin.jvm.functions.Function2;

import N2.Lambda;

import com.talvitra.service.Resources2;

final class ComposableSingletons$PrintersScreenKt$1 extends Lambda implements Function2 {
    public static final ComposableSingletons$PrintersScreenKt$1 INSTANCE = new ComposableSingletons$PrintersScreenKt$1();

    public ComposableSingletons$PrintersScreenKt$1() {
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the int from Number, calls the typed overload and returns A2.Unit.INSTANCE.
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
        TextKt.Text(StringResources.stringResource(Resources2.string.add_printer, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
