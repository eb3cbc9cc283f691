/*
 * Builds the print queue screen from a PrintQueueViewModel. QueueScreen reads three values from
 * the view model: the selected tab, the filtered job list and the per-tab counts. It draws
 * TabFilterRow and then either EmptyTabState for the selected tab when the list is empty, or a
 * list with one JobRow per job. User actions go back to the view model as callbacks: a tab click
 * calls selectTab, and the row actions call cancelJob, retryJob or removeJob with the job's id.
 * Each drawing function ends by storing a lambda that calls it again with its saved arguments in
 * the scope that composer.v() returns.
 */
package com.talvitra.service.ui.screens;

import A1.c_2;

import A2.i_2;
import kotlin.NoWhenBranchMatchedException;

import B2.x_2;

import C.Y_2;

import E2.h_2;
import kotlin.jvm.internal.Intrinsics;

import G.b_2;

import I.E_2;
import I.I2_2;
import I.R4;
import I.W4;
import I.X4;
import I.Z3;
import I.b3_2;
import I.c3_2;
import I.j1_2;
import I.n0_2;
import I.p0_2;
import I.x0_2;

import L.K0_2;
import L.f0_2;
import L.l1_2;
import L.m1_2;
import L.m_2;
import L.q0_2;
import L.s_2;
import L.w0_2;

import M2.f_2;

import X.g_2;
import X.n_2;
import X.q_2;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.d_2;
import androidx.compose.ui.layout.a_2;
import androidx.lifecycle.Z_2;
import androidx.lifecycle.g0_2;

import com.talvitra.service.R;
import com.talvitra.service.print.PrintJobTracker;

import d0.r_2;

import h0.e_2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import p0.K_2;

import r0.j_2;

import w.X_2;
import w.c0_2;
import w.e0_2;
import w.k_2;
import w.v_2;
import w.w_2;

import x.z_2;

import y0.D_2;

public final class QueueScreenKt {
    /**
     * Builds dirty from changed and defaults before deciding whether to draw. If bit 1 of defaults
     * is set, the vm argument contributes 2 without calling composer.g, and it is later replaced
     * by a view model fetched for the current owner; otherwise composer.g(vm) picks 4 or 2.
     * Example: changed 0 and defaults 1 give dirty 2, which passes the 0xb test, so whether P()
     * replaces the whole body then depends only on B().
     */
    public static final void QueueScreen(PrintQueueViewModel vm, m_2 composerParam, int changed, int defaults) {
        L.q_2 composer = (L.q_2) composerParam;
        composer.V(1606196988);
        int dirty;
        PrintQueueViewModel viewModel;
        if ((changed & 0xe) == 0) {
            int vmBits;
            if ((defaults & 1) == 0) {
                viewModel = vm;
                if (composer.g(vm)) {
                    vmBits = 4;
                } else {
                    vmBits = 2;
                }
            } else {
                viewModel = vm;
                vmBits = 2;
            }
            dirty = vmBits | changed;
        } else {
            viewModel = vm;
            dirty = changed;
        }
        if ((dirty & 0xb) == 2 && composer.B()) {
            composer.P();
        } else {
            composer.R();
            // When the low bit of changed is set and A() returns false, the lookup is passed over
            // and viewModel keeps the vm argument. The restart lambda below ORs 1 into the saved
            // changed value before s_2.n and passes the view model resolved on this run as vm. So
            // when a rerun takes this branch, it keeps that same view model instead of fetching
            // another.
            if ((changed & 1) != 0 && !composer.A()) {
                composer.P();
            } else if ((defaults & 1) != 0) {
                // No view model passed in: obtain one from the current ViewModelStoreOwner
                composer.U(1729797275);
                g0_2 owner = B1.b_2.a(composer);
                // Reached only when bit 1 of defaults is set. If B1.b_2.a yields no owner, the
                // call stops here with IllegalStateException, so a caller outside such a
                // composition must pass its own vm with that bit clear.
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                            .toString());
                }
                // An owner that is an androidx.lifecycle.l_2 supplies its own default creation
                // extras to Y0.b_2.k0; any other owner falls back to A1.a_2.b.
                c_2 extras = owner instanceof androidx.lifecycle.l_2
                        ? ((androidx.lifecycle.l_2) owner).getDefaultViewModelCreationExtras() : A1.a_2.b;
                Z_2 created = Y0.b_2.k0(PrintQueueViewModel.class, owner, extras, composer);
                composer.t(false);
                viewModel = (PrintQueueViewModel) created;
            }
            composer.u();
            // Each of the three results is read back through a QueueScreen$lambda helper. The
            // selected tab goes to TabFilterRow and EmptyTabState. The job list chooses between
            // the empty state and the list, and it is read again inside the list builder. The
            // counts go only to TabFilterRow.
            f0_2 selectedTabState = Y0.b_2.q(viewModel.getSelectedTab(), composer);
            f0_2 jobsState = Y0.b_2.q(viewModel.getFilteredJobs(), composer);
            f0_2 countsState = Y0.b_2.q(viewModel.getTabCounts(), composer);
            FillElement fillMaxSize = d_2.b;
            composer.U(-483455358);
            // This layout uses v_2.a with k_2.c and X.b_2.l, the same pair the JobRow card uses
            // for its outer and inner layouts; EmptyTabState uses k_2.e and X.b_2.m instead.
            K_2 columnPolicy = v_2.a(k_2.c, X.b_2.l, composer);
            composer.U(-1323940314);
            int compositeKey = composer.P;
            q0_2 locals = composer.p();
            r0.l_2.v.getClass();
            j_2 nodeFactory = r0.k_2.b;
            T.b_2 columnContent = a_2.i(fillMaxSize);
            // Every layout block in this file makes the same check before adding a node. If
            // composer.a is not an L.d_2, Y_2.u0() is called, and the throw null after it raises
            // NullPointerException if u0 returns, so nothing further is built.
            if (!(composer.a instanceof L.d_2)) {
                Y_2.u0();
                throw null;
            }
            composer.X();
            // Every layout block in this file repeats this order. It calls o(nodeFactory) when O
            // is true and i0() otherwise, then sets the policy and the locals through Y_2.J0. It
            // writes the composite key only when O is true or K() differs from that key.
            if (composer.O) {
                composer.o(nodeFactory);
            } else {
                composer.i0();
            }
            Y_2.J0(composer, columnPolicy, r0.k_2.e);
            Y_2.J0(composer, locals, r0.k_2.d);
            r0.i_2 setCompositeKey = r0.k_2.f;
            if (composer.O || !Intrinsics.areEqual(composer.K(), compositeKey)) {
                l2.b_2.L(compositeKey, composer, compositeKey, setCompositeKey);
            }
            l2.b_2.N(0, columnContent, new K0_2(composer), composer, 2058660585);
            final class _QueueScreen$1$1 extends Lambda<Object> implements Function1<Object, Object> {
                final PrintQueueViewModel $vm;

