/*
 * Emits the fixed text "mm" as a single Text, unless the composer allows the group to be skipped.
 * The one stateless INSTANCE serves every use.
 */
package com.talvitra.service.ui.screens;

import I.TextKt;

import L.Composer;
import L.ComposerImpl;

import kotlin.jvm.functions.Function2;

import N2.Lambda;

final class ComposableSingletons$PrintersScreenKt$2 extends Lambda implements Function2 {
    public static final ComposableSingletons$PrintersScreenKt$2 INSTANCE = new ComposableSingletons$PrintersScreenKt$2();

    public ComposableSingletons$PrintersScreenKt$2() {
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the int argument; a null there throws before any text is emitted.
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
        // The literal bypasses StringResources, and the call passes 6 where the resource-based
        // text lambdas pass 0.
        TextKt.Text("mm", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
