/*
 * Draws a preview card and, when there is more than one page, a page navigation row, as a
 * three-argument composable lambda. Inside a box sized by d_2.d(fillMaxSize, 100f, 300f), it shows
 * the loading element while loading is true; otherwise it shows the preview bitmap if one exists
 * and is not recycled. When the Pro check read from isProDelegate is false, an overlay box holding
 * a column with a lock icon and a locked-feature message is emitted over the image. The previous
 * and next controls change the page through currentPreviewPageDelegate and are enabled only when
 * the Pro check passes.
 */
package com.talvitra.service.ui

import C.Y_2

import E2.h_2
import kotlin.jvm.internal.Intrinsics

import I.I2_2
import I.R4
import I.W4
import I.X4
import I.j1_2
import I.n0_2
import I.p0_2

import L.K0_2
import L.e0_2
import L.f0_2
import L.l1_2
import L.m_2
import L.q_2

import M2.f_2

import kotlin.jvm.internal.Lambda

import X.b_2
import X.n_2

import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.layout.a_2

import com.talvitra.service.R

import d0.F
import d0.L_2
import d0.r_2

import h.G_2

import h0.z_2

import p0.k_2

import w.c0_2
import w.p_2
import w.v_2
import w.x_2

/**
 * previewPageCount is fixed at construction and drives both the navigation threshold and the
 * next-click handler. The delegates are read through the SharePrintContent helpers on every run of
 * invoke, and currentPreviewPageDelegate is also handed to both click handlers.
 */