                public _QueueScreen$1$1(PrintQueueViewModel owningViewModel) {
                    super(1);
                    $vm = owningViewModel;
                }

                @Override
                public Object invoke(Object tab) {
                    invoke((PrintQueueViewModel.Tab) tab);
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(PrintQueueViewModel.Tab tab) {
                    $vm.selectTab(tab);
                }
            }
            // The selection callback is a new _QueueScreen$1$1 on every run. It casts its argument
            // to Tab and forwards it to selectTab, so passing any other type throws
            // ClassCastException.
            TabFilterRow(QueueScreen$lambda$0(selectedTabState), QueueScreen$lambda$2(countsState),
                    new _QueueScreen$1$1(viewModel), composer, 64);
            // An empty filtered list shows EmptyTabState for whichever tab is selected; any
            // non-empty list shows the job list instead.
            if (QueueScreen$lambda$1(jobsState).isEmpty()) {
                composer.U(-919690470);
                PrintQueueViewModel.Tab tab = QueueScreen$lambda$0(selectedTabState);
                if (!(1.0F > 0.0)) {
                    throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString());
                }
                // EmptyTabState receives changed 0 and defaults 0. Its modifier-default bit is
                // therefore clear, so this LayoutWeightElement built from 1.0F is used as given
                // rather than being replaced with n_2.b.
                EmptyTabState(tab, new LayoutWeightElement(G.a_2.n(1.0F, Float.MAX_VALUE), true), composer, 0, 0);
                composer.t(false);
            } else {
                composer.U(-919690376);
                // The list gets 16 on all four sides of its X_2 padding and an 8 passed to w.h_2.
                // Its builder is _QueueScreen$1$2, built with jobsState and the resolved view
                // model.
                q_2 listModifier = w_2.h(fillMaxSize);
                float padding = 16;
                final class _QueueScreen$1$2 extends Lambda<Object> implements Function1<Object, Object> {
                    /**
                     * Holds the state object itself rather than its list, so each run of the
                     * builder reads whatever list the state holds at that moment.
                     */
                    final l1_2 $jobs$delegate;
                    final PrintQueueViewModel $vm;

                    public _QueueScreen$1$2(l1_2 jobsDelegate, PrintQueueViewModel owningViewModel) {
                        super(1);
                        $jobs$delegate = jobsDelegate;
                        $vm = owningViewModel;
                    }

                    @Override
                    public Object invoke(Object scope) {
                        invoke((z_2) scope);
                        return kotlin.Unit.INSTANCE;
                    }

                    /**
                     * Registers the whole job list in one A0 call. The size is fixed from the list
                     * as read here. Keys come from each record's getId() through the shared key
                     * function, and content types are always null. Each index is drawn by the
                     * items$default$4 lambda with this view model.
                     */
                    public final void invoke(z_2 scope) {
                        List list = QueueScreenKt.QueueScreen$lambda$1($jobs$delegate);
                        QueueScreenKt$QueueScreen$1$2$1 key = QueueScreenKt$QueueScreen$1$2$1.INSTANCE;
                        PrintQueueViewModel itemViewModel = $vm;
                        QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$1 contentType = QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$1.INSTANCE;
                        int size = list.size();
                        QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$2 keyFactory = key != null
                                ? new QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$2(key, list) : null;
                        QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$3 contentTypeFactory = new QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$3(contentType,
                                list);
                        QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$4 itemContent = new QueueScreenKt$QueueScreen$1$2$invoke$$inlined$items$default$4(list,
                                itemViewModel);
                        T.b_2 content = new T.b_2(-632812321, itemContent, true);
                        ((x.h_2) scope).A0(size, keyFactory, contentTypeFactory, content);
                    }
                }
                N2.h_2.e(listModifier, null, new X_2(padding, padding, padding, padding), false, new w.h_2(8), null,
                        null, false, new _QueueScreen$1$2(jobsState, viewModel), composer, 24960, 234);
                composer.t(false);
            }
            l2.b_2.P(composer, false, true, false, false);
        }
        w0_2 scope = composer.v();
        if (scope != null) {
            final class _QueueScreen$2 extends Lambda<Object> implements M2.e_2 {
                final PrintQueueViewModel $vm;
                final int $$changed;
                final int $$default;

                public _QueueScreen$2(PrintQueueViewModel owningViewModel, int changedFlags, int defaultFlags) {
                    super(2);
                    $vm = owningViewModel;
                    $$changed = changedFlags;
                    $$default = defaultFlags;
                }

                @Override
                public Object invoke(Object restartComposer, Object force) {
                    invoke((m_2) restartComposer, ((Number) force).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 restartComposer, int force) {
                    QueueScreenKt.QueueScreen($vm, restartComposer, s_2.n($$changed | 1), $$default);
                }
            }
            // The saved lambda keeps the original changed and defaults, but uses the view model
            // resolved on this run, not the vm argument that was passed in.
            scope.d = new _QueueScreen$2(viewModel, changed, defaults);
        }
    }

    /**
     * These helpers cast without checking first. A state value of the wrong type fails with
     * ClassCastException inside the Tab helper. A list or map holding the wrong element types
     * fails only where an element is used.
     */
    private static final PrintQueueViewModel.Tab QueueScreen$lambda$0(l1_2 state) {
        return (PrintQueueViewModel.Tab) state.getValue();
    }

    private static final List<PrintJobTracker.JobRecord> QueueScreen$lambda$1(l1_2 state) {
        return (List) state.getValue();
    }

    private static final Map<PrintQueueViewModel.Tab, Integer> QueueScreen$lambda$2(l1_2 state) {
        return (Map) state.getValue();
    }

    /**
     * Draws one chip for every Tab constant, in the order Tab.values() returns them, using an X_2
     * padding of 16, 12, 16, 12 and an 8 passed to w.h_2. Unlike the other drawing functions here,
     * it has no B()/P() check and always draws; changed is only saved for the restart lambda.
     */
    private static final void TabFilterRow(PrintQueueViewModel.Tab tab, Map<PrintQueueViewModel.Tab, Integer> map,
            Function1<Object, Object> onSelect, m_2 composerParam, int changed) {
        L.q_2 composer = (L.q_2) composerParam;
        composer.V(-1363721062);
        float horizontalPadding = 16;
        float verticalPadding = 12;
        X_2 contentPadding = new X_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        w.f_2 startArrangement = k_2.a;
        final class _TabFilterRow$1 extends Lambda<Object> implements Function1<Object, Object> {
            final Map<PrintQueueViewModel.Tab, Integer> $counts;
            final PrintQueueViewModel.Tab $selectedTab;
            final Function1<Object, Object> $onSelect;

            public _TabFilterRow$1(Map<PrintQueueViewModel.Tab, Integer> counts, PrintQueueViewModel.Tab selectedTab,
                    Function1<Object, Object> selectCallback) {
                super(1);
                $counts = counts;
                $selectedTab = selectedTab;
                $onSelect = selectCallback;
            }

            @Override
            public Object invoke(Object scope) {
                invoke((z_2) scope);
                return kotlin.Unit.INSTANCE;
            }

            /**
             * The chips come from the full set of Tab constants, not from the keys of the counts
             * map, so a tab with no jobs still gets a chip. A0 is given null in place of a key
             * factory.
             */
            public final void invoke(z_2 scope) {
                List list = kotlin.collections.CollectionsKt.toList(EntriesMappings.entries$0);
                Map<PrintQueueViewModel.Tab, Integer> counts = $counts;
                PrintQueueViewModel.Tab selectedTab = $selectedTab;
                Function1<Object, Object> selectCallback = $onSelect;
                QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$1 contentType = QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$1.INSTANCE;
                int size = list.size();
                QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$3 contentTypeFactory = new QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$3(contentType,
                        list);
                QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$4 itemContent = new QueueScreenKt$TabFilterRow$1$invoke$$inlined$items$default$4(list,
                        counts, selectedTab, selectCallback);
                T.b_2 content = new T.b_2(-632812321, itemContent, true);
                ((x.h_2) scope).A0(size, null, contentTypeFactory, content);
            }

            public final class EntriesMappings {
                /**
                 * Built once, when EntriesMappings is first used, from Tab.values(); every run of
                 * the chip builder then reads the same entries.
                 */
                public static final kotlin.enums.EnumEntries entries$0 = kotlin.enums.EnumEntriesKt.enumEntries(PrintQueueViewModel.Tab.values());
            }
        }
        N2.h_2.f(null, null, contentPadding, false, new w.h_2(8), null, null, false,
                new _TabFilterRow$1(map, tab, onSelect), composer, 24960, 235);
        w0_2 scope = composer.v();
        if (scope != null) {
            final class _TabFilterRow$2 extends Lambda<Object> implements M2.e_2 {
                final PrintQueueViewModel.Tab $selectedTab;
                final Map<PrintQueueViewModel.Tab, Integer> $counts;
                final Function1<Object, Object> $onSelect;
                final int $$changed;

                public _TabFilterRow$2(PrintQueueViewModel.Tab selectedTab, Map<PrintQueueViewModel.Tab, Integer> counts,
                        Function1<Object, Object> selectCallback, int changedFlags) {
                    super(2);
                    $selectedTab = selectedTab;
                    $counts = counts;
                    $onSelect = selectCallback;
                    $$changed = changedFlags;
                }

                @Override
                public Object invoke(Object restartComposer, Object force) {
                    invoke((m_2) restartComposer, ((Number) force).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 restartComposer, int force) {
                    QueueScreenKt.TabFilterRow($selectedTab, $counts, $onSelect, restartComposer,
                            s_2.n($$changed | 1));
                }
            }
            // The saved lambda reruns TabFilterRow with the same tab, map and callback objects it
            // was given on this run.
            scope.d = new _TabFilterRow$2(tab, map, onSelect, changed);
        }
    }

    /**
     * Each parameter gets its own pair of bits in dirty. jobRecord uses composer.g (4 or 2).
     * onCancel, onRetry and onRemove use composer.i (32 or 16, 256 or 128, and 2048 or 1024). P()
     * replaces the body only when the result masked with 0x16db is 1170 and B() is true; for
     * example, changed 0 with all four checks false gives 2|16|128|1024 = 1170.
     */
    static final void JobRow(PrintJobTracker.JobRecord jobRecord, Function0<Object> onCancel, Function0<Object> onRetry, Function0<Object> onRemove,
            m_2 composerParam, int changed) {
        L.q_2 composer = (L.q_2) composerParam;
        composer.V(1007900202);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composer.g(jobRecord) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.i(onCancel) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composer.i(onRetry) ? 256 : 128;
        }
        if ((((changed & 0x1c00) == 0 ? dirty | (composer.i(onRemove) ? 2048 : 1024) : dirty) & 0x16db) == 1170
                && composer.B()) {
            composer.P();
        } else {
            final class _JobRow$1 extends Lambda<Object> implements f_2 {
                final PrintJobTracker.JobRecord $job;
                final Function0<Object> $onCancel;
                final Function0<Object> $onRetry;
                final Function0<Object> $onRemove;

                public _JobRow$1(PrintJobTracker.JobRecord record, Function0<Object> cancelCallback, Function0<Object> retryCallback,
                        Function0<Object> removeCallback) {
                    super(3);
                    $job = record;
                    $onCancel = cancelCallback;
                    $onRetry = retryCallback;
                    $onRemove = removeCallback;
                }

                @Override
                public Object invoke(Object cardScope, Object cardComposer, Object cardChanged) {
                    invoke((w.x_2) cardScope, (m_2) cardComposer, ((Number) cardChanged).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(w.x_2 cardScope, m_2 cardComposer, int cardChanged) {
                    // Lays out the card. An outer layout holds a header layout, which contains
                    // StatusIcon, a d_2.k spacer of 12, a details layout with the name, the
                    // optional printer name and a time-and-size layout, and then StatusBadge.
                    // After the header comes either the I2_2 call for a PRINTING job or, for any
                    // other status, an actions layout. Skip check example: cardChanged 16 masked
                    // with 0x51 gives 16, so B() is consulted; cardChanged 17 gives 17, so the
                    // card always draws.
                    if ((cardChanged & 0x51) == 16) {
                        L.q_2 skipComposer = (L.q_2) cardComposer;
                        if (skipComposer.B()) {
                            skipComposer.P();
                            return;
                        }
                    }
                    n_2 empty = n_2.b;
                    q_2 paddedModifier = androidx.compose.foundation.layout.a_2.l(empty, 16);
                    PrintJobTracker.JobRecord record = $job;
                    Function0<Object> cancelCallback = $onCancel;
                    Function0<Object> retryCallback = $onRetry;
                    Function0<Object> removeCallback = $onRemove;
                    L.q_2 composer = (L.q_2) cardComposer;
                    composer.U(-483455358);
                    w.d_2 topArrangement = k_2.c;
                    g_2 startAlignment = X.b_2.l;
                    K_2 columnPolicy = v_2.a(topArrangement, startAlignment, composer);
                    composer.U(-1323940314);
                    int columnKey = composer.P;
                    q0_2 columnLocals = composer.p();
                    r0.l_2.v.getClass();
                    j_2 nodeFactory = r0.k_2.b;
                    T.b_2 columnContent = a_2.i(paddedModifier);
                    boolean hasApplier = composer.a instanceof L.d_2;
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composer.X();
                    if (composer.O) {
                        composer.o(nodeFactory);
                    } else {
                        composer.i0();
                    }
                    r0.i_2 setMeasurePolicy = r0.k_2.e;
                    Y_2.J0(composer, columnPolicy, setMeasurePolicy);
                    r0.i_2 setLocals = r0.k_2.d;
                    Y_2.J0(composer, columnLocals, setLocals);
                    r0.i_2 setCompositeKey = r0.k_2.f;
                    if (composer.O || !Intrinsics.areEqual(composer.K(), columnKey)) {
                        l2.b_2.L(columnKey, composer, columnKey, setCompositeKey);
                    }
                    l2.b_2.N(0, columnContent, new K0_2(composer), composer, 2058660585);
                    FillElement fillWidth = d_2.a;
                    X.h_2 centerVertically = X.b_2.j;
                    composer.U(693286680);
                    // k_2.a is also the arrangement that TabFilterRow uses. The actions layout
                    // further down uses k_2.b instead.
                    w.f_2 startArrangement = k_2.a;
                    K_2 headerPolicy = c0_2.a(startArrangement, centerVertically, composer);
                    composer.U(-1323940314);
                    int headerKey = composer.P;
                    q0_2 headerLocals = composer.p();
                    T.b_2 headerContent = a_2.i(fillWidth);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composer.X();
                    if (composer.O) {
                        composer.o(nodeFactory);
                    } else {
                        composer.i0();
                    }
                    Y_2.J0(composer, headerPolicy, setMeasurePolicy);
                    Y_2.J0(composer, headerLocals, setLocals);
                    if (composer.O || !Intrinsics.areEqual(composer.K(), headerKey)) {
                        l2.b_2.L(headerKey, composer, headerKey, setCompositeKey);
                    }
                    l2.b_2.N(0, headerContent, new K0_2(composer), composer, 2058660585);
                    e0_2 rowScope = e0_2.a;
                    // getStatus() is called five separate times in one run: for StatusIcon, for
                    // StatusBadge, for the PRINTING check, for the actions test and for the
                    // actions switch.
                    QueueScreenKt.StatusIcon(record.getStatus(), composer, 0);
                    androidx.compose.foundation.layout.a_2.c(d_2.k(empty, 12), composer);
                    q_2 weightedModifier = w_2.i(rowScope, empty, 1.0F);
                    composer.U(-483455358);
                    K_2 detailsPolicy = v_2.a(topArrangement, startAlignment, composer);
                    composer.U(-1323940314);
                    int detailsKey = composer.P;
                    q0_2 detailsLocals = composer.p();
                    T.b_2 detailsContent = a_2.i(weightedModifier);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composer.X();
                    if (composer.O) {
                        composer.o(nodeFactory);
                    } else {
                        composer.i0();
                    }
                    Y_2.J0(composer, detailsPolicy, setMeasurePolicy);
                    Y_2.J0(composer, detailsLocals, setLocals);
                    if (composer.O || !Intrinsics.areEqual(composer.K(), detailsKey)) {
                        l2.b_2.L(detailsKey, composer, detailsKey, setCompositeKey);
                    }
                    l2.b_2.N(0, detailsContent, new K0_2(composer), composer, 2058660585);
                    String name = record.getName();
                    // The name uses style field i of x0_2.i(composer). The printer name uses field
                    // l, and the time and size texts both use field o; all three of those take
                    // color field s.
                    D_2 nameStyle = x0_2.i(composer).i;
                    R4.b(name, null, 0L, 0L, null, D0.n_2.f, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                            nameStyle, composer, 196608, 3120, 55262);
                    composer.U(665179292);
                    // The printer name is drawn only when V2.i_2.H0 returns false for it.
                    if (!V2.i_2.H0(record.getPrinterName())) {
                        String printerName = record.getPrinterName();
                        D_2 printerStyle = x0_2.i(composer).l;
                        R4.b(printerName, null, x0_2.h(composer).s, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, printerStyle, composer, 0, 0, 65530);
                    }
                    composer.t(false);
                    composer.U(693286680);
                    K_2 metaPolicy = c0_2.a(startArrangement, centerVertically, composer);
                    composer.U(-1323940314);
                    int metaKey = composer.P;
                    q0_2 metaLocals = composer.p();
                    T.b_2 metaContent = a_2.i(empty);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composer.X();
                    if (composer.O) {
                        composer.o(nodeFactory);
                    } else {
                        composer.i0();
                    }
                    Y_2.J0(composer, metaPolicy, setMeasurePolicy);
                    Y_2.J0(composer, metaLocals, setLocals);
                    if (composer.O || !Intrinsics.areEqual(composer.K(), metaKey)) {
                        l2.b_2.L(metaKey, composer, metaKey, setCompositeKey);
                    }
                    l2.b_2.N(0, metaContent, new K0_2(composer), composer, 2058660585);
                    // The time always appears. The size follows as a separate text beginning with
                    // a middle dot, and only when getFileSizeBytes() is positive, so a size of 0
                    // or below shows the time alone.
                    String time = QueueScreenKt.formatTime(record.getTimestamp());
                    D_2 timeStyle = x0_2.i(composer).o;
                    R4.b(time, null, x0_2.h(composer).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, timeStyle, composer, 0, 0, 65530);
                    composer.U(665180051);
                    if (record.getFileSizeBytes() > 0L) {
                        String sizeText = " \u00b7 " + QueueScreenKt.formatFileSize(record.getFileSizeBytes());
                        D_2 sizeStyle = x0_2.i(composer).o;
                        R4.b(sizeText, null, x0_2.h(composer).s, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, sizeStyle, composer, 0, 0, 65530);
                    }
                    l2.b_2.P(composer, false, false, true, false);
                    l2.b_2.P(composer, false, false, true, false);
                    composer.t(false);
                    QueueScreenKt.StatusBadge(record.getStatus(), composer, 0);
                    l2.b_2.P(composer, false, true, false, false);
                    composer.U(-836626960);
                    PrintJobTracker.JobStatus status = record.getStatus();
                    PrintJobTracker.JobStatus printing = PrintJobTracker.JobStatus.PRINTING;
                    // For a PRINTING job, any progress above 0 selects I2_2.c, which receives a
                    // lambda that reads the current progress. Progress of exactly 0 or below
                    // selects I2_2.b, which gets no progress value. Both follow a d_2.c spacer of
                    // 8.
                    if (status == printing) {
                        androidx.compose.foundation.layout.a_2.c(d_2.c(empty, 8), composer);
                        if (record.getProgress() > 0.0F) {
                            // Determinate progress once the job reports any progress
                            composer.U(-836626813);
                            composer.U(-836626753);
                            // The progress lambda is stored through f0 and reused until g returns
                            // true for the record or K() returns L.l_2.a. Because it calls
                            // getProgress() on every invocation, a reused instance still sees new
                            // progress on the same record.
                            boolean recordChanged = composer.g(record);
                            Object cached = composer.K();
                            if (recordChanged || cached == L.l_2.a) {
                                cached = new QueueScreenKt$JobRow$1$1$2$1(record);
                                composer.f0(cached);
                            }
                            Function0<Object> progress = (Function0<Object>) cached;
                            composer.t(false);
                            I2_2.c(progress, fillWidth, 0L, 0L, 0, composer, 48, 28);
                            composer.t(false);
                        } else {
                            composer.U(-836626608);
                            I2_2.b(fillWidth, 0L, 0L, 0, composer, 6, 14);
                            composer.t(false);
                        }
                    }
                    composer.t(false);
                    // The actions layout is built for every status except PRINTING. A printing job
                    // therefore shows the I2_2 area and no actions, and any other job shows the
                    // reverse.
                    int showActions = record.getStatus() != printing ? 1 : 0;
                    composer.U(-1490085899);
                    if (showActions != 0) {
                        float spacing = 8;
                        androidx.compose.foundation.layout.a_2.c(d_2.c(empty, spacing), composer);
                        w.f_2 endArrangement = k_2.b;
                        composer.U(693286680);
                        K_2 actionsPolicy = c0_2.a(endArrangement, centerVertically, composer);
                        composer.U(-1323940314);
                        int actionsKey = composer.P;
                        q0_2 actionsLocals = composer.p();
                        T.b_2 actionsContent = a_2.i(fillWidth);
                        if (!hasApplier) {
                            Y_2.u0();
                            throw null;
                        }
                        composer.X();
                        if (composer.O) {
                            composer.o(nodeFactory);
                        } else {
                            composer.i0();
                        }
                        Y_2.J0(composer, actionsPolicy, setMeasurePolicy);
                        Y_2.J0(composer, actionsLocals, setLocals);
                        if (composer.O || !Intrinsics.areEqual(composer.K(), actionsKey)) {
                            l2.b_2.L(actionsKey, composer, actionsKey, setCompositeKey);
                        }
                        l2.b_2.N(0, actionsContent, new K0_2(composer), composer, 2058660585);
                        PrintJobTracker.JobStatus currentStatus = record.getStatus();
                        // PENDING wires only cancelCallback. FAILED wires retryCallback and then
                        // removeCallback, with a d_2.k spacer of 8 between them. COMPLETED wires
                        // only removeCallback. The remove call takes color field w for FAILED and
                        // field s for COMPLETED. Any other status reaches default, which only
                        // calls U and t(false), so its actions layout stays empty.
                        switch (currentStatus) {
                            case PENDING:
                                composer.U(-545722292);
                                Y_2.w(cancelCallback, null, false, null, null, null, null, null, null,
                                        ComposableSingletons$QueueScreenKt.INSTANCE.getLambda_1$app_standardRelease(),
                                        composer, 805306368, 510);
                                composer.t(false);
                                break;
                            case FAILED:
                                {
                                    composer.U(-545721730);
                                    ComposableSingletons$QueueScreenKt singletons = ComposableSingletons$QueueScreenKt.INSTANCE;
                                    Y_2.w(retryCallback, null, false, null, null, null, null, null, null,
                                            singletons.getLambda_2$app_standardRelease(), composer, 805306368, 510);
                                    androidx.compose.foundation.layout.a_2.c(d_2.k(empty, spacing), composer);
                                    X_2 buttonPadding = E_2.a;
                                    Y_2.w(removeCallback, null, false, null, E_2.c(x0_2.h(composer).w, composer), null,
                                            null, null, null, singletons.getLambda_3$app_standardRelease(), composer,
                                            805306368, 494);
                                    composer.t(false);
                                    break;
                                }
                            case COMPLETED:
                                {
                                    composer.U(-545720372);
                                    X_2 buttonPadding = E_2.a;
                                    Y_2.w(removeCallback, null, false, null, E_2.c(x0_2.h(composer).s, composer), null,
                                            null, null, null,
                                            ComposableSingletons$QueueScreenKt.INSTANCE.getLambda_4$app_standardRelease(),
                                            composer, 805306368, 494);
                                    composer.t(false);
                                    break;
                                }
                            default:
                                composer.U(-545719587);
                                composer.t(false);
                                break;
                        }
                        l2.b_2.P(composer, false, true, false, false);
                    }
                    l2.b_2.P(composer, false, false, true, false);
                    composer.t(false);
                }
            }
            Y_2.f(androidx.compose.animation.a_2.a(d_2.a), null, null, null,
                    Y_2.d0(composer, 935630927, new _JobRow$1(jobRecord, onCancel, onRetry, onRemove)), composer,
                    24576, 14);
        }
        w0_2 scope = composer.v();
        if (scope != null) {
            final class _JobRow$2 extends Lambda<Object> implements M2.e_2 {
                final PrintJobTracker.JobRecord $job;
                final Function0<Object> $onCancel;
                final Function0<Object> $onRetry;
                final Function0<Object> $onRemove;
                final int $$changed;

                public _JobRow$2(PrintJobTracker.JobRecord record, Function0<Object> cancelCallback, Function0<Object> retryCallback,
                        Function0<Object> removeCallback, int changedFlags) {
                    super(2);
                    $job = record;
                    $onCancel = cancelCallback;
                    $onRetry = retryCallback;
                    $onRemove = removeCallback;
                    $$changed = changedFlags;
                }

                @Override
                public Object invoke(Object restartComposer, Object force) {
                    invoke((m_2) restartComposer, ((Number) force).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 restartComposer, int force) {
                    QueueScreenKt.JobRow($job, $onCancel, $onRetry, $onRemove, restartComposer,
                            s_2.n($$changed | 1));
                }
            }
            scope.d = new _JobRow$2(jobRecord, onCancel, onRetry, onRemove, changed);
        }
    }

    /**
     * Chooses an icon and a tint for the status, carried together in an A2.e_2, then draws the
     * icon with 28 passed to d_2.h. The second argument is the status constant's name, for example
     * "FAILED", where the tab chip and EmptyTabState pass null. The tints come from fields s, a, j
     * and w of composer.m(p0_2.a), for PENDING, PRINTING, COMPLETED and FAILED in that order.
     * Example: changed 0 with g false gives 2, which still equals 2 under the 0xb mask, so B()
     * decides whether P() runs instead.
     */
    private static final void StatusIcon(PrintJobTracker.JobStatus jobStatus, m_2 composerParam, int changed) {
        L.q_2 composer = (L.q_2) composerParam;
        composer.V(-624709867);
        if ((((changed & 0xe) == 0 ? (composer.g(jobStatus) ? 4 : 2) | changed : changed) & 0xb) == 2
                && composer.B()) {
            composer.P();
        } else {
            A2.e_2 iconAndTint;
            switch (jobStatus) {
                case PENDING:
                    {
                        composer.U(-1525447011);
                        e_2 icon = h_2.S();
                        long tint = ((n0_2) composer.m(p0_2.a)).s;
                        r_2 tintColor = new r_2(tint);
                        iconAndTint = new A2.e_2(icon, tintColor);
                        break;
                    }
                case PRINTING:
                    {
                        composer.U(-1525446912);
                        e_2 icon = x_2.D();
                        long tint = ((n0_2) composer.m(p0_2.a)).a;
                        r_2 tintColor = new r_2(tint);
                        iconAndTint = new A2.e_2(icon, tintColor);
                        break;
                    }
                case COMPLETED:
                    {
                        composer.U(-1525446824);
                        e_2 icon = h_2.L();
                        long tint = ((n0_2) composer.m(p0_2.a)).j;
                        r_2 tintColor = new r_2(tint);
                        iconAndTint = new A2.e_2(icon, tintColor);
                        break;
                    }
                case FAILED:
                    {
                        composer.U(-1525446732);
                        e_2 icon = h_2.N();
                        long tint = ((n0_2) composer.m(p0_2.a)).w;
                        r_2 tintColor = new r_2(tint);
                        iconAndTint = new A2.e_2(icon, tintColor);
                        break;
                    }
                // A status with no case calls U and t(false) and then throws
                // NoWhenBranchMatchedException. A null status throws NullPointerException from the
                // switch itself.
                default:
                    composer.U(-1525459364);
                    composer.t(false);
                    throw new NoWhenBranchMatchedException();
            }
            composer.t(false);
            // The pair is unpacked only after t(false) has been called, so the drawing call comes
            // after the per-case U call has been matched.
            e_2 icon = (e_2) iconAndTint.a;
            long tint = ((r_2) iconAndTint.b).a;
            j1_2.b(icon, jobStatus.name(), d_2.h(n_2.b, 28), tint, composer, 384, 0);
        }
        w0_2 scope = composer.v();
        if (scope != null) {
            final class _StatusIcon$1 extends Lambda<Object> implements M2.e_2 {
                final PrintJobTracker.JobStatus $status;
                final int $$changed;

                public _StatusIcon$1(PrintJobTracker.JobStatus status, int changedFlags) {
                    super(2);
                    $status = status;
                    $$changed = changedFlags;
                }

                @Override
                public Object invoke(Object restartComposer, Object force) {
                    invoke((m_2) restartComposer, ((Number) force).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 restartComposer, int force) {
                    QueueScreenKt.StatusIcon($status, restartComposer, s_2.n($$changed | 1));
                }
            }
            scope.d = new _StatusIcon$1(jobStatus, changed);
        }
    }

    /**
     * Picks a label from a string resource plus a container color and a content color for the
     * status, packed into an i_2. It then passes the two colors to Z3.a along with a lambda that
     * draws the label. The colors come from these field pairs of composer.m(p0_2.a): r and s for
     * PENDING, c and d for PRINTING, l and m for COMPLETED, and y and z for FAILED. The skip test
     * matches StatusIcon's.
     */
    private static final void StatusBadge(PrintJobTracker.JobStatus jobStatus, m_2 composerParam, int changed) {
        L.q_2 composer = (L.q_2) composerParam;
        composer.V(-1637828289);
        if ((((changed & 0xe) == 0 ? (composer.g(jobStatus) ? 4 : 2) | changed : changed) & 0xb) == 2
                && composer.B()) {
            composer.P();
        } else {
            i_2 badge;
            switch (jobStatus) {
                case PENDING:
                    {
                        composer.U(-247169329);
                        String label = b_2.L0(R.string.status_pending, composer);
                        m1_2 colorScheme = p0_2.a;
                        long container = ((n0_2) composer.m(colorScheme)).r;
                        r_2 containerColor = new r_2(container);
                        long content = ((n0_2) composer.m(colorScheme)).s;
                        r_2 contentColor = new r_2(content);
                        badge = new i_2(label, containerColor, contentColor);
                        break;
                    }
                case PRINTING:
                    {
                        composer.U(-247169119);
                        String label = b_2.L0(R.string.status_printing, composer);
                        m1_2 colorScheme = p0_2.a;
                        long container = ((n0_2) composer.m(colorScheme)).c;
                        r_2 containerColor = new r_2(container);
                        long content = ((n0_2) composer.m(colorScheme)).d;
                        r_2 contentColor = new r_2(content);
                        badge = new i_2(label, containerColor, contentColor);
                        break;
                    }
                case COMPLETED:
                    {
                        composer.U(-247168903);
                        String label = b_2.L0(R.string.status_completed, composer);
                        m1_2 colorScheme = p0_2.a;
                        long container = ((n0_2) composer.m(colorScheme)).l;
                        r_2 containerColor = new r_2(container);
                        long content = ((n0_2) composer.m(colorScheme)).m;
                        r_2 contentColor = new r_2(content);
                        badge = new i_2(label, containerColor, contentColor);
                        break;
                    }
                case FAILED:
                    {
                        composer.U(-247168687);
                        String label = b_2.L0(R.string.status_failed, composer);
                        m1_2 colorScheme = p0_2.a;
                        long container = ((n0_2) composer.m(colorScheme)).y;
                        r_2 containerColor = new r_2(container);
                        long content = ((n0_2) composer.m(colorScheme)).z;
                        r_2 contentColor = new r_2(content);
                        badge = new i_2(label, containerColor, contentColor);
                        break;
                    }
                default:
                    composer.U(-247182394);
                    composer.t(false);
                    throw new NoWhenBranchMatchedException();
            }
            composer.t(false);
            String label = (String) badge.a;
            long containerColor = ((r_2) badge.b).a;
            long contentColor = ((r_2) badge.c).a;
            final class _StatusBadge$1 extends Lambda<Object> implements M2.e_2 {
                /**
                 * Captures only the label text; the two colors go straight to Z3.a.
                 */
                final String $text;

                public _StatusBadge$1(String text) {
                    super(2);
                    $text = text;
                }

                @Override
                public Object invoke(Object badgeComposer, Object badgeChanged) {
                    invoke((m_2) badgeComposer, ((Number) badgeChanged).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 badgeComposer, int badgeChanged) {
                    if ((badgeChanged & 0xb) == 2) {
                        L.q_2 skipComposer = (L.q_2) badgeComposer;
                        if (skipComposer.B()) {
                            skipComposer.P();
                            return;
                        }
                    }
                    String text = $text;
                    // The label is drawn with a_2.m(n_2.b, 8, 4) as its modifier and with
                    // typography field o taken from X4.a.
                    q_2 textModifier = androidx.compose.foundation.layout.a_2.m(n_2.b, 8, 4);
                    m1_2 typography = X4.a;
                    R4.b(text, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            ((W4) ((L.q_2) badgeComposer).m(typography)).o, badgeComposer, 48, 0, 65532);
                }
            }
            Z3.a(null, ((b3_2) composer.m(c3_2.a)).b, containerColor, contentColor, 0.0F, 0.0F, null,
                    Y_2.d0(composer, 1501069914, new _StatusBadge$1(label)), composer, 12582912, 113);
        }
        w0_2 scope = composer.v();
        if (scope != null) {
            final class _StatusBadge$2 extends Lambda<Object> implements M2.e_2 {
                final PrintJobTracker.JobStatus $status;
                final int $$changed;

                public _StatusBadge$2(PrintJobTracker.JobStatus status, int changedFlags) {
                    super(2);
                    $status = status;
                    $$changed = changedFlags;
                }

                @Override
                public Object invoke(Object restartComposer, Object force) {
                    invoke((m_2) restartComposer, ((Number) force).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 restartComposer, int force) {
                    QueueScreenKt.StatusBadge($status, restartComposer, s_2.n($$changed | 1));
                }
            }
            scope.d = new _StatusBadge$2(jobStatus, changed);
        }
    }

    /**
     * Two default bits control this function. Bit 1 of defaults ORs 6 into dirty without calling
     * composer.g on the tab. Bit 2 ORs in 0x30 and later swaps the modifier for n_2.b. Otherwise
     * composer.g picks 4 or 2 for the tab and 32 or 16 for the modifier. Example: defaults 0,
     * changed 0 and both checks false give 2|16 = 18, which passes the 0x5b test, so B() decides
     * whether P() is called instead of drawing.
     */
    private static final void EmptyTabState(PrintQueueViewModel.Tab tab, q_2 modifier, m_2 composerParam, int changed,
            int defaults) {
        L.q_2 composer = (L.q_2) composerParam;
        composer.V(48405424);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (composer.g(tab) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        q_2 actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x70) == 0) {
            actualModifier = modifier;
            dirty |= composer.g(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        if ((dirty & 0x5b) == 18 && composer.B()) {
            composer.P();
        } else {
            q_2 empty = n_2.b;
            // The swap happens only on a drawn run. The restart lambda saves actualModifier, which
            // holds n_2.b after a drawn run with bit 2 set and the original argument in every
            // other case. Because bit 2 stays in the saved defaults, a rerun makes the swap again
            // here.
            if (modifierDefault != 0) {
                actualModifier = empty;
            }
            i_2 content;
            // Each tab maps to the icon that StatusIcon uses for the status of the same name, plus
            // a title resource and a subtitle resource. PRINTING uses the empty_active strings,
            // which match the tab_active label that tabLabel gives that tab.
            switch (tab) {
                case PENDING:
                    composer.U(-825311513);
                    content = new i_2(h_2.S(), b_2.L0(R.string.empty_pending_title, composer),
                            b_2.L0(R.string.empty_pending_subtitle, composer));
                    break;
                case PRINTING:
                    composer.U(-825311297);
                    content = new i_2(x_2.D(), b_2.L0(R.string.empty_active_title, composer),
                            b_2.L0(R.string.empty_active_subtitle, composer));
                    break;
                case COMPLETED:
                    composer.U(-825311085);
                    content = new i_2(h_2.L(), b_2.L0(R.string.empty_completed_title, composer),
                            b_2.L0(R.string.empty_completed_subtitle, composer));
                    break;
                case FAILED:
                    composer.U(-825310864);
                    content = new i_2(h_2.N(), b_2.L0(R.string.empty_failed_title, composer),
                            b_2.L0(R.string.empty_failed_subtitle, composer));
                    break;
                default:
                    composer.U(-825316050);
                    composer.t(false);
                    throw new NoWhenBranchMatchedException();
            }
            composer.t(false);
            e_2 icon = (e_2) content.a;
            String title = (String) content.b;
            String subtitle = (String) content.c;
            q_2 columnModifier = actualModifier.e(d_2.a);
            g_2 horizontalAlignment = X.b_2.m;
            w.e_2 verticalArrangement = k_2.e;
            composer.U(-483455358);
            K_2 columnPolicy = v_2.a(verticalArrangement, horizontalAlignment, composer);
            composer.U(-1323940314);
            int compositeKey = composer.P;
            q0_2 locals = composer.p();
            r0.l_2.v.getClass();
            j_2 nodeFactory = r0.k_2.b;
            T.b_2 columnContent = a_2.i(columnModifier);
            if (!(composer.a instanceof L.d_2)) {
                Y_2.u0();
                throw null;
            }
            composer.X();
            if (composer.O) {
                composer.o(nodeFactory);
            } else {
                composer.i0();
            }
            Y_2.J0(composer, columnPolicy, r0.k_2.e);
            Y_2.J0(composer, locals, r0.k_2.d);
            r0.i_2 setCompositeKey = r0.k_2.f;
            if (composer.O || !Intrinsics.areEqual(composer.K(), compositeKey)) {
                l2.b_2.L(compositeKey, composer, compositeKey, setCompositeKey);
            }
            l2.b_2.N(0, columnContent, new K0_2(composer), composer, 2058660585);
            q_2 iconModifier = d_2.h(empty, 56);
            m1_2 colorScheme = p0_2.a;
            // The icon is tinted with field s of composer.m(p0_2.a) passed through r_2.b with
            // 0.4F, and the subtitle uses field s directly. The title uses typography field h and
            // the subtitle field l. Between icon, title and subtitle sit d_2.c spacers of 12 and
            // 4.
            j1_2.b(icon, null, iconModifier, r_2.b(((n0_2) composer.m(colorScheme)).s, 0.4F), composer, 432, 0);
            androidx.compose.foundation.layout.a_2.c(d_2.c(empty, 12), composer);
            m1_2 typography = X4.a;
            R4.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((W4) composer.m(typography)).h, composer, 0, 0, 65534);
            androidx.compose.foundation.layout.a_2.c(d_2.c(empty, 4), composer);
            D_2 subtitleStyle = ((W4) composer.m(typography)).l;
            R4.b(subtitle, null, ((n0_2) composer.m(colorScheme)).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, subtitleStyle, composer, 0, 0, 65530);
            l2.b_2.P(composer, false, true, false, false);
        }
        w0_2 scope = composer.v();
        if (scope != null) {
            final class _EmptyTabState$2 extends Lambda<Object> implements M2.e_2 {
                final PrintQueueViewModel.Tab $tab;
                final q_2 $modifier;
                final int $$changed;
                final int $$default;

                public _EmptyTabState$2(PrintQueueViewModel.Tab emptyTab, q_2 emptyModifier, int changedFlags,
                        int defaultFlags) {
                    super(2);
                    $tab = emptyTab;
                    $modifier = emptyModifier;
                    $$changed = changedFlags;
                    $$default = defaultFlags;
                }

                @Override
                public Object invoke(Object restartComposer, Object force) {
                    invoke((m_2) restartComposer, ((Number) force).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 restartComposer, int force) {
                    QueueScreenKt.EmptyTabState($tab, $modifier, restartComposer, s_2.n($$changed | 1), $$default);
                }
            }
            scope.d = new _EmptyTabState$2(tab, actualModifier, changed, defaults);
        }
    }

    /**
     * Returns the label for a tab from a string resource; PRINTING maps to R.string.tab_active. On
     * the normal path two U calls are made, the outer U(1635291298) and one for the case taken,
     * and the two t(false) calls at the end match them. A new case therefore needs the same U/t
     * shape.
     */
    static final String tabLabel(PrintQueueViewModel.Tab tab, m_2 composerParam, int changed) {
        L.q_2 composer = (L.q_2) composerParam;
        composer.U(1635291298);
        String label;
        int labelRes;
        switch (tab) {
            case PENDING:
                composer.U(1366773753);
                labelRes = R.string.tab_pending;
                label = b_2.L0(labelRes, composer);
                break;
            case PRINTING:
                composer.U(1366773830);
                labelRes = R.string.tab_active;
                label = b_2.L0(labelRes, composer);
                break;
            case COMPLETED:
                composer.U(1366773907);
                labelRes = R.string.tab_completed;
                label = b_2.L0(labelRes, composer);
                break;
            case FAILED:
                composer.U(1366773984);
                label = b_2.L0(R.string.tab_failed, composer);
                break;
            default:
                composer.U(1366771240);
                composer.t(false);
                throw new NoWhenBranchMatchedException();
        }
        composer.t(false);
        composer.t(false);
        return label;
    }

    /**
     * Formats only hours and minutes, on a 24-hour clock, in the default locale and in the default
     * time zone that SimpleDateFormat uses unless told otherwise. Jobs from different days can
     * therefore show the same text; for example, timestamp 0 gives "00:00" when the zone is UTC. A
     * new formatter is built on every call, so no instance is shared between calls.
     */
    private static final String formatTime(long timestamp) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Uses 1024-based steps with three tiers and no gigabyte tier. Examples: 1023 gives "1023 B";
     * 1536 gives "1 KB", because the KB branch uses integer division and drops the remainder;
     * 1048575 gives "1023 KB"; 1572864 gives "1.5 MB"; 5368709120 gives "5120.0 MB". Locale.US
     * keeps '.' as the decimal point whatever the device locale. A negative value takes the first
     * branch, so -5 gives "-5 B", but JobRow calls this only for positive sizes.
     */
    private static final String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes >= 1048576) {
            return String.format(Locale.US, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(bytes / 1048576.0d)}, 1));
        }
        return (bytes / 1024) + " KB";
    }
}
