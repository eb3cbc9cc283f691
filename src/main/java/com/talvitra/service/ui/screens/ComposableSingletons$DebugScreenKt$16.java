/*
 * Supplies the content of one lazy list item whose receiver is a LazyItemScope. Unless the
 * composer lets it skip, it reads the vector cached in the static field x_2.B. If that field is
 * null, it builds a vector named Filled.Terminal from four closed sub-paths, stores it in x_2.B
 * and uses it, so later runs reuse the stored object. The vector and the b_2.L0 result for
 * R.string.raw_command_send are then handed to DebugScreenKt.SectionTitle.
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

final class ComposableSingletons$DebugScreenKt$16 extends Lambda implements Function3 {
    /**
     * Shared singleton used wherever this item body is referenced. It holds no state of its own,
     * and its only cache lives in x_2.B.
     */
    public static final ComposableSingletons$DebugScreenKt$16 INSTANCE = new ComposableSingletons$DebugScreenKt$16();

    public ComposableSingletons$DebugScreenKt$16() {
        super(3);
    }

    @Override // Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Bridge from the erased Function3 signature: the third argument must be a Number, and its
        // intValue becomes the changed flags.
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
        ImageVector imageVector = x_2.B;
        // Build the icon once and cache it.
        if (imageVector == null) {
            d_2 imageVectorBuilder = new d_2("Filled.Terminal", false);
            int defaultTint = z_2.a;
            L_2 solidColor = new L_2(r_2.b);
            G_2 pathBuilder = new G_2(10);
            pathBuilder.D(20.0f, 4.0f);
            pathBuilder.z(4.0f);
            pathBuilder.u(2.89f, 4.0f, 2.0f, 4.9f, 2.0f, 6.0f);
            pathBuilder.K(12.0f);
            pathBuilder.v(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
            pathBuilder.A(16.0f);
            pathBuilder.v(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder.J(6.0f);
            pathBuilder.u(22.0f, 4.9f, 21.11f, 4.0f, 20.0f, 4.0f);
            pathBuilder.p();
            pathBuilder.D(20.0f, 18.0f);
            pathBuilder.z(4.0f);
            pathBuilder.J(8.0f);
            pathBuilder.A(16.0f);
            pathBuilder.J(18.0f);
            pathBuilder.p();
            pathBuilder.D(18.0f, 17.0f);
            pathBuilder.A(-6.0f);
            pathBuilder.K(-2.0f);
            pathBuilder.A(6.0f);
            pathBuilder.J(17.0f);
            pathBuilder.p();
            pathBuilder.D(7.5f, 17.0f);
            pathBuilder.C(-1.41f, -1.41f);
            pathBuilder.B(8.67f, 13.0f);
            pathBuilder.C(-2.59f, -2.59f);
            pathBuilder.B(7.5f, 9.0f);
            pathBuilder.C(4.0f, 4.0f);
            pathBuilder.B(7.5f, 17.0f);
            pathBuilder.p();
            // Field b of the G_2 object goes to d_2.a together with the L_2 color only after all
            // four sub-paths are given. b() is called afterwards to produce the vector that gets
            // cached.
            d_2.a(imageVectorBuilder, (ArrayList) pathBuilder.b, solidColor);
            ImageVector build = imageVectorBuilder.b();
            x_2.B = build;
            imageVector = build;
        }
        // The trailing 0 is the last int argument. Every SectionTitle call in these item lambdas
        // passes this same value.
        DebugScreenKt.SectionTitle(imageVector, G.b_2.L0(R.string.raw_command_send, composer), composer, 0);
    }
}
