/*
 * Supplies the content of a lazy list item that passes the result of x_2.A() as the icon, and the
 * b_2.L0 result for R.string.file_pick_test as the label, to DebugScreenKt.SectionTitle. Before
 * that, it lets the composer skip the body when the changed flags allow. No vector is built in
 * this lambda.
 */
package com.talvitra.service.ui.screens;

import B2.x_2;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.talvitra.service.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

final class ComposableSingletons$DebugScreenKt$21 extends Lambda implements Function3 {
    /**
     * Stateless shared instance. The class itself declares no cache field.
     */
    public static final ComposableSingletons$DebugScreenKt$21 INSTANCE = new ComposableSingletons$DebugScreenKt$21();

    public ComposableSingletons$DebugScreenKt$21() {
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
        // x_2.A() is called on every run that is not skipped, and its result is passed straight
        // through without a null check here.
        DebugScreenKt.SectionTitle(x_2.A(), G.b_2.L0(R.string.file_pick_test, composer), composer, 0);
    }
}
