/*
 * Supplies the content of a lazy list item with a LazyItemScope receiver. Unless the composer
 * allows skipping, it reads the vector cached in the static field x_2.q. If the field is null, it
 * builds a vector named Filled.Http from five closed sub-paths, stores it and uses it, so later
 * runs skip the build. The vector and the b_2.L0 result for R.string.http_api_test are then passed
 * to DebugScreenKt.SectionTitle with a final argument of 0.
 */
package com.talvitra.service.ui.screens;

import B2.x_2;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import androidx.compose.ui.graphics.vector.ImageVector;

import com.talvitra.service.R;

import d0.L_2;
import d0.r_2;

import h.G_2;

import h0.d_2;
import h0.z_2;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

final class ComposableSingletons$DebugScreenKt$19 extends Lambda implements Function3 {
    /**
     * Shared singleton. The class has no fields, and its only cached value lives in x_2.q.
     */
    public static final ComposableSingletons$DebugScreenKt$19 INSTANCE = new ComposableSingletons$DebugScreenKt$19();

    public ComposableSingletons$DebugScreenKt$19() {
        // Arity 3: the scope, the Composer and the int flags.
        super(3);
    }

    @Override // Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Bridge for the erased Function3 call: the third argument must be a Number, whose
        // intValue is passed on as the flags.
        invoke((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, Composer composer, int i) {
        // Throws for a null receiver, so neither the cache nor SectionTitle is touched in that
        // case.
        Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
        // Skip when recomposition is not needed.
        if ((i & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        // A non-null value means an earlier run already built and stored the vector, so the whole
        // block below is bypassed.
        ImageVector imageVector = x_2.q;
        // Build the icon once and cache it.
        if (imageVector == null) {
            d_2 imageVectorBuilder = new d_2("Filled.Http", false);
            int defaultTint = z_2.a;
            L_2 solidColor = new L_2(r_2.b);
            G_2 pathBuilder = new G_2(10);
            pathBuilder.D(4.5f, 11.0f);
            pathBuilder.A(-2.0f);
            pathBuilder.B(2.5f, 9.0f);
            pathBuilder.B(1.0f, 9.0f);
            pathBuilder.K(6.0f);
            pathBuilder.A(1.5f);
            pathBuilder.K(-2.5f);
            pathBuilder.A(2.0f);
            pathBuilder.B(4.5f, 15.0f);
            pathBuilder.B(6.0f, 15.0f);
            pathBuilder.B(6.0f, 9.0f);
            pathBuilder.B(4.5f, 9.0f);
            pathBuilder.K(2.0f);
            pathBuilder.p();
            pathBuilder.D(7.0f, 10.5f);
            pathBuilder.A(1.5f);
            pathBuilder.B(8.5f, 15.0f);
            pathBuilder.B(10.0f, 15.0f);
            pathBuilder.K(-4.5f);
            pathBuilder.A(1.5f);
            pathBuilder.B(11.5f, 9.0f);
            pathBuilder.B(7.0f, 9.0f);
            pathBuilder.K(1.5f);
            pathBuilder.p();
            pathBuilder.D(12.5f, 10.5f);
            pathBuilder.B(14.0f, 10.5f);
            pathBuilder.B(14.0f, 15.0f);
            pathBuilder.A(1.5f);
            pathBuilder.K(-4.5f);
            pathBuilder.B(17.0f, 10.5f);
            pathBuilder.B(17.0f, 9.0f);
            pathBuilder.A(-4.5f);
            pathBuilder.K(1.5f);
            pathBuilder.p();
            pathBuilder.D(21.5f, 9.0f);
            pathBuilder.B(18.0f, 9.0f);
            pathBuilder.K(6.0f);
            pathBuilder.A(1.5f);
            pathBuilder.K(-2.0f);
            pathBuilder.A(2.0f);
            pathBuilder.v(0.8f, 0.0f, 1.5f, -0.7f, 1.5f, -1.5f);
            pathBuilder.K(-1.0f);
            pathBuilder.v(0.0f, -0.8f, -0.7f, -1.5f, -1.5f, -1.5f);
            pathBuilder.p();
            pathBuilder.D(21.5f, 11.5f);
            pathBuilder.A(-2.0f);
            pathBuilder.K(-1.0f);
            pathBuilder.A(2.0f);
            pathBuilder.K(1.0f);
            pathBuilder.p();
            // All five sub-paths are given to the G_2 object first. Its field b is then handed
            // once to d_2.a with the L_2 color, and b() follows to create the cached vector.
            d_2.a(imageVectorBuilder, (ArrayList) pathBuilder.b, solidColor);
            ImageVector build = imageVectorBuilder.b();
            x_2.q = build;
            // The local and x_2.q now refer to the same object, which is the one SectionTitle
            // receives on this and later runs.
            imageVector = build;
        }
        // The label comes from b_2.L0 on every run that is not skipped, while the icon is built at
        // most once while x_2.q stays set.
        DebugScreenKt.SectionTitle(imageVector, G.b_2.L0(R.string.http_api_test, composer), composer, 0);
    }
}
