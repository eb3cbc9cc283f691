/*
 * Emits a single Text with the fixed words "API Key", unless the composer allows the group to be
 * skipped. The debug screen's holder wraps it as lambda_16.
 */
package com.talvitra.service.ui.screens;

import I.TextKt;

import L.Composer;
import L.ComposerImpl;

import kotlin.jvm.functions.Function2;

import N2.Lambda;

final class ComposableSingletons$DebugScreenKt$8 extends Lambda implements Function2 {
    public static final ComposableSingletons$DebugScreenKt$8 INSTANCE = new ComposableSingletons$DebugScreenKt$8();

    public ComposableSingletons$DebugScreenKt$8() {
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the int from Number, runs the typed overload and returns A2.Unit.INSTANCE.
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
        // The text is a literal here and does not go through StringResources. The call passes 6 in
        // the slot where the resource-based text lambdas pass 0.
        TextKt.Text("API Key", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
