/*
 * Draws a star icon that reflects isDefault: a filled star when it is true, an outline star
 * otherwise. Each star's vector is built from path commands the first time it is needed and kept
 * in x_2.z (filled) or h_2.w (outline). Later calls reuse the kept value. The icon, a
 * set_as_default description and a tint read through m(p0_2.a) are then passed to j1_2.b.
 */
package com.talvitra.service.ui.screens

import B2.x_2
import E2.h_2
import G.b_2
import I.j1_2
import I.n0_2
import I.p0_2
import L.m_2
import L.q_2
import M2.e_2
import kotlin.jvm.internal.Lambda
import com.talvitra.service.Resources2
import d0.L_2
import d0.r_2
import h.G_2
import h0.d_2
import h0.z_2
import java.util.ArrayList

internal class PrinterRowDefaultIcon(
    val isDefault: Boolean,
) : Lambda<Any?>(2), e_2 {
    override fun invoke(
        composer: Any?,
        changed: Any?,
    ): Any? {
        invoke(composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(
        composer: m_2,
        changed: Int,
    ) {
        // Skip when the composer reports nothing changed
        if ((changed and 0xB) == 2) {
            // The check runs only when changed has bit 2 set and bits 1 and 8 clear under mask
            // 0xB.
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        // Star icons are built once and cached
        var icon: h0.e_2?
        if (isDefault) {
            // A null field triggers the build below; otherwise the stored vector is reused as is.
            icon = x_2.z
            if (icon == null) {
                val builder = d_2("Filled.Star", false)
                val fillType = z_2.a
                val fill = L_2(r_2.b)
                val path = G_2(10)
                path.D(12.0f, 17.27f)
                path.B(18.18f, 21.0f)
                path.C(-1.64f, -7.03f)
                path.B(22.0f, 9.24f)
                path.C(-7.19f, -0.61f)
                path.B(12.0f, 2.0f)
                path.B(9.19f, 8.63f)
                path.B(2.0f, 9.24f)
                path.C(5.46f, 4.73f)
                path.B(5.82f, 21.0f)
                // The filled star is a single subpath, closed by p() before it is added to the
                // builder.
                path.p()
                d_2.a(builder, path.b as ArrayList<*>, fill)
                icon = builder.b()
                x_2.z = icon
            }
        } else {
            icon = h_2.w
            if (icon == null) {
                // The outline star has two subpaths, each started by D and closed by p(), and both
                // are added to the builder with one fill.
                val builder = d_2("Filled.StarOutline", false)
                val fillType = z_2.a
                val fill = L_2(r_2.b)
                val path = G_2(10)
                path.D(22.0f, 9.24f)
                path.C(-7.19f, -0.62f)
                path.B(12.0f, 2.0f)
                path.B(9.19f, 8.63f)
                path.B(2.0f, 9.24f)
                path.C(5.46f, 4.73f)
                path.B(5.82f, 21.0f)
                path.B(12.0f, 17.27f)
                path.B(18.18f, 21.0f)
                path.C(-1.63f, -7.03f)
                path.B(22.0f, 9.24f)
                path.p()
                path.D(12.0f, 15.4f)
                path.C(-3.76f, 2.27f)
                path.C(1.0f, -4.28f)
                path.C(-3.32f, -2.88f)
                path.C(4.38f, -0.38f)
                path.B(12.0f, 6.1f)
                path.C(1.71f, 4.04f)
                path.C(4.38f, 0.38f)
                path.C(-3.32f, 2.88f)
                path.C(1.0f, 4.28f)
                path.B(12.0f, 15.4f)
                path.p()
                d_2.a(builder, path.b as ArrayList<*>, fill)
                icon = builder.b()
                h_2.w = icon
            }
        }
        // The same description is used for both the filled and outline states.
        val description = b_2.L0(Resources2.string.set_as_default, composer)
        val composerImpl: q_2
        val tint: Long
        // Each branch opens its own U key, and the single t(false) after the if closes whichever
        // was opened. The tint comes from field a when isDefault is true and from field s
        // otherwise.
        if (isDefault) {
            composerImpl = composer as q_2
            composerImpl.U(54198622)
            tint = (composerImpl.m(p0_2.a) as n0_2).a
        } else {
            composerImpl = composer as q_2
            composerImpl.U(54198685)
            tint = (composerImpl.m(p0_2.a) as n0_2).s
        }
        composerImpl.t(false)
        j1_2.b(
            icon,
            description,
            null,
            tint,
            composer,
            0,
            4,
        )
    }
}
