/*
 * Supplies the content of a text button whose receiver is a RowScope. Unless the composer lets it
 * skip, it reads the vector cached in h_2.j. If that is null, it builds a vector named
 * Filled.DeleteSweep from five closed sub-paths, stores it and uses it, so later runs reuse it. It
 * then calls j1_2.b with the vector, a_2.c with a modifier from d_2.k and 4, and R4.b with the
 * b_2.L0 result for R.string.clear, in the same order and with the same fixed arguments as the
 * url_print button content.
 */
package com.talvitra.service.ui.screens;

import E2.h_2;
import kotlin.jvm.internal.Intrinsics;

import G.b_2;

import I.R4;
import I.j1_2;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.a_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import androidx.compose.ui.Modifier;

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

final class ComposableSingletons$DebugScreenKt$3 extends Lambda implements Function3 {
    /**
     * One shared instance with no fields. Its only cached value lives in h_2.j.
     */
    public static final ComposableSingletons$DebugScreenKt$3 INSTANCE = new ComposableSingletons$DebugScreenKt$3();

    public ComposableSingletons$DebugScreenKt$3() {
        // Arity 3: the RowScope receiver, the Composer and the int flags.
        super(3);
    }

    @Override // Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Bridge from the erased Function3 signature. A third argument that is not a Number fails
        // at the cast before any call is made.
        invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope buttonScope, Composer composer, int i) {
        // The receiver name checked here is $this$TextButton, and a null receiver throws before
        // the cache is read.
        Intrinsics.checkNotNullParameter(buttonScope, "$this$TextButton");
        // Skip when recomposition is not needed.
        if ((i & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        ImageVector imageVector = h_2.j;
        // Build the icon once and cache it.
        if (imageVector == null) {
            d_2 imageVectorBuilder = new d_2("Filled.DeleteSweep", false);
            int defaultTint = z_2.a;
            L_2 solidColor = new L_2(r_2.b);
            G_2 pathBuilder = new G_2(10);
            pathBuilder.D(15.0f, 16.0f);
            pathBuilder.A(4.0f);
            pathBuilder.K(2.0f);
            pathBuilder.A(-4.0f);
            pathBuilder.p();
            pathBuilder.D(15.0f, 8.0f);
            pathBuilder.A(7.0f);
            pathBuilder.K(2.0f);
            pathBuilder.A(-7.0f);
            pathBuilder.p();
            pathBuilder.D(15.0f, 12.0f);
            pathBuilder.A(6.0f);
            pathBuilder.K(2.0f);
            pathBuilder.A(-6.0f);
            pathBuilder.p();
            pathBuilder.D(3.0f, 18.0f);
            pathBuilder.v(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            pathBuilder.A(6.0f);
            pathBuilder.v(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder.B(13.0f, 8.0f);
            pathBuilder.B(3.0f, 8.0f);
            pathBuilder.K(10.0f);
            pathBuilder.p();
            pathBuilder.D(14.0f, 5.0f);
            pathBuilder.A(-3.0f);
            pathBuilder.C(-1.0f, -1.0f);
            pathBuilder.B(6.0f, 4.0f);
            pathBuilder.B(5.0f, 5.0f);
            pathBuilder.B(2.0f, 5.0f);
            pathBuilder.K(2.0f);
            pathBuilder.A(12.0f);
            pathBuilder.p();
            // The five sub-paths are all given before field b of the G_2 object goes once to d_2.a
            // with the L_2 color. b() then creates the vector that is cached.
            d_2.a(imageVectorBuilder, (ArrayList) pathBuilder.b, solidColor);
            ImageVector build = imageVectorBuilder.b();
            h_2.j = build;
            // From here on, h_2.j is non-null, so the build block is not entered again while the
            // field keeps this value.
            imageVector = build;
        }
        Modifier.Companion companion = Modifier.Companion;
        // The vector is passed first with a null second argument, a modifier from d_2.h with 16,
        // and the fixed values 0L, 432 and 8. These match the url_print button content.
        j1_2.b(imageVector, null, androidx.compose.foundation.layout.d_2.h(companion, 16), 0L, composer, 432, 8);
        a_2.c(androidx.compose.foundation.layout.d_2.k(companion, 4), composer);
        // The label comes from b_2.L0 on every run that is not skipped. The long run of defaults
        // and the final mask 131070 match the url_print button's R4.b call.
        R4.b(b_2.L0(R.string.clear, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
