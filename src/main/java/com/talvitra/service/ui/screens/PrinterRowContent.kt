/*
 * Lays out the expanded part of a printer row. It is a padded, full-width column holding a Y_2.k
 * element, a gap, the paper width selector, another gap, and a row with a test button and a delete
 * button. The column and the row are each set up by the same steps. A U group and a policy come
 * first. Then a node is created or reused depending on composerImpl.O, and finally the policy,
 * locals and hash are written before the content runs. isTesting drives both the test button's
 * enabled argument and its label.
 */
package com.talvitra.service.ui.screens

import C.Y_2
import kotlin.jvm.internal.Intrinsics
import I.E_2
import I.n0_2
import I.p0_2
import L.K0_2
import L.m_2
import M2.f_2
import kotlin.jvm.internal.Lambda
import X.b_2
import X.n_2
import androidx.compose.foundation.layout.d_2
import d0.r_2
import ui.animation.F
import w.c0_2
import w.e0_2
import w.k_2
import w.v_2
import w.w_2

// Expanded part of a printer row: paper width selector plus test and delete buttons.
internal class PrinterRowContent(
    private val printer: PrintersViewModel.SavedPrinter,
    private val onUpdateWidth: Function1<Any?, Any?>,
    private val isTesting: Boolean,
    private val onTestPrint: Function0<Any?>,
    private val onDelete: Function0<Any?>,
) : Lambda<Any?>(3), f_2 {
	
	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
		invoke(
			p1 as F,
			p2 as m_2,
			(p3 as Number).toInt(),
		)
		return Unit
	}
	
	fun invoke(visibilityScope: F, composer: m_2, changed: Int) {
		val modifier = n_2.b
		val fillMaxWidth = d_2.a
		val horizontalPadding = 16f
		val spacing = 12f
		// The padding uses horizontalPadding 16 twice, plus 0 and spacing 12. spacing is also
		// reused for both gaps around PaperWidthSelector.
		val padding = androidx.compose.foundation.layout.a_2.o(fillMaxWidth, horizontalPadding, 0f, horizontalPadding, spacing, 2)
		val composerImpl = composer as L.q_2
		composerImpl.U(-483455358)
		val columnPolicy = v_2.a(k_2.c, b_2.l, composerImpl)
		composerImpl.U(-1323940314)
		val columnHash = composerImpl.P
		val columnLocals = composerImpl.p()
		val nodeFactory = r0.k_2.b
		val columnContent = androidx.compose.ui.layout.a_2.i(padding)
		// hasApplier is computed once and checked again before the row, so both blocks stop the
		// same way when composerImpl.a is not an L.d_2.
		val hasApplier = composerImpl.a is L.d_2
		if (!hasApplier) {
			Y_2.u0()
			throw null
		}
		composerImpl.X()
		// When O is true, a new node is made from nodeFactory; otherwise i0() is called instead.
		if (composerImpl.O) {
			composerImpl.o(nodeFactory)
		} else {
			composerImpl.i0()
		}
		val setPolicy = r0.k_2.e
		Y_2.J0(composerImpl, columnPolicy, setPolicy)
		val setLocals = r0.k_2.d
		Y_2.J0(composerImpl, columnLocals, setLocals)
		val setHash = r0.k_2.f
		// The hash setter runs only when O is true or K() differs from columnHash, so an unchanged
		// hash is not written again. The row repeats this with rowHash.
		if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), columnHash)) {
			l2.b_2.L(columnHash, composerImpl, columnHash, setHash)
		}
		l2.b_2.N(
			0,
			columnContent,
			K0_2(composerImpl),
			composerImpl,
			2058660585
		)
		Y_2.k(null, 0f, 0L, composerImpl, 0, 7)
		androidx.compose.foundation.layout.a_2.c(d_2.c(modifier, spacing), composerImpl)
		// The printer's current paperWidthMM is passed in and onUpdateWidth goes through
		// unchanged, so this class keeps no width state of its own.
		PrintersScreenKt.PaperWidthSelector(
			printer.paperWidthMM,
			onUpdateWidth,
			composerImpl,
			0
		)
		androidx.compose.foundation.layout.a_2.c(d_2.c(modifier, spacing), composerImpl)
		val arrangement = w.h_2(8)
		composerImpl.U(693286680)
		val rowPolicy = c0_2.a(arrangement, b_2.i, composerImpl)
		composerImpl.U(-1323940314)
		val rowHash = composerImpl.P
		val rowLocals = composerImpl.p()
		val rowContent = androidx.compose.ui.layout.a_2.i(fillMaxWidth)
		if (!hasApplier) {
			Y_2.u0()
			throw null
		}
		composerImpl.X()
		if (composerImpl.O) {
			composerImpl.o(nodeFactory)
		} else {
			composerImpl.i0()
		}
		Y_2.J0(composerImpl, rowPolicy, setPolicy)
		Y_2.J0(composerImpl, rowLocals, setLocals)
		if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), rowHash)) {
			l2.b_2.L(rowHash, composerImpl, rowHash, setHash)
		}
		l2.b_2.N(
			0,
			rowContent,
			K0_2(composerImpl),
			composerImpl,
			2058660585
		)
		val rowScope = e0_2.a
		// !isTesting goes in the third slot and isTesting also picks the label through
		// PrinterRowTestLabel, so both change together while a test runs.
		Y_2.p(
			onTestPrint,
			w_2.i(rowScope, modifier, 1f),
			!isTesting,
			null,
			null,
			null,
			null,
			null,
			null,
			Y_2.d0(composerImpl, 1530791972, PrinterRowTestLabel(isTesting)),
			composerImpl,
			805306368,
			504
		)
		// This uses the same w_2.i(rowScope, modifier, 1f) as the test button, so the two buttons
		// are treated alike within the row.
		val deleteModifier = w_2.i(rowScope, modifier, 1f)
		val buttonPadding = E_2.a
		val colorSchemeLocal = p0_2.a
		val contentColor = (composerImpl.m(colorSchemeLocal) as n0_2).w
		composerImpl.U(-1778526249)
		val transparent = r_2.g
		// contentColor (scheme field w) fills the second slot and r_2.g fills the other three. The
		// a_2.a argument below also derives from w, through r_2.b with 0.5f.
		val deleteColors = E_2.a(composerImpl.m(colorSchemeLocal) as n0_2).a(transparent, contentColor, transparent, transparent)
		composerImpl.t(false)
		Y_2.p(
			onDelete,
			deleteModifier,
			false,
			null,
			deleteColors,
			null,
			androidx.compose.foundation.a_2.a(
				1,
				r_2.b((composerImpl.m(colorSchemeLocal) as n0_2).w, 0.5f)
			),
			null,
			null,
			Composables.INSTANCE.`getLambda_4$app_standardRelease`(),
			composerImpl,
			805306368,
			428
		)
		// This call is made twice with the same arguments, once for each of the two nested blocks
		// begun above, with the row's first.
		l2.b_2.P(composerImpl, false, true, false, false)
		l2.b_2.P(composerImpl, false, true, false, false)
	}
}
