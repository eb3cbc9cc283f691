/*
 * Supplies the content of a lazy list item with a LazyItemScope receiver. Unless the composer
 * allows skipping, it reads the vector held in h_2.e. Only when that is null does it build one
 * named Filled.Cable from a single closed path, write it back and use it. The vector and the
 * b_2.L0 result for R.string.connection_test then go to DebugScreenKt.SectionTitle with a final
 * argument of 0. The h_2 class also holds h_2.j, which ComposableSingletons$DebugScreenKt$3 uses
 * for its own vector, so the two lambdas keep their caches in separate fields of one class.
 */
package com.talvitra.service.ui.screens;

import E2.h_2;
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

final class ComposableSingletons$DebugScreenKt$17 extends Lambda implements Function3 {
    /**
     * One shared instance with no fields. The Filled.Cable vector it draws is cached in h_2.e, not
     * on this object.
     */
    public static final ComposableSingletons$DebugScreenKt$17 INSTANCE = new ComposableSingletons$DebugScreenKt$17();

    public ComposableSingletons$DebugScreenKt$17() {
        // Arity 3 matches the LazyItemScope, Composer and int arguments of the typed invoke below.
        super(3);
    }

    @Override // Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts the receiver and composer and unboxes the flags. A null third argument would fail
        // at intValue before the typed invoke runs.
        invoke((LazyItemScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, Composer composer, int i) {
        // A null receiver makes this intrinsic throw, so the build and the SectionTitle call are
        // never reached.
        Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
        // Skip when recomposition is not needed.
        if ((i & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        // The cache for this icon is the static field h_2.e, on the class R8 merged the null checks
        // into. Only the null check guards the build.
        ImageVector imageVector = h_2.e;
        // Build the icon once and cache it.
        if (imageVector == null) {
            d_2 imageVectorBuilder = new d_2("Filled.Cable", false);
            int defaultTint = z_2.a;
            L_2 solidColor = new L_2(r_2.b);
            G_2 pathBuilder = new G_2(10);
            pathBuilder.D(20.0f, 5.0f);
            pathBuilder.J(4.0f);
            pathBuilder.v(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f);
            pathBuilder.A(-2.0f);
            pathBuilder.v(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
            pathBuilder.K(1.0f);
            pathBuilder.A(-1.0f);
            pathBuilder.K(4.0f);
            pathBuilder.v(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
            pathBuilder.A(1.0f);
            pathBuilder.K(7.0f);
            pathBuilder.v(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f);
            pathBuilder.H(-2.0f, -0.9f, -2.0f, -2.0f);
            pathBuilder.J(7.0f);
            pathBuilder.v(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f);
            pathBuilder.G(5.0f, 4.79f, 5.0f, 7.0f);
            pathBuilder.K(7.0f);
            pathBuilder.z(4.0f);
            pathBuilder.v(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
            pathBuilder.K(4.0f);
            pathBuilder.A(1.0f);
            pathBuilder.K(1.0f);
            pathBuilder.v(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
            pathBuilder.A(2.0f);
            pathBuilder.v(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
            pathBuilder.K(-1.0f);
            pathBuilder.A(1.0f);
            pathBuilder.K(-4.0f);
            pathBuilder.v(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f);
            pathBuilder.z(7.0f);
            pathBuilder.J(7.0f);
            pathBuilder.v(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f);
            pathBuilder.H(2.0f, 0.9f, 2.0f, 2.0f);
            pathBuilder.K(10.0f);
            pathBuilder.v(0.0f, 2.21f, 1.79f, 4.0f, 4.0f, 4.0f);
            pathBuilder.H(4.0f, -1.79f, 4.0f, -4.0f);
            pathBuilder.K(-7.0f);
            pathBuilder.A(1.0f);
            pathBuilder.v(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
            pathBuilder.J(5.0f);
            pathBuilder.z(20.0f);
            pathBuilder.p();
            // The whole outline is one sub-path closed before this call, so a single d_2.a call
            // adds it with the L_2 color. b() must follow it for the cached vector to include that
            // path.
            d_2.a(imageVectorBuilder, (ArrayList) pathBuilder.b, solidColor);
            ImageVector build = imageVectorBuilder.b();
            h_2.e = build;
            // The local now points at the same object stored in h_2.e, so the first run and later
            // runs pass the identical vector to SectionTitle.
            imageVector = build;
        }
        // The label is resolved through b_2.L0 with the composer on every run that is not skipped,
        // while the icon is built at most once while h_2.e stays non-null.
        DebugScreenKt.SectionTitle(imageVector, G.b_2.L0(R.string.connection_test, composer), composer, 0);
    }
}
