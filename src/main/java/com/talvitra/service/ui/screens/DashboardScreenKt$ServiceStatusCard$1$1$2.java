/*
 * Content of the service card's button. It picks a stop icon and the stop_service label when
 * isRunning is true, or a play icon and the start_service label when it is false, then emits the
 * icon followed by the label text. Each icon is built once from path nodes and kept in a static
 * field, so later compositions reuse that object.
 */
package com.talvitra.service.ui.screens;

import B2.x_2;

import E2.h_2;
import kotlin.jvm.internal.Intrinsics;

import G.b_2;

import I.R4;
import I.j1_2;

import L.m_2;
import L.q_2;

import M2.f_2;

import kotlin.jvm.internal.Lambda;

import X.n_2;

import androidx.compose.foundation.layout.a_2;

import com.talvitra.service.R;

import d0.L_2;
import d0.r_2;

import h0.d_2;
import h0.e_2;
import h0.j_2;
import h0.l_2;
import h0.o_2;
import h0.p_2;
import h0.z_2;

import java.util.ArrayList;

import w.d0_2;

final class DashboardScreenKt$ServiceStatusCard$1$1$2 extends Lambda<Object> implements f_2 {
    final boolean $isRunning;

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((d0_2) o, (m_2) o1, ((Number) o2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(d0_2 buttonScope, m_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(buttonScope, "$this$FilledTonalButton");
        // Same 0x51 test as the list entries: changed 16 leads to the B() check, while for example
        // 0 draws the content.
        if ((changed & 0x51) == 16) {
            q_2 skipComposer = (q_2) composer;
            if (skipComposer.B()) {
                skipComposer.P();
                return;
            }
        }
        e_2 icon;
        // Lazy cache: the static field is read first, and only when it is null is a vector named
        // "Filled.Stop" built and written back. Once written, later runs take the stored icon
        // without rebuilding it.
        if ($isRunning) {
            icon = h_2.x;
            if (icon == null) {
                d_2 builder = new d_2("Filled.Stop", false);
                int fillType = z_2.a;
                L_2 fill = new L_2(r_2.b);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new l_2(6.0F, 6.0F));
                nodes.add(new o_2(12.0F));
                nodes.add(new h0.r_2(12.0F));
                nodes.add(new j_2(6.0F));
                nodes.add(h0.h_2.b);
                d_2.a(builder, nodes, fill);
                icon = builder.b();
                h_2.x = icon;
            }
        } else {
            // The play icon follows the same rule with its own static field x_2.u and the name
            // "Filled.PlayArrow", so the stop and play caches never overwrite each other.
            icon = x_2.u;
            if (icon == null) {
                d_2 builder = new d_2("Filled.PlayArrow", false);
                int fillType = z_2.a;
                L_2 fill = new L_2(r_2.b);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new l_2(8.0F, 5.0F));
                nodes.add(new h0.r_2(14.0F));
                nodes.add(new p_2(11.0F, -7.0F));
                nodes.add(h0.h_2.b);
                d_2.a(builder, nodes, fill);
                icon = builder.b();
                x_2.u = icon;
            }
        }
        n_2 modifier = n_2.b;
        // Both icons are drawn through the same call with null as the second argument and
        // d_2.h(modifier, 18), so switching state changes only the icon object.
        j1_2.b(icon, null, androidx.compose.foundation.layout.d_2.h(modifier, 18), 0L, composer, 432, 8);
        a_2.c(androidx.compose.foundation.layout.d_2.k(modifier, 8), composer);
        q_2 composerImpl;
        String label;
        // The label branch tests isRunning again instead of sharing the icon branch. Each branch
        // calls U with its own key, and both are matched by the single t(false) that follows, so a
        // new branch needs a U call of its own but no extra t call.
        if ($isRunning) {
            composerImpl = (q_2) composer;
            composerImpl.U(-1239283031);
            label = b_2.L0(R.string.stop_service, composerImpl);
        } else {
            composerImpl = (q_2) composer;
            composerImpl.U(-1239282968);
            label = b_2.L0(R.string.start_service, composerImpl);
        }
        // R4.b receives only the label, with every other argument left at null, zero or false, and
        // 131070 as its last value.
        composerImpl.t(false);
        R4.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                131070);
    }

    public DashboardScreenKt$ServiceStatusCard$1$1$2(boolean isRunning) {
        super(3);
        $isRunning = isRunning;
    }
}
