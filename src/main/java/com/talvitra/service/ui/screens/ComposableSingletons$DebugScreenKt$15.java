/*
 * Supplies the content of a button whose receiver is a RowScope, as a three-argument singleton
 * lambda. Unless the composer lets it skip, it reads the vector cached in the static field x_2.k.
 * If that field is null, it builds a vector named Filled.CloudDownload and stores it there, so
 * later runs reuse the same object. It then makes three calls in a fixed order: j1_2.b with the
 * vector, a_2.c with a modifier from d_2.k and 4, and R4.b with the b_2.L0 result for
 * R.string.url_print.
 */
package com.talvitra.service.ui.screens;

import B2.x_2;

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

final class ComposableSingletons$DebugScreenKt$15 extends Lambda implements Function3 {
    /**
     * Single shared instance. The class declares no fields, so this one object serves every place
     * the content is used.
     */
    public static final ComposableSingletons$DebugScreenKt$15 INSTANCE = new ComposableSingletons$DebugScreenKt$15();

    public ComposableSingletons$DebugScreenKt$15() {
        // Passes 3 to Lambda, matching the RowScope, Composer and int arguments.
        super(3);
    }

    @Override // Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Generic entry point: it casts the first two arguments and unboxes the third through
        // Number.intValue, so a third argument that is not a Number fails with a
        // ClassCastException before any call is made.
        invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope buttonScope, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(buttonScope, "$this$Button");
        // Skip when recomposition is not needed.
        if ((i & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        ImageVector imageVector = x_2.k;
        // Build the icon once and cache it.
        if (imageVector == null) {
            d_2 imageVectorBuilder = new d_2("Filled.CloudDownload", false);
            int defaultTint = z_2.a;
            L_2 solidColor = new L_2(r_2.b);
            G_2 pathBuilder = new G_2(10);
            pathBuilder.D(19.35f, 10.04f);
            pathBuilder.u(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f);
            pathBuilder.u(9.11f, 4.0f, 6.6f, 5.64f, 5.35f, 8.04f);
            pathBuilder.u(2.34f, 8.36f, 0.0f, 10.91f, 0.0f, 14.0f);
            pathBuilder.v(0.0f, 3.31f, 2.69f, 6.0f, 6.0f, 6.0f);
            pathBuilder.A(13.0f);
            pathBuilder.v(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f);
            pathBuilder.v(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f);
            pathBuilder.p();
            pathBuilder.D(17.0f, 13.0f);
            pathBuilder.C(-5.0f, 5.0f);
            pathBuilder.C(-5.0f, -5.0f);
            pathBuilder.A(3.0f);
            pathBuilder.J(9.0f);
            pathBuilder.A(4.0f);
            pathBuilder.K(4.0f);
            pathBuilder.A(3.0f);
            pathBuilder.p();
            // The path data reaches the vector builder only through this call, which passes field
            // b of the G_2 object and the L_2 color. It must run before b() is called, so that the
            // cached vector is built after the path is added.
            d_2.a(imageVectorBuilder, (ArrayList) pathBuilder.b, solidColor);
            ImageVector build = imageVectorBuilder.b();
            x_2.k = build;
            imageVector = build;
        }
        Modifier.Companion companion = Modifier.Companion;
        j1_2.b(imageVector, null, androidx.compose.foundation.layout.d_2.h(companion, 16), 0L, composer, 432, 8);
        a_2.c(androidx.compose.foundation.layout.d_2.k(companion, 4), composer);
        R4.b(b_2.L0(R.string.url_print, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }
}
