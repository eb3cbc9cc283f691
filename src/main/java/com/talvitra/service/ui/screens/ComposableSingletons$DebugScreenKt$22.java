/*
 * Supplies the content of a lazy list item that passes the result of h_2.M() as the icon, and the
 * b_2.L0 result for R.string.url_cloud_test as the label, to DebugScreenKt.SectionTitle. Before
 * that, it lets the composer skip the body when the changed flags allow. No path data appears in
 * this lambda.
 */
package com.talvitra.service.ui.screens;

import E2.h_2;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.talvitra.service.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

final class ComposableSingletons$DebugScreenKt$22 extends Lambda implements Function3 {
    /**
     * Shared singleton without fields. Nothing is cached on it.
     */
    public static final ComposableSingletons$DebugScreenKt$22 INSTANCE = new ComposableSingletons$DebugScreenKt$22();

    public ComposableSingletons$DebugScreenKt$22() {
        super(3);
    }

    @Override // Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
        // Skip when recomposition is not needed.
        if ((i & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        // h_2.M() runs on every run that is not skipped, and its return value reaches SectionTitle
        // unchanged.
        DebugScreenKt.SectionTitle(h_2.M(), G.b_2.L0(R.string.url_cloud_test, composer), composer, 0);
    }
}
