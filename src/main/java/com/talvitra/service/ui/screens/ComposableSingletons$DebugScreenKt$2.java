/*
 * Supplies the content of a lazy list item that makes one call: a_2.c with a modifier that d_2.c
 * builds from Modifier.Companion and 16. Before that call, it lets the composer skip the body when
 * the changed flags allow. It touches no static fields, and its body matches
 * ComposableSingletons$DebugScreenKt$18 and ComposableSingletons$DebugScreenKt$20 call for call.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.a_2;
import androidx.compose.foundation.layout.d_2;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

final class ComposableSingletons$DebugScreenKt$2 extends Lambda implements Function3 {
    /**
     * Stateless shared instance. Nothing is built or cached on it.
     */
    public static final ComposableSingletons$DebugScreenKt$2 INSTANCE = new ComposableSingletons$DebugScreenKt$2();

    public ComposableSingletons$DebugScreenKt$2() {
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
        a_2.c(d_2.c(Modifier.Companion, 16), composer);
    }
}