private class PreviewCardContent(
    private val previewPageCount: Int,
    private val previewLoadingDelegate: f0_2,
    private val previewBitmapDelegate: f0_2,
    private val isProDelegate: l1_2,
    private val currentPreviewPageDelegate: e0_2
) : Lambda<Any?>(3), f_2<Any?, Any?, Any?, Any?> {
    /**
     * Bridge from the untyped interface: the arguments must be an x_2, an m_2 and a Number, or the
     * casts throw before anything is emitted.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as x_2, composer as m_2, (changed as Number).toInt())
        return Unit
    }

    fun invoke(scope: x_2, composer: m_2, changed: Int) {
        val contentScale = k_2.a
        // Nothing changed since the last composition: skip
        if ((changed and 0x51) == 16) {
            // Worked example: changed 16 masks with 0x51 to 16, so when B() is true the method
            // calls P() and returns with nothing emitted. Changed 17 masks to 17, so the card is
            // always emitted.
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        val modifier = n_2.b
        val fillMaxSize = d_2.a
        // Only the outer box uses this modifier; the image and the row build their own modifiers
        // from fillMaxSize separately.
        val previewModifier = d_2.d(fillMaxSize, 100f, 300f)
        val center = b_2.d
        val composerImpl = composer as q_2

        // Preview box
        composerImpl.U(733328855)
        val boxPolicy = p_2.c(center, false, composerImpl)
        composerImpl.U(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.p()
        val constructor = r0.k_2.b
        val boxContent = a_2.i(previewModifier)
        // hasApplier is computed once and reused by every nested group below, so Y_2.u0 runs for
        // each group whenever composerImpl.a is not an L.d_2.
        val hasApplier = composerImpl.a is L.d_2<*>
        if (!hasApplier) {
            Y_2.u0()
        }
        composerImpl.X()
        // The overlay, column and row repeat this same sequence: composerImpl.O chooses
        // o(constructor) over i0(), and then J0 applies the measure policy and the local map, in
        // that order.
        if (composerImpl.O) {
            composerImpl.o(constructor)
        } else {
            composerImpl.i0()
        }
        val setMeasurePolicy = r0.k_2.e
        Y_2.J0(composerImpl, boxPolicy, setMeasurePolicy)
        val setLocalMap = r0.k_2.d
        Y_2.J0(composerImpl, localMap, setLocalMap)
        val setCompositeKeyHash = r0.k_2.f
        // The hash setter call runs when O is true or when K() differs from compositeKeyHash under
        // Intrinsics.areEqual. With O false and equal values, the l2.b_2.L call is skipped.
        if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), compositeKeyHash)) {
            l2.b_2.L(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        l2.b_2.N(0, boxContent, K0_2(composerImpl), composerImpl, 2058660585)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val loading = `SharePrintContent$lambda$29`(previewLoadingDelegate)
        val empty = L.l_2.a
        if (loading) {
            composerImpl.U(629604142)
            // While loading is true, the bitmap delegate is never read. The loading element gets
            // d_2.h(modifier, 32f), the same size the lock icon gets later.
            I2_2.a(d_2.h(modifier, 32f), 0L, 0.0f, 0L, 0, composerImpl, 6, 30)
            composerImpl.t(false)
        } else {
            composerImpl.U(629604266)
            val bitmap = `SharePrintContent$lambda$23`(previewBitmapDelegate)
            // A null or recycled bitmap leaves the box empty: neither the image nor the lock
            // overlay is emitted. The group opened for this branch is still closed after it.
            if (bitmap != null && !bitmap.isRecycled) {
                val imageBitmap = d0.e_2(bitmap)
                val title = G.b_2.L0(R.string.preview_title, composerImpl)
                val imageModifier = androidx.compose.foundation.layout.a_2.l(fillMaxSize, 8f)
                composerImpl.U(-1396260732)
                composerImpl.U(1157296644)
                // A new painter is built only when g(imageBitmap) returns true or K() returns the
                // empty sentinel L.l_2.a. Otherwise the object returned by K() is reused.
                val imageChanged = composerImpl.g(imageBitmap)
                var painter = composerImpl.K()
                if (imageChanged || painter === empty) {
                    val offset = K0.i_2.b
                    // The size comes straight from the bitmap. For example, a 600 by 800 bitmap
                    // gives B2.x_2.e(600, 800), which is paired with offset K0.i_2.b.
                    val size = B2.x_2.e(bitmap.width, bitmap.height)
                    val bitmapPainter = g0.a_2(imageBitmap, offset, size)
                    painter = bitmapPainter
                    bitmapPainter.h = 1
                    composerImpl.f0(painter)
                }
                // This t(false) and the one after the image call match U(1157296644) and
                // U(-1396260732), in reverse order of opening.
                composerImpl.t(false)
                androidx.compose.foundation.a_2.c(
                    painter as g0.a_2, title, imageModifier, center, contentScale, 1.0f, null, composerImpl, 24968, 0
                )
                composerImpl.t(false)
                // Lock overlay for users without Pro
                if (!`SharePrintContent$lambda$21`(isProDelegate)) {
                    // The overlay modifier wraps boxScope.b() with a_2.d, passing r_2.b of the
                    // n0_2 p value and 0.75 together with F.a. Because it is emitted after the
                    // image, it follows the image inside the box.
                    val overlayBase = boxScope.b()
                    val colorSchemeLocal = p0_2.a
                    val overlayModifier = androidx.compose.foundation.a_2.d(
                        overlayBase,
                        r_2.b((composerImpl.m(colorSchemeLocal) as n0_2).p, 0.75f),
                        F.a
                    )
                    // The overlay box and the column inside it repeat the outer box's node
                    // sequence and reuse constructor and the three setters read above.
                    composerImpl.U(733328855)
                    val overlayPolicy = p_2.c(center, false, composerImpl)
                    composerImpl.U(-1323940314)
                    val overlayKeyHash = composerImpl.P
                    val overlayLocalMap = composerImpl.p()
                    val overlayContent = a_2.i(overlayModifier)
                    if (!hasApplier) {
                        Y_2.u0()
                    }
                    composerImpl.X()
                    if (composerImpl.O) {
                        composerImpl.o(constructor)
                    } else {
                        composerImpl.i0()
                    }
                    Y_2.J0(composerImpl, overlayPolicy, setMeasurePolicy)
                    Y_2.J0(composerImpl, overlayLocalMap, setLocalMap)
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), overlayKeyHash)) {
                        l2.b_2.L(overlayKeyHash, composerImpl, overlayKeyHash, setCompositeKeyHash)
                    }
                    l2.b_2.N(0, overlayContent, K0_2(composerImpl), composerImpl, 2058660585)
                    val centerHorizontally = b_2.m
                    composerImpl.U(-483455358)
                    val columnPolicy = v_2.a(w.k_2.c, centerHorizontally, composerImpl)
                    composerImpl.U(-1323940314)
                    val columnKeyHash = composerImpl.P
                    val columnLocalMap = composerImpl.p()
                    val columnContent = a_2.i(modifier)
                    if (!hasApplier) {
                        Y_2.u0()
                    }
                    composerImpl.X()
                    if (composerImpl.O) {
                        composerImpl.o(constructor)
                    } else {
                        composerImpl.i0()
                    }
                    Y_2.J0(composerImpl, columnPolicy, setMeasurePolicy)
                    Y_2.J0(composerImpl, columnLocalMap, setLocalMap)
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), columnKeyHash)) {
                        l2.b_2.L(columnKeyHash, composerImpl, columnKeyHash, setCompositeKeyHash)
                    }
                    l2.b_2.N(0, columnContent, K0_2(composerImpl), composerImpl, 2058660585)
                    // Lock icon, built once and cached
                    var lockIcon = h_2.p
                    // Only a run that finds h_2.p null executes the builder. Every later run, in
                    // any instance, takes the stored value, because h_2.p is a shared field.
                    if (lockIcon == null) {
                        val lockBuilder = h0.d_2("Filled.Lock", false)
                        val fillType = z_2.a
                        val fill = L_2(r_2.b)
                        val pathBuilder = G_2(10)
                        pathBuilder.D(18.0f, 8.0f)
                        pathBuilder.A(-1.0f)
                        pathBuilder.B(17.0f, 6.0f)
                        pathBuilder.v(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
                        pathBuilder.G(7.0f, 3.24f, 7.0f, 6.0f)
                        pathBuilder.K(2.0f)
                        pathBuilder.B(6.0f, 8.0f)
                        pathBuilder.v(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        pathBuilder.K(10.0f)
                        pathBuilder.v(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.A(12.0f)
                        pathBuilder.v(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.B(20.0f, 10.0f)
                        pathBuilder.v(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        pathBuilder.p()
                        pathBuilder.D(12.0f, 17.0f)
                        pathBuilder.v(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        pathBuilder.H(0.9f, -2.0f, 2.0f, -2.0f)
                        pathBuilder.H(2.0f, 0.9f, 2.0f, 2.0f)
                        pathBuilder.H(-0.9f, 2.0f, -2.0f, 2.0f)
                        pathBuilder.p()
                        pathBuilder.D(15.1f, 8.0f)
                        pathBuilder.B(8.9f, 8.0f)
                        pathBuilder.B(8.9f, 6.0f)
                        pathBuilder.v(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
                        pathBuilder.v(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f)
                        pathBuilder.K(2.0f)
                        pathBuilder.p()
                        // The path is added with the fill L_2(r_2.b) before lockBuilder.b()
                        // produces lockIcon.
                        h0.d_2.a(lockBuilder, pathBuilder.b, fill)
                        lockIcon = lockBuilder.b()
                        h_2.p = lockIcon
                    }
                    // The same a value from n0_2 tints the icon and colors the locked text, so the
                    // two always match.
                    val tint = (composerImpl.m(colorSchemeLocal) as n0_2).a
                    j1_2.b(lockIcon, null, d_2.h(modifier, 32f), tint, composerImpl, 432, 0)
                    androidx.compose.foundation.layout.a_2.c(d_2.c(modifier, 4f), composerImpl)
                    val lockedText = G.b_2.L0(R.string.pro_feature_locked, composerImpl)
                    val textStyle = (composerImpl.m(X4.a) as W4).n
                    R4.b(
                        lockedText, null, (composerImpl.m(colorSchemeLocal) as n0_2).a, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl, 0, 0, 65530
                    )
                    // There are two calls here, one for each of the overlay and column groups
                    // opened in this branch. The outer box's matching call comes after the loading
                    // branch.
                    l2.b_2.P(composerImpl, false, true, false, false)
                    l2.b_2.P(composerImpl, false, true, false, false)
                }
            }
            // Pairs with U(629604266) on every non-loading path, whether or not a bitmap was
            // drawn.
            composerImpl.t(false)
        }
        // Runs after both the loading and non-loading branches and pairs with the outer preview
        // box.
        l2.b_2.P(composerImpl, false, true, false, false)

        // Page navigation
        if (previewPageCount > 1) {
            // With previewPageCount 0 or 1, none of the row is emitted; with 3, the row follows
            // Y_2.k.
            Y_2.k(null, 0.0f, 0L, composerImpl, 0, 7)
            val rowModifier = androidx.compose.foundation.layout.a_2.m(fillMaxSize, 8f, 4f)
            val arrangement = w.k_2.g
            val centerVertically = b_2.j
            val pageCount = previewPageCount
            composerImpl.U(693286680)
            val rowPolicy = c0_2.a(arrangement, centerVertically, composerImpl)
            composerImpl.U(-1323940314)
            val rowKeyHash = composerImpl.P
            val rowLocalMap = composerImpl.p()
            val rowContent = a_2.i(rowModifier)
            if (!hasApplier) {
                Y_2.u0()
            }
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.o(constructor)
            } else {
                composerImpl.i0()
            }
            Y_2.J0(composerImpl, rowPolicy, setMeasurePolicy)
            Y_2.J0(composerImpl, rowLocalMap, setLocalMap)
            if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), rowKeyHash)) {
                l2.b_2.L(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
            }
            l2.b_2.N(0, rowContent, K0_2(composerImpl), composerImpl, 2058660585)
            // Example with pageCount 3 and Pro: page 0 disables back and enables forward, page 1
            // enables both, and page 2 enables back only. Without Pro, both controls stay disabled
            // on every page.
            val canGoBack = `SharePrintContent$lambda$21`(isProDelegate) &&
                `SharePrintContent$lambda$26`(currentPreviewPageDelegate) > 0
            val buttonSize = 36f
            val previousModifier = d_2.h(modifier, buttonSize)
            composerImpl.U(629607104)
            // onPrevious captures only currentPreviewPageDelegate. It is built once, when K()
            // returns the empty sentinel, and then reused with no key check.
            var onPrevious = composerImpl.K()
            if (onPrevious === empty) {
                onPrevious = `SharePrintActivityKt$SharePrintContent$3$1$3$2$1$1`(currentPreviewPageDelegate)
                composerImpl.f0(onPrevious)
            }
            val previousClick = onPrevious as Function0<Any?>
            composerImpl.t(false)
            val singletons = `ComposableSingletons$SharePrintActivityKt`.INSTANCE
            Y_2.l(
                previousClick, previousModifier, canGoBack, null, null,
                singletons.`getLambda_1$app_standardRelease`(), composerImpl, 196662, 24
            )
            // The indicator is 1-based: stored page 0 with pageCount 3 formats
            // preview_page_indicator with the arguments 1 and 3.
            R4.b(
                G.b_2.M0(
                    R.string.preview_page_indicator,
                    arrayOf<Any>(`SharePrintContent$lambda$26`(currentPreviewPageDelegate) + 1, pageCount),
                    composerImpl
                ),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composerImpl.m(X4.a) as W4).n, composerImpl, 0, 0, 65534
            )
            val canGoForward = `SharePrintContent$lambda$21`(isProDelegate) &&
                `SharePrintContent$lambda$26`(currentPreviewPageDelegate) < pageCount - 1
            val nextModifier = d_2.h(modifier, buttonSize)
            composerImpl.U(629607814)
            // onNext also captures pageCount, so it is rebuilt when e(pageCount) returns true as
            // well as when the slot is empty. Without that check, a handler holding an older count
            // would stay in use.
            val pageCountChanged = composerImpl.e(pageCount)
            var onNext = composerImpl.K()
            if (pageCountChanged || onNext === empty) {
                onNext = `SharePrintActivityKt$SharePrintContent$3$1$3$2$2$1`(pageCount, currentPreviewPageDelegate)
                composerImpl.f0(onNext)
            }
            val nextClick = onNext as Function0<Any?>
            composerImpl.t(false)
            Y_2.l(
                nextClick, nextModifier, canGoForward, null, null,
                singletons.`getLambda_2$app_standardRelease`(), composerImpl, 196656, 24
            )
            // Pairs with the row group opened above and runs only when the row was emitted.
            l2.b_2.P(composerImpl, false, true, false, false)
        }
    }
}
