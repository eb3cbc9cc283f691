/*
 * Fills an ElevatedCard body with a centred layout node that holds the no-print-jobs message. The
 * measure policy comes from rememberBoxMeasurePolicy with AlignmentCompanion.Center. The node is
 * then created or reused and given its measure policy, its composition locals and, when needed,
 * its key hash. After that the wrapped modifier content runs, the Text is emitted, and
 * setFourFlags ends the sequence. Every step goes through the same composer cast to ComposerImpl.
 * Its INSTANCE is wrapped as lambda_3, which the Surface in
 * ComposableSingletons$DashboardScreenKt$4 receives as content.
 */
package com.talvitra.service.ui.screens;

import compose.ComposeHelpers;

import checks.NullChecks;

import core.Unit;

import material.ColorScheme;
import material.ColorsLocal;
import material.TextComposables;
import material.Typography;
import material.TypographyLocals;

import runtime.Applier;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.ComposerHolder;
import runtime.CompositionLocalMap;

import functions.Function3;

import internal.Lambda;

import ui.Alignment;
import ui.AlignmentCompanion;
import ui.Modifier;

import androidx.compose.foundation.layout.a_2;
import androidx.compose.foundation.layout.d_2;

import com.talvitra.service.R;

import app.printer.BarcodeUtil;

import resources.Strings;

import measure.MeasurePolicy;

import node.CompositeKeyHashSetter;
import node.ComposeUiNode;
import node.NodeConstructor;
import node.NodeSetters;

import composable.ComposableLambdaWrapper;

import layout.BoxMeasure;
import layout.CardScope;

final class ComposableSingletons$DashboardScreenKt$3 extends Lambda implements Function3 {
    public static final ComposableSingletons$DashboardScreenKt$3 INSTANCE = new ComposableSingletons$DashboardScreenKt$3();

    public ComposableSingletons$DashboardScreenKt$3() {
        super(3);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        invoke((CardScope) receiver, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(CardScope ElevatedCard, Composer composer, int changed) {
        NullChecks.checkNotNullParameter("$this$ElevatedCard", ElevatedCard);
        if ((changed & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        Modifier modifier = a_2.l(d_2.a, 32);
        Alignment alignment = AlignmentCompanion.Center;
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.U(733328855);
        MeasurePolicy measurePolicy = BoxMeasure.rememberBoxMeasurePolicy(alignment, false, composerImpl2);
        composerImpl2.U(-1323940314);
        // Both values are read before the node branch and are written to the node by the setter
        // calls that follow it.
        int compositeKeyHash = composerImpl2.P;
        CompositionLocalMap currentCompositionLocalMap = composerImpl2.p();
        ComposeUiNode.Companion.getClass();
        NodeConstructor nodeConstructor = NodeSetters.Constructor;
        // The wrapped modifier is not run here; it is handed to invokeWithIndex further down as
        // the content.
        ComposableLambdaWrapper content = androidx.compose.ui.layout.a_2.i(modifier);
        // The composer's a field must be an Applier. Otherwise invalidComposition is called, and
        // if that returns normally, throw null raises a NullPointerException, so no node work runs
        // without an Applier.
        if (!(composerImpl2.a instanceof Applier)) {
            ComposeHelpers.invalidComposition();
            throw null;
        }
        composerImpl2.X();
        // When O is true, a new node is built from NodeSetters.Constructor; otherwise i0() is
        // called and nothing is constructed here.
        if (composerImpl2.O) {
            composerImpl2.createNode(nodeConstructor);
        } else {
            composerImpl2.i0();
        }
        // These setters run on every pass after the create-or-reuse branch, not only when a node
        // is created.
        ComposeHelpers.set(composerImpl2, measurePolicy, NodeSetters.SetMeasurePolicy);
        ComposeHelpers.set(composerImpl2, currentCompositionLocalMap, NodeSetters.SetCompositionLocalMap);
        CompositeKeyHashSetter setCompositeKeyHashSetter = NodeSetters.SetCompositeKeyHash;
        // The key hash is written only when O is true or when K() differs from the hash read
        // earlier. For example, with O false and K() equal to the hash, the setter is skipped.
        if (composerImpl2.O || !NullChecks.areEqual(composerImpl2.K(), compositeKeyHash)) {
            BarcodeUtil.configureValue(compositeKeyHash, composerImpl2, compositeKeyHash, setCompositeKeyHashSetter);
        }
        // Runs the wrapped modifier content with index 0, a ComposerHolder around this composer
        // and a fixed key, before the message is emitted.
        BarcodeUtil.invokeWithIndex(0, content, new ComposerHolder(composerImpl2), composerImpl2, 2058660585);
        // The message colour is the s entry of the current ColorScheme and its style is the k
        // entry of the current Typography, both read with consume.
        TextComposables.Text(Strings.stringResource(R.string.no_print_jobs_yet, composerImpl2), null, ((ColorScheme) composerImpl2.consume(ColorsLocal.Colors)).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Typography) composerImpl2.consume(TypographyLocals.Typography)).k, composerImpl2, 0, 0, 65530);
        // Ends the sequence opened above; it stays after the Text so that the message falls
        // between the content call and this call.
        BarcodeUtil.setFourFlags(composerImpl2, false, true, false, false);
    }
}
