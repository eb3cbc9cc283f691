/*
 * Renders the print-service dashboard as a list: DashboardScreen gathers state from a
 * DashboardViewModel and a license check, then adds cards for service status, the active printer,
 * an optional HTTP print server and recent jobs. Each card function compares its inputs against
 * its changed bitmask to choose between redrawing and calling P(), then stores in the scope from
 * v() a lambda that re-invokes it with the same arguments and bit 1 of changed set. Toggle actions
 * reach the view model through the onToggle callbacks that DashboardScreen's list entries create.
 * TrialBannerCard takes no data and reads TrialManager on each draw.
 */
package com.talvitra.service.ui.screens;

import A1.c_2;

import C.Y_2;

import E2.h_2;
import kotlin.jvm.internal.Intrinsics;

import I.R4;
import I.W4;
import I.X4;
import I.g4;
import I.j1_2;
import I.n0_2;
import I.p0_2;

import L.K0_2;
import L.f0_2;
import L.l1_2;
import L.m1_2;
import L.m_2;
import L.q0_2;
import L.q_2;
import L.s_2;
import L.w0_2;

import M2.f_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import X.b_2;
import X.g_2;
import X.n_2;

import android.content.Context;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.a_2;
import androidx.compose.foundation.layout.d_2;
import androidx.lifecycle.Z_2;
import androidx.lifecycle.g0_2;

import com.talvitra.service.R;
import com.talvitra.service.print.PrintJobTracker;
import com.talvitra.service.util.LicenseManager;
import com.talvitra.service.util.TrialManager;

import d0.E_2;
import d0.F;
import d0.L_2;
import d0.r_2;

import h.G_2;

import h0.e_2;
import h0.o_2;
import h0.z_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import p0.K_2;

import ui.animation.a0_2;

import r0.j_2;
import r0.l_2;

import s0.X_2;

import w.c0_2;
import w.e0_2;
import w.k_2;
import w.p_2;
import w.v_2;
import w.w_2;
import w.x_2;

import y0.D_2;

/**
 * Static card functions for the dashboard. The local classes inside each function are its content
 * lambdas and its restart callbacks. In every layout block here, each N call that starts a row or
 * column is later matched by one l2.b_2.P call, in reverse order of opening.
 */
public final class DashboardScreenKt {
    /**
     * Draws the card for the selected printer, or placeholder texts and icon when printer is null.
     * Only printer feeds the changed check: bits 14 carry its state, and when unset, g(printer)
     * supplies 4 or 2.
     */
    static final void ActivePrinterCard(DashboardViewModel.PrinterInfo printer, m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.V(377996360);
        // 0xb keeps bits 1, 2 and 8. With changed 0, a false g(printer) gives dirty 2, which
        // matches and leads to the B() test; a true result gives 4, which masks to 0 and draws the
        // card.
        if ((((changed & 0xe) == 0 ? (composerImpl.g(printer) ? 4 : 2) | changed : changed) & 0xb) == 2
                && composerImpl.B()) {
            composerImpl.P();
        } else {
            // Card body: a row with the status icon, a column built with w_2.i(rowScope, modifier,
            // 1.0F) holding the title and status text, and, only for a non-null printer, a small
            // colored dot. The printer comes from the field captured when ActivePrinterCard built
            // this instance.
            final class _ActivePrinterCard$1 extends Lambda<Object> implements f_2 {
                final DashboardViewModel.PrinterInfo $printer;

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    invoke((x_2) o, (m_2) o1, ((Number) o2).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(x_2 cardScope, m_2 composer, int changed) {
                    Intrinsics.checkNotNullParameter(cardScope, "$this$ElevatedCard");
                    // 0x51 test again: changed 16 with a true B() calls P() and returns; other
                    // values draw the body.
                    if ((changed & 0x51) == 16) {
                        q_2 skipComposer = (q_2) composer;
                        if (skipComposer.B()) {
                            skipComposer.P();
                            return;
                        }
                    }
                    n_2 modifier = n_2.b;
                    FillElement fillMaxWidth = d_2.a;
                    // padding 16 feeds both the row modifier and the d_2.k call after the icon, so
                    // changing it changes both.
                    float padding = 16;
                    X.q_2 rowModifier = a_2.l(fillMaxWidth, padding);
                    X.h_2 centerVertically = b_2.j;
                    DashboardViewModel.PrinterInfo info = $printer;
                    q_2 composerImpl = (q_2) composer;
                    composerImpl.U(693286680);
                    K_2 rowPolicy = c0_2.a(k_2.a, centerVertically, composerImpl);
                    composerImpl.U(-1323940314);
                    int rowKey = composerImpl.P;
                    q0_2 rowLocals = composerImpl.p();
                    l_2.v.getClass();
                    j_2 nodeFactory = r0.k_2.b;
                    T.b_2 rowContent = androidx.compose.ui.layout.a_2.i(rowModifier);
                    // hasApplier is computed once and tested again before the nested column. When
                    // it is false, Y_2.u0() runs, and if that returns, throw null raises
                    // NullPointerException.
                    boolean hasApplier = composerImpl.a instanceof L.d_2;
                    String printerName = null;
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    // The row and the column repeat the same order: X(), then o(nodeFactory) when
                    // O is true or i0() otherwise, then two J0 calls for the policy and the
                    // locals, the conditional L, and finally N.
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    r0.i_2 setMeasurePolicy = r0.k_2.e;
                    Y_2.J0(composerImpl, rowPolicy, setMeasurePolicy);
                    r0.i_2 setLocals = r0.k_2.d;
                    Y_2.J0(composerImpl, rowLocals, setLocals);
                    r0.i_2 setCompositeKey = r0.k_2.f;
                    // L runs when O is true or when K() no longer equals rowKey, the P field value
                    // read before the row started.
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), rowKey)) {
                        l2.b_2.L(rowKey, composerImpl, rowKey, setCompositeKey);
                    }
                    l2.b_2.N(0, rowContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    e0_2 rowScope = e0_2.a;
                    e_2 icon;
                    long tint;
                    // The icon depends on the connection type through a hash switch confirmed by
                    // equals. "USB" maps to B2.x_2.G(), "WLAN" and "WiFi" both map to G.b_2.l0(),
                    // and any other string, including one whose hash collides but fails equals,
                    // falls back to h_2.K(). A null connection type would throw at hashCode().
                    if (info != null) {
                        composerImpl.U(1088220048);
                        String connectionType = info.getConnectionType();
                        int hashCode = connectionType.hashCode();
                        if (hashCode != 84324) {
                            if (hashCode != 2666946 ? hashCode == 2694997 && connectionType.equals("WiFi")
                                    : connectionType.equals("WLAN")) {
                                icon = G.b_2.l0();
                            } else {
                                icon = h_2.K();
                            }
                        } else if (connectionType.equals("USB")) {
                            icon = B2.x_2.G();
                        } else {
                            icon = h_2.K();
                        }
                        // A present printer's icon takes field a of the color scheme read through
                        // p0_2.a. The null case below uses field s, the same field the status text
                        // uses.
                        tint = ((n0_2) composerImpl.m(p0_2.a)).a;
                        composerImpl.t(false);
                    } else {
                        composerImpl.U(1088220355);
                        // Lazy cache for the "Filled.PrintDisabled" icon: h_2.r is read, and the
                        // path is built and stored only when it is null, so later compositions
                        // reuse the built icon.
                        icon = h_2.r;
                        if (icon == null) {
                            h0.d_2 builder = new h0.d_2("Filled.PrintDisabled", false);
                            int fillType = z_2.a;
                            L_2 fill = new L_2(r_2.b);
                            // G_2 collects the path commands. Its b field is cast to ArrayList and
                            // passed to h0.d_2.a only after the last contour ends with p().
                            G_2 path = new G_2(10);
                            path.D(19.1F, 17.0F);
                            path.B(22.0F, 17.0F);
                            path.K(-6.0F);
                            path.v(0.0F, -1.7F, -1.3F, -3.0F, -3.0F, -3.0F);
                            path.A(-9.0F);
                            path.C(9.1F, 9.0F);
                            path.p();
                            path.D(19.0F, 10.0F);
                            path.v(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                            path.H(-0.45F, 1.0F, -1.0F, 1.0F);
                            path.H(-1.0F, -0.45F, -1.0F, -1.0F);
                            path.H(0.45F, -1.0F, 1.0F, -1.0F);
                            path.p();
                            path.D(18.0F, 7.0F);
                            path.B(18.0F, 3.0F);
                            path.B(6.0F, 3.0F);
                            path.K(1.1F);
                            path.B(9.0F, 7.0F);
                            path.p();
                            path.D(1.2F, 1.8F);
                            path.B(0.0F, 3.0F);
                            path.C(4.9F, 5.0F);
                            path.u(3.3F, 8.1F, 2.0F, 9.4F, 2.0F, 11.0F);
                            path.K(6.0F);
                            path.A(4.0F);
                            path.K(4.0F);
                            path.A(11.9F);
                            path.C(3.0F, 3.0F);
                            path.C(1.3F, -1.3F);
                            path.C(-21.0F, -20.9F);
                            path.p();
                            path.D(8.0F, 19.0F);
                            path.K(-5.0F);
                            path.A(2.9F);
                            path.C(5.0F, 5.0F);
                            path.B(8.0F, 19.0F);
                            path.p();
                            h0.d_2.a(builder, (ArrayList) path.b, fill);
                            icon = builder.b();
                            h_2.r = icon;
                        }
                        tint = ((n0_2) composerImpl.m(p0_2.a)).s;
                        composerImpl.t(false);
                    }
                    // Both branches reach this call with icon and tint set, and it uses
                    // d_2.h(modifier, 40) with null as the second argument.
                    j1_2.b(icon, null, d_2.h(modifier, 40), tint, composerImpl, 432, 0);
                    a_2.c(d_2.k(modifier, padding), composerImpl);
                    X.q_2 columnModifier = w_2.i(rowScope, modifier, 1.0F);
                    composerImpl.U(-483455358);
                    K_2 columnPolicy = v_2.a(k_2.c, b_2.l, composerImpl);
                    composerImpl.U(-1323940314);
                    int columnKey = composerImpl.P;
                    q0_2 columnLocals = composerImpl.p();
                    T.b_2 columnContent = androidx.compose.ui.layout.a_2.i(columnModifier);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    Y_2.J0(composerImpl, columnPolicy, setMeasurePolicy);
                    Y_2.J0(composerImpl, columnLocals, setLocals);
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), columnKey)) {
                        l2.b_2.L(columnKey, composerImpl, columnKey, setCompositeKey);
                    }
                    l2.b_2.N(0, columnContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    // printerName stays null when info is null or when getName() returns null;
                    // both cases show the no_printer string as the title.
                    if (info != null) {
                        printerName = info.getName();
                    }
                    composerImpl.U(-87744604);
                    String title = printerName == null ? G.b_2.L0(R.string.no_printer, composerImpl) : printerName;
                    composerImpl.t(false);
                    m1_2 localTypography = X4.a;
                    D_2 titleStyle = ((W4) composerImpl.m(localTypography)).h;
                    // The title uses typography field h, read through X4.a, and D0.n_2.e, with
                    // flag 196608 and trailing value 65502.
                    R4.b(title, null, 0L, 0L, null, D0.n_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                            composerImpl, 196608, 0, 65502);
                    String status;
                    // There are three status strings. A paired printer gives printer_status_ready
                    // and an unpaired one printer_status_not_paired, both formatted with the
                    // connection type, for example "USB". A null printer gives
                    // no_printer_selected. In the non-null path the inner U has its own t(false),
                    // and the t(false) after the if matches the outer U on either path.
                    if (info != null) {
                        composerImpl.U(-87744317);
                        if (info.isPaired()) {
                            composerImpl.U(-87744295);
                            status = G.b_2.M0(R.string.printer_status_ready, new Object[]{info.getConnectionType()},
                                    composerImpl);
                        } else {
                            composerImpl.U(-87744196);
                            status = G.b_2.M0(R.string.printer_status_not_paired,
                                    new Object[]{info.getConnectionType()}, composerImpl);
                        }
                        composerImpl.t(false);
                    } else {
                        composerImpl.U(-87744068);
                        status = G.b_2.L0(R.string.no_printer_selected, composerImpl);
                    }
                    composerImpl.t(false);
                    D_2 bodyStyle = ((W4) composerImpl.m(localTypography)).l;
                    // Status text color is field s of the color scheme, with typography field l.
                    R4.b(status, null, ((n0_2) composerImpl.m(p0_2.a)).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, bodyStyle, composerImpl, 0, 0, 65530);
                    l2.b_2.P(composerImpl, false, true, false, false);
                    composerImpl.U(1376048881);
                    // The dot is drawn only for a non-null printer. Its color literal depends on
                    // isPaired(), and its modifier stacks d_2.h(modifier, 10), a clip with
                    // B.f_2.a, and a fill with F.a. The U(1376048881) before it is matched by the
                    // t(false) after the final P.
                    if (info != null) {
                        // Green when paired, red otherwise
                        long dotColor = androidx.compose.ui.graphics.a_2.b(info.isPaired() ? 4283215696L : 4293874512L);
                        p_2.a(androidx.compose.foundation.a_2.d(
                                androidx.compose.ui.draw.a_2.b(d_2.h(modifier, 10), B.f_2.a), dotColor, F.a),
                                composerImpl, 0);
                    }
                    l2.b_2.P(composerImpl, false, false, true, false);
                    composerImpl.t(false);
                }

                public _ActivePrinterCard$1(DashboardViewModel.PrinterInfo printer) {
                    super(3);
                    $printer = printer;
                }
            }
            // Y_2.f receives the full-width element d_2.a and the content lambda wrapped by Y_2.d0
            // under key 538765827. The lambda carries the printer it was built with.
            Y_2.f(d_2.a, null, null, null, Y_2.d0(composerImpl, 538765827, new _ActivePrinterCard$1(printer)),
                    composerImpl, 24582, 14);
        }
        // When v() returns a scope, its d field gets a lambda that calls ActivePrinterCard again
        // with the same printer and with changed bit 1 set through s_2.n; for example, changed 0
        // becomes s_2.n(1). A null scope stores nothing.
        w0_2 scope = composerImpl.v();
        if (scope != null) {
            final class _ActivePrinterCard$2 extends Lambda<Object> implements M2.e_2 {
                final DashboardViewModel.PrinterInfo $printer;
                final int $$changed;

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((m_2) o, ((Number) o1).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 composer, int changed) {
                    DashboardScreenKt.ActivePrinterCard($printer, composer, s_2.n($$changed | 1));
                }

                public _ActivePrinterCard$2(DashboardViewModel.PrinterInfo printer, int changed) {
                    super(2);
                    $printer = printer;
                    $$changed = changed;
                }
            }
            scope.d = new _ActivePrinterCard$2(printer, changed);
        }
    }

    /**
     * Entry point for the dashboard. Bit 1 of defaults marks viewModel as not supplied; in that
     * case the method obtains one through the current ViewModelStoreOwner. The resolved model then
     * supplies the four states the list content reads and the callbacks the cards use.
     */
    public static final void DashboardScreen(DashboardViewModel viewModel, m_2 composer, int changed, int defaults) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.V(1388243160);
        int dirty;
        DashboardViewModel currentViewModel;
        // When bits 14 of changed are unset, dirty takes 4 if viewModel was supplied and
        // g(viewModel) returns true, and 2 otherwise. A defaulted viewModel always counts as 2;
        // for example, changed 0 with defaults 1 gives dirty 2.
        if ((changed & 0xe) == 0) {
            int viewModelChanged;
            if ((defaults & 1) == 0) {
                currentViewModel = viewModel;
                if (composerImpl.g(viewModel)) {
                    viewModelChanged = 4;
                } else {
                    viewModelChanged = 2;
                }
            } else {
                currentViewModel = viewModel;
                viewModelChanged = 2;
            }
            dirty = viewModelChanged | changed;
        } else {
            currentViewModel = viewModel;
            dirty = changed;
        }
        // After masking with 0xb, dirty 2 together with a true B() calls P() and builds no list.
        // The restart lambda below is stored in either case.
        if ((dirty & 0xb) == 2 && composerImpl.B()) {
            composerImpl.P();
        } else {
            composerImpl.R();
            // Bit 1 of changed is what the restart lambda below adds. When it is set and A()
            // returns false, P() is called and the passed viewModel is kept. Otherwise a defaulted
            // viewModel is looked up again.
            if ((changed & 1) != 0 && !composerImpl.A()) {
                composerImpl.P();
                int defaultMask = defaults & 1;
            } else if ((defaults & 1) != 0) {
                composerImpl.U(1729797275);
                // Without a ViewModelStoreOwner the model cannot be resolved, so the call fails
                // with IllegalStateException instead of continuing with the passed argument.
                g0_2 storeOwner = B1.b_2.a(composerImpl);
                if (storeOwner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                            .toString());
                }
                // Owners that implement androidx.lifecycle.l_2 supply their default creation
                // extras; any other owner gets A1.a_2.b.
                c_2 extras = storeOwner instanceof androidx.lifecycle.l_2
                        ? ((androidx.lifecycle.l_2) storeOwner).getDefaultViewModelCreationExtras() : A1.a_2.b;
                // k0 receives DashboardViewModel.class, the owner and the extras. Its result is
                // cast to DashboardViewModel and replaces the passed viewModel for the rest of
                // this call and in the restart lambda.
                Z_2 created = Y0.b_2.k0(DashboardViewModel.class, storeOwner, extras, composerImpl);
                composerImpl.t(false);
                currentViewModel = (DashboardViewModel) created;
            }
            composerImpl.u();
            // The context read through X_2.b is used here only for the WLAN license check. That
            // check runs on every pass through this branch and decides whether the print server
            // card is listed.
            Context context = (Context) composerImpl.m(X_2.b);
            boolean wlanEnabled = LicenseManager.INSTANCE.isWlanEnabled(context);
            // Each of the four view-model values goes through Y0.b_2.q with the composer. The list
            // content reads the resulting states through the DashboardScreen$lambda$ getters,
            // which cast them to Boolean, PrinterInfo, Number and List.
            f0_2 isServerRunning = Y0.b_2.q(currentViewModel.isServerRunning(), composerImpl);
            f0_2 activePrinter = Y0.b_2.q(currentViewModel.getActivePrinter(), composerImpl);
            f0_2 requestCount = Y0.b_2.q(currentViewModel.getRequestCount(), composerImpl);
            f0_2 recentJobs = Y0.b_2.q(currentViewModel.getRecentJobs(), composerImpl);
            X.q_2 listModifier = a_2.n(d_2.b, 16, 0.0F, 2);
            w.f_2 horizontalArrangement = k_2.a;
            // Builds the list content. It captures the license flag, the view model and the four
            // states, and on invoke adds the entries in a fixed order.
            final class _DashboardScreen$1 extends Lambda<Object> implements Function1<Object, Object> {
                final boolean $wlanEnabled;
                final l1_2 $isServerRunning$delegate;
                final DashboardViewModel $viewModel;
                final l1_2 $activePrinter$delegate;
                final l1_2 $requestCount$delegate;
                final l1_2 $recentJobs$delegate;

                public _DashboardScreen$1(boolean wlanEnabled, l1_2 isServerRunning, DashboardViewModel viewModel,
                        l1_2 activePrinter, l1_2 requestCount, l1_2 recentJobs) {
                    super(1);
                    $wlanEnabled = wlanEnabled;
                    $isServerRunning$delegate = isServerRunning;
                    $viewModel = viewModel;
                    $activePrinter$delegate = activePrinter;
                    $requestCount$delegate = requestCount;
                    $recentJobs$delegate = recentJobs;
                }

                @Override
                public Object invoke(Object o) {
                    invoke((x.z_2) o);
                    return kotlin.Unit.INSTANCE;
                }

                /**
                 * Entries are added in this order: singleton lambda 1, the status card, the
                 * printer card, the server card only when wlanEnabled is true, singleton lambda 2,
                 * then either singleton lambda 4 when there are no recent jobs or one row per job,
                 * and last singleton lambda 5.
                 */
                public final void invoke(x.z_2 listScope) {
                    Intrinsics.checkNotNullParameter(listScope, "$this$LazyColumn");
                    ComposableSingletons$DashboardScreenKt singletons = ComposableSingletons$DashboardScreenKt.INSTANCE;
                    w_2.d(listScope, singletons.getLambda_1$app_standardRelease());
                    DashboardScreenKt$DashboardScreen$1$1 statusItem = new DashboardScreenKt$DashboardScreen$1$1(
                            $isServerRunning$delegate, $viewModel);
                    // Each card lambda is wrapped in a T.b_2 with its own key number and true, so
                    // the three card entries use three different keys.
                    w_2.d(listScope, new T.b_2(1682798061, statusItem, true));
                    DashboardScreenKt$DashboardScreen$1$2 printerItem = new DashboardScreenKt$DashboardScreen$1$2(
                            $activePrinter$delegate);
                    w_2.d(listScope, new T.b_2(1937187468, printerItem, true));
                    if ($wlanEnabled) {
                        DashboardScreenKt$DashboardScreen$1$3 serverItem = new DashboardScreenKt$DashboardScreen$1$3(
                                $viewModel, $requestCount$delegate, $isServerRunning$delegate);
                        w_2.d(listScope, new T.b_2(1289933385, serverItem, true));
                    }
                    w_2.d(listScope, singletons.getLambda_2$app_standardRelease());
                    // The job list is read twice through DashboardScreen$lambda$3: once for the
                    // empty test and once to build the rows.
                    if (DashboardScreenKt.DashboardScreen$lambda$3($recentJobs$delegate).isEmpty()) {
                        w_2.d(listScope, singletons.getLambda_4$app_standardRelease());
                    } else {
                        List jobs = DashboardScreenKt.DashboardScreen$lambda$3($recentJobs$delegate);
                        DashboardScreenKt$DashboardScreen$1$4 keySelector = DashboardScreenKt$DashboardScreen$1$4.INSTANCE;
                        DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$1 contentTypeSelector = DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$1.INSTANCE;
                        // The size, the key adapter, the content-type adapter and the row content
                        // all use the same jobs object. Three jobs, for example, give size 3 and
                        // keys from the ids of elements 0, 1 and 2.
                        int size = jobs.size();
                        DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$2 itemKey = keySelector != null
                                ? new DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$2(keySelector, jobs)
                                : null;
                        DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$3 itemContentType = new DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$3(
                                contentTypeSelector, jobs);
                        DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$4 itemContent = new DashboardScreenKt$DashboardScreen$1$invoke$$inlined$items$default$4(
                                jobs);
                        // A0 receives the count, the key adapter, the content-type adapter and the
                        // row content wrapped under key -632812321.
                        T.b_2 itemLambda = new T.b_2(-632812321, itemContent, true);
                        ((x.h_2) listScope).A0(size, itemKey, itemContentType, itemLambda);
                    }
                    w_2.d(listScope, singletons.getLambda_5$app_standardRelease());
                }
            }
            // The list builder is a new instance on each pass and captures currentViewModel, so a
            // model obtained from the owner above is the one the toggle callbacks reach.
            N2.h_2.e(listModifier, null, null, false, new w.h_2(12), null, null, false,
                    new _DashboardScreen$1(wlanEnabled, isServerRunning, currentViewModel, activePrinter, requestCount,
                            recentJobs),
                    composerImpl, 24582, 238);
        }
        // The restart lambda stores currentViewModel rather than the original argument, along with
        // the original changed and defaults values. On a restart bit 1 is set: if A() returns
        // false that model is kept, otherwise defaults bit 1 triggers a new lookup.
        w0_2 scope = composerImpl.v();
        if (scope != null) {
            final class _DashboardScreen$2 extends Lambda<Object> implements M2.e_2 {
                final DashboardViewModel $viewModel;
                final int $$changed;
                final int $$default;

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((m_2) o, ((Number) o1).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 composer, int changed) {
                    DashboardScreenKt.DashboardScreen($viewModel, composer, s_2.n($$changed | 1), $$default);
                }

                public _DashboardScreen$2(DashboardViewModel viewModel, int changed, int defaults) {
                    super(2);
                    $viewModel = viewModel;
                    $$changed = changed;
                    $$default = defaults;
                }
            }
            scope.d = new _DashboardScreen$2(currentViewModel, changed, defaults);
        }
    }

    /**
     * Unboxes the running flag; a null stored value would throw NullPointerException during
     * unboxing.
     */
    static final boolean DashboardScreen$lambda$0(l1_2 state) {
        return (Boolean) state.getValue();
    }

    /**
     * Returns the active printer as stored, null included; ActivePrinterCard has a separate layout
     * for null.
     */
    static final DashboardViewModel.PrinterInfo DashboardScreen$lambda$1(l1_2 state) {
        return (DashboardViewModel.PrinterInfo) state.getValue();
    }

    /**
     * Accepts any Number and converts it with intValue, so for example a Long 5 becomes 5.
     */
    static final int DashboardScreen$lambda$2(l1_2 state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * The cast does not check elements. A non-JobRecord element fails later, at the cast in the
     * row content.
     */
    private static final List<PrintJobTracker.JobRecord> DashboardScreen$lambda$3(l1_2 state) {
        return (List) state.getValue();
    }

    /**
     * Draws one job as a column: a row with the status icon, the name and the time, followed by a
     * Y_2.k call using color scheme field B at 0.5 through r_2.b.
     */
    static final void JobRow(PrintJobTracker.JobRecord record, m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.V(-1462927069);
        // Same 0xb test as ActivePrinterCard, with g(record) filling bits 14 when they are unset.
        // For example, changed 0 with g false gives dirty 2 and leads to the B() test.
        if ((((changed & 0xe) == 0 ? (composerImpl.g(record) ? 4 : 2) | changed : changed) & 0xb) == 2
                && composerImpl.B()) {
            composerImpl.P();
        } else {
            // The status selects an icon and tint pair. COMPLETED and FAILED use the two literals
            // that the printer dot comment marks as green and red, PRINTING uses color scheme
            // field a, and PENDING uses a third literal with a lazily built hourglass icon.
            PrintJobTracker.JobStatus status = record.getStatus();
            composerImpl.U(-1261583847);
            A2.e_2 iconAndTint;
            if (status == PrintJobTracker.JobStatus.COMPLETED) {
                e_2 completedIcon = h_2.L();
                long green = androidx.compose.ui.graphics.a_2.b(4283215696L);
                r_2 color = new r_2(green);
                iconAndTint = new A2.e_2(completedIcon, color);
            } else if (status == PrintJobTracker.JobStatus.FAILED) {
                e_2 failedIcon = h_2.N();
                long red = androidx.compose.ui.graphics.a_2.b(4293874512L);
                r_2 color = new r_2(red);
                iconAndTint = new A2.e_2(failedIcon, color);
            } else if (status == PrintJobTracker.JobStatus.PRINTING) {
                e_2 printingIcon = B2.x_2.D();
                long primary = ((n0_2) composerImpl.m(p0_2.a)).a;
                r_2 color = new r_2(primary);
                iconAndTint = new A2.e_2(printingIcon, color);
            } else {
                // Any status that matches none of the four constants, including null, reaches this
                // throw, because every comparison above is by reference.
                if (status != PrintJobTracker.JobStatus.PENDING) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                // Lazy cache for the "Filled.HourglassBottom" icon in h_2.m: it is built only when
                // the field is null.
                e_2 pendingIcon = h_2.m;
                if (pendingIcon == null) {
                    h0.d_2 builder = new h0.d_2("Filled.HourglassBottom", false);
                    int fillType = z_2.a;
                    L_2 fill = new L_2(r_2.b);
                    G_2 path = new G_2(10);
                    path.D(18.0F, 22.0F);
                    path.C(-0.01F, -6.0F);
                    path.B(14.0F, 12.0F);
                    path.C(3.99F, -4.01F);
                    path.B(18.0F, 2.0F);
                    path.z(6.0F);
                    path.K(6.0F);
                    path.C(4.0F, 4.0F);
                    path.C(-4.0F, 3.99F);
                    path.J(22.0F);
                    path.z(18.0F);
                    path.p();
                    path.D(8.0F, 7.5F);
                    path.J(4.0F);
                    path.A(8.0F);
                    path.K(3.5F);
                    path.C(-4.0F, 4.0F);
                    path.B(8.0F, 7.5F);
                    path.p();
                    h0.d_2.a(builder, (ArrayList) path.b, fill);
                    pendingIcon = builder.b();
                    h_2.m = pendingIcon;
                }
                long orange = androidx.compose.ui.graphics.a_2.b(4294944550L);
                r_2 color = new r_2(orange);
                iconAndTint = new A2.e_2(pendingIcon, color);
            }
            composerImpl.t(false);
            // The pair is unpacked with field a as the icon and field b as an r_2 whose a field is
            // the raw tint value.
            e_2 statusIcon = (e_2) iconAndTint.a;
            long statusTint = ((r_2) iconAndTint.b).a;
            composerImpl.U(-1261583421);
            // The formatter is kept across passes. K() is compared with L.l_2.a, and only on a
            // match is a new SimpleDateFormat("HH:mm") with the default locale created and passed
            // to f0; otherwise the returned object is reused. A timestamp at 9:05 in the evening
            // prints as "21:05".
            Object remembered = composerImpl.K();
            if (remembered == L.l_2.a) {
                remembered = new SimpleDateFormat("HH:mm", Locale.getDefault());
                composerImpl.f0(remembered);
            }
            DateFormat timeFormat = (SimpleDateFormat) remembered;
            composerImpl.t(false);
            n_2 modifier = n_2.b;
            FillElement fillMaxWidth = d_2.a;
            composerImpl.U(-483455358);
            K_2 columnPolicy = v_2.a(k_2.c, b_2.l, composerImpl);
            composerImpl.U(-1323940314);
            int columnKey = composerImpl.P;
            q0_2 columnLocals = composerImpl.p();
            l_2.v.getClass();
            j_2 nodeFactory = r0.k_2.b;
            T.b_2 columnContent = androidx.compose.ui.layout.a_2.i(fillMaxWidth);
            boolean hasApplier = composerImpl.a instanceof L.d_2;
            if (!hasApplier) {
                Y_2.u0();
                throw null;
            }
            composerImpl.X();
            if (composerImpl.O) {
                composerImpl.o(nodeFactory);
            } else {
                composerImpl.i0();
            }
            r0.i_2 setMeasurePolicy = r0.k_2.e;
            Y_2.J0(composerImpl, columnPolicy, setMeasurePolicy);
            r0.i_2 setLocals = r0.k_2.d;
            Y_2.J0(composerImpl, columnLocals, setLocals);
            r0.i_2 setCompositeKey = r0.k_2.f;
            if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), columnKey)) {
                l2.b_2.L(columnKey, composerImpl, columnKey, setCompositeKey);
            }
            l2.b_2.N(0, columnContent, new K0_2(composerImpl), composerImpl, 2058660585);
            float spacing = 8;
            // spacing 8 feeds both the a_2.n row modifier and the d_2.k call before the time text,
            // so changing it moves both.
            X.q_2 rowModifier = a_2.n(fillMaxWidth, 0.0F, spacing, 1);
            X.h_2 centerVertically = b_2.j;
            composerImpl.U(693286680);
            K_2 rowPolicy = c0_2.a(k_2.a, centerVertically, composerImpl);
            composerImpl.U(-1323940314);
            int rowKey = composerImpl.P;
            q0_2 rowLocals = composerImpl.p();
            T.b_2 rowContent = androidx.compose.ui.layout.a_2.i(rowModifier);
            if (!hasApplier) {
                Y_2.u0();
                throw null;
            }
            composerImpl.X();
            if (composerImpl.O) {
                composerImpl.o(nodeFactory);
            } else {
                composerImpl.i0();
            }
            Y_2.J0(composerImpl, rowPolicy, setMeasurePolicy);
            Y_2.J0(composerImpl, rowLocals, setLocals);
            if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), rowKey)) {
                l2.b_2.L(rowKey, composerImpl, rowKey, setCompositeKey);
            }
            l2.b_2.N(0, rowContent, new K0_2(composerImpl), composerImpl, 2058660585);
            e0_2 rowScope = e0_2.a;
            // The status enum name, for example "PENDING", is passed as this icon's second
            // argument, where the other icon calls in this file pass null.
            j1_2.b(statusIcon, record.getStatus().name(), d_2.h(modifier, 22), statusTint, composerImpl, 384, 0);
            a_2.c(d_2.k(modifier, 12), composerImpl);
            String name = record.getName();
            m1_2 localTypography = X4.a;
            D_2 nameStyle = ((W4) composerImpl.m(localTypography)).k;
            X.q_2 nameModifier = w_2.i(rowScope, modifier, 1.0F);
            R4.b(name, nameModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, nameStyle,
                    composerImpl, 0, 3120, 55292);
            a_2.c(d_2.k(modifier, spacing), composerImpl);
            // Date reads getTimestamp() as milliseconds since the epoch.
            String time = timeFormat.format(new Date(record.getTimestamp()));
            D_2 bodyStyle = ((W4) composerImpl.m(localTypography)).l;
            m1_2 localColorScheme = p0_2.a;
            long secondaryColor = ((n0_2) composerImpl.m(localColorScheme)).s;
            // DateFormat.format returns a String rather than null, so this check passes for any
            // timestamp.
            Intrinsics.checkNotNull(time);
            R4.b(time, null, secondaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyStyle,
                    composerImpl, 0, 0, 65530);
            l2.b_2.P(composerImpl, false, true, false, false);
            // Y_2.k runs after the row's P call, so it sits inside the outer column below the row.
            Y_2.k(null, 0.0F, r_2.b(((n0_2) composerImpl.m(localColorScheme)).B, 0.5F), composerImpl, 0, 3);
            l2.b_2.P(composerImpl, false, true, false, false);
        }
        // The restart lambda calls JobRow again with the same record and with changed bit 1 set
        // through s_2.n.
        w0_2 scope = composerImpl.v();
        if (scope != null) {
            final class _JobRow$2 extends Lambda<Object> implements M2.e_2 {
                final PrintJobTracker.JobRecord $job;
                final int $$changed;

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((m_2) o, ((Number) o1).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 composer, int changed) {
                    DashboardScreenKt.JobRow($job, composer, s_2.n($$changed | 1));
                }

                public _JobRow$2(PrintJobTracker.JobRecord job, int changed) {
                    super(2);
                    $job = job;
                    $$changed = changed;
                }
            }
            scope.d = new _JobRow$2(record, changed);
        }
    }

    /**
     * Draws the HTTP print server card: port and request count text, and a switch that shows
     * isRunning. Each of the four parameters owns three bits of changed: port 0xe, requestCount
     * 0x70, isRunning 0x380 and onToggle 0x1c00.
     */
    static final void PrintServerCard(int port, int requestCount, boolean isRunning, Function0<Object> onToggle, m_2 composer,
            int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.V(1042597494);
        int dirty;
        // Each unset slot is filled from its own check: e gives 4 or 2 for port, e gives 32 or 16
        // for the count, h gives 256 or 128, and i gives 2048 or 1024.
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.e(port) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composerImpl.e(requestCount) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composerImpl.h(isRunning) ? 256 : 128;
        }
        // With changed 0 and all four checks false, dirty is 2+16+128+1024 = 1170, which the
        // 0x16db mask leaves unchanged, so the B() test is reached. A true check replaces the low
        // bit with a bit outside the mask (4, 32, 256 or 2048), which changes the result and
        // forces a redraw.
        if ((((changed & 0x1c00) == 0 ? dirty | (composerImpl.i(onToggle) ? 2048 : 1024) : dirty) & 0x16db) == 1170
                && composerImpl.B()) {
            composerImpl.P();
        } else {
            // Card body: an icon, a column with the title and details, and the switch. The content
            // draws the four values captured when PrintServerCard built it.
            final class _PrintServerCard$1 extends Lambda<Object> implements f_2 {
                final boolean $isRunning;
                final Function0<Object> $onToggle;
                final int $port;
                final int $requestCount;

                public _PrintServerCard$1(boolean isRunning, Function0<Object> onToggle, int port, int requestCount) {
                    super(3);
                    $isRunning = isRunning;
                    $onToggle = onToggle;
                    $port = port;
                    $requestCount = requestCount;
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    invoke((x_2) o, (m_2) o1, ((Number) o2).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(x_2 cardScope, m_2 composer, int changed) {
                    Intrinsics.checkNotNullParameter(cardScope, "$this$ElevatedCard");
                    if ((changed & 0x51) == 16) {
                        q_2 skipComposer = (q_2) composer;
                        if (skipComposer.B()) {
                            skipComposer.P();
                            return;
                        }
                    }
                    n_2 modifier = n_2.b;
                    FillElement fillMaxWidth = d_2.a;
                    float padding = 16;
                    X.q_2 rowModifier = a_2.l(fillMaxWidth, padding);
                    X.h_2 centerVertically = b_2.j;
                    boolean running = $isRunning;
                    Function0<Object> toggle = $onToggle;
                    int serverPort = $port;
                    int requests = $requestCount;
                    q_2 composerImpl = (q_2) composer;
                    composerImpl.U(693286680);
                    K_2 rowPolicy = c0_2.a(k_2.a, centerVertically, composerImpl);
                    composerImpl.U(-1323940314);
                    int rowKey = composerImpl.P;
                    q0_2 rowLocals = composerImpl.p();
                    l_2.v.getClass();
                    j_2 nodeFactory = r0.k_2.b;
                    T.b_2 rowContent = androidx.compose.ui.layout.a_2.i(rowModifier);
                    boolean hasApplier = composerImpl.a instanceof L.d_2;
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    r0.i_2 setMeasurePolicy = r0.k_2.e;
                    Y_2.J0(composerImpl, rowPolicy, setMeasurePolicy);
                    r0.i_2 setLocals = r0.k_2.d;
                    Y_2.J0(composerImpl, rowLocals, setLocals);
                    r0.i_2 setCompositeKey = r0.k_2.f;
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), rowKey)) {
                        l2.b_2.L(rowKey, composerImpl, rowKey, setCompositeKey);
                    }
                    l2.b_2.N(0, rowContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    e0_2 rowScope = e0_2.a;
                    // The server icon is h_2.M(), drawn with d_2.h(modifier, 36) and tinted with
                    // color scheme field a.
                    e_2 serverIcon = h_2.M();
                    m1_2 localColorScheme = p0_2.a;
                    long primaryColor = ((n0_2) composerImpl.m(localColorScheme)).a;
                    j1_2.b(serverIcon, null, d_2.h(modifier, 36), primaryColor, composerImpl, 432, 0);
                    a_2.c(d_2.k(modifier, padding), composerImpl);
                    X.q_2 columnModifier = w_2.i(rowScope, modifier, 1.0F);
                    composerImpl.U(-483455358);
                    K_2 columnPolicy = v_2.a(k_2.c, b_2.l, composerImpl);
                    composerImpl.U(-1323940314);
                    int columnKey = composerImpl.P;
                    q0_2 columnLocals = composerImpl.p();
                    T.b_2 columnContent = androidx.compose.ui.layout.a_2.i(columnModifier);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    Y_2.J0(composerImpl, columnPolicy, setMeasurePolicy);
                    Y_2.J0(composerImpl, columnLocals, setLocals);
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), columnKey)) {
                        l2.b_2.L(columnKey, composerImpl, columnKey, setCompositeKey);
                    }
                    l2.b_2.N(0, columnContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    String title = G.b_2.L0(R.string.http_print_server, composerImpl);
                    m1_2 localTypography = X4.a;
                    D_2 titleStyle = ((W4) composerImpl.m(localTypography)).h;
                    R4.b(title, null, 0L, 0L, null, D0.n_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                            composerImpl, 196608, 0, 65502);
                    // The details string formats server_port_requests with the port first and then
                    // the request count, for example 8080 and 3.
                    String details = G.b_2.M0(R.string.server_port_requests, new Object[]{serverPort, requests},
                            composerImpl);
                    D_2 bodyStyle = ((W4) composerImpl.m(localTypography)).l;
                    R4.b(details, null, ((n0_2) composerImpl.m(localColorScheme)).s, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, bodyStyle, composerImpl, 0, 0, 65530);
                    l2.b_2.P(composerImpl, false, true, false, false);
                    composerImpl.U(1237316022);
                    // The switch callback is rebuilt only when g(toggle) returns true or K()
                    // returns the L.l_2.a sentinel; otherwise the stored wrapper is reused, so an
                    // unchanged onToggle keeps the same callback instance.
                    boolean toggleChanged = composerImpl.g(toggle);
                    Object remembered = composerImpl.K();
                    if (toggleChanged || remembered == L.l_2.a) {
                        remembered = new DashboardScreenKt$PrintServerCard$1$1$2$1(toggle);
                        composerImpl.f0(remembered);
                    }
                    Function1<Object, Object> onCheckedChange = (Function1<Object, Object>) remembered;
                    composerImpl.t(false);
                    // The switch shows running and reports changes through the wrapper, which
                    // ignores the new value and calls onToggle.
                    g4.a(running, onCheckedChange, null, null, false, null, null, composerImpl, 0, 124);
                    l2.b_2.P(composerImpl, false, true, false, false);
                }
            }
            // Content key -1176491087 wraps the body lambda, and Y_2.f receives the same flags,
            // 24582 and 14, as the other cards.
            Y_2.f(d_2.a, null, null, null,
                    Y_2.d0(composerImpl, -1176491087, new _PrintServerCard$1(isRunning, onToggle, port, requestCount)),
                    composerImpl, 24582, 14);
        }
        // The restart lambda stores all four original arguments and calls PrintServerCard again
        // with changed bit 1 set through s_2.n.
        w0_2 scope = composerImpl.v();
        if (scope != null) {
            final class _PrintServerCard$2 extends Lambda<Object> implements M2.e_2 {
                final int $port;
                final int $requestCount;
                final boolean $isRunning;
                final Function0<Object> $onToggle;
                final int $$changed;

                public _PrintServerCard$2(int port, int requestCount, boolean isRunning, Function0<Object> onToggle,
                        int changed) {
                    super(2);
                    $port = port;
                    $requestCount = requestCount;
                    $isRunning = isRunning;
                    $onToggle = onToggle;
                    $$changed = changed;
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((m_2) o, ((Number) o1).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 composer, int changed) {
                    DashboardScreenKt.PrintServerCard($port, $requestCount, $isRunning, $onToggle, composer,
                            s_2.n($$changed | 1));
                }
            }
            scope.d = new _PrintServerCard$2(port, requestCount, isRunning, onToggle, changed);
        }
    }

    /**
     * Draws the status card with a colored background, an indicator dot, two text lines and a
     * button that calls onToggle. Bits 14 of changed are filled from h(isRunning) as 4 or 2, and
     * bits 112 from i(onToggle) as 32 or 16.
     */
    static final void ServiceStatusCard(boolean isRunning, Function0<Object> onToggle, m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.V(1030848935);
        int dirty;
        if ((changed & 0xe) == 0) {
            dirty = (composerImpl.h(isRunning) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // With changed 0 and both checks false, dirty is 2+16 = 18, which the 0x5b mask leaves at
        // 18, so the B() test is reached. A true check swaps in 4 or 32, which the mask drops, so
        // the card is redrawn.
        if ((((changed & 0x70) == 0 ? dirty | (composerImpl.i(onToggle) ? 32 : 16) : dirty) & 0x5b) == 18
                && composerImpl.B()) {
            composerImpl.P();
        } else {
            // Both colors come from a0_2.a with a target literal chosen by isRunning, s.e_2.q(500,
            // 0, null, 6) and a label. The indicator uses the same two literals as the printer
            // dot. The background uses the literals TrialBannerCard uses for an active trial with
            // more than 7 days left and for an expired one.
            l1_2 backgroundColor = a0_2.a(
                    androidx.compose.ui.graphics.a_2.b(isRunning ? 4279983648L : 4290190364L),
                    s.e_2.q(500, 0, null, 6), "serviceColor", composerImpl, 432, 8);
            l1_2 indicatorColor = a0_2.a(
                    androidx.compose.ui.graphics.a_2.b(isRunning ? 4283215696L : 4293874512L),
                    s.e_2.q(500, 0, null, 6), "indicatorColor", composerImpl, 432, 8);
            // Card body: the background column, a row with the dot and two text lines, and the
            // button below it.
            final class _ServiceStatusCard$1 extends Lambda<Object> implements f_2 {
                final l1_2 $backgroundColor$delegate;
                final Function0<Object> $onToggle;
                final l1_2 $indicatorColor$delegate;
                final boolean $isRunning;

                public _ServiceStatusCard$1(l1_2 backgroundColor, Function0<Object> onToggle, l1_2 indicatorColor,
                        boolean isRunning) {
                    super(3);
                    $backgroundColor$delegate = backgroundColor;
                    $onToggle = onToggle;
                    $indicatorColor$delegate = indicatorColor;
                    $isRunning = isRunning;
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    invoke((x_2) o, (m_2) o1, ((Number) o2).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(x_2 cardScope, m_2 composer, int changed) {
                    Intrinsics.checkNotNullParameter(cardScope, "$this$ElevatedCard");
                    if ((changed & 0x51) == 16) {
                        q_2 skipComposer = (q_2) composer;
                        if (skipComposer.B()) {
                            skipComposer.P();
                            return;
                        }
                    }
                    n_2 modifier = n_2.b;
                    FillElement fillMaxWidth = d_2.a;
                    // The background is read through ServiceStatusCard$lambda$4 when this content
                    // runs, so it takes the state's value at that moment.
                    long background = DashboardScreenKt.ServiceStatusCard$lambda$4($backgroundColor$delegate);
                    E_2 rectangleShape = F.a;
                    // The column modifier applies the background with F.a first and a_2.l with 20
                    // after, in that order.
                    X.q_2 columnModifier = a_2.l(androidx.compose.foundation.a_2.d(fillMaxWidth, background,
                            rectangleShape), 20);
                    Function0<Object> toggle = $onToggle;
                    l1_2 indicatorColor = $indicatorColor$delegate;
                    boolean running = $isRunning;
                    q_2 composerImpl = (q_2) composer;
                    composerImpl.U(-483455358);
                    w.d_2 verticalTop = k_2.c;
                    g_2 horizontalStart = b_2.l;
                    K_2 columnPolicy = v_2.a(verticalTop, horizontalStart, composerImpl);
                    composerImpl.U(-1323940314);
                    int columnKey = composerImpl.P;
                    q0_2 columnLocals = composerImpl.p();
                    l_2.v.getClass();
                    j_2 nodeFactory = r0.k_2.b;
                    T.b_2 columnContent = androidx.compose.ui.layout.a_2.i(columnModifier);
                    boolean hasApplier = composerImpl.a instanceof L.d_2;
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    r0.i_2 setMeasurePolicy = r0.k_2.e;
                    Y_2.J0(composerImpl, columnPolicy, setMeasurePolicy);
                    r0.i_2 setLocals = r0.k_2.d;
                    Y_2.J0(composerImpl, columnLocals, setLocals);
                    r0.i_2 setCompositeKey = r0.k_2.f;
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), columnKey)) {
                        l2.b_2.L(columnKey, composerImpl, columnKey, setCompositeKey);
                    }
                    l2.b_2.N(0, columnContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    X.h_2 centerVertically = b_2.j;
                    composerImpl.U(693286680);
                    K_2 rowPolicy = c0_2.a(k_2.a, centerVertically, composerImpl);
                    composerImpl.U(-1323940314);
                    int rowKey = composerImpl.P;
                    q0_2 rowLocals = composerImpl.p();
                    T.b_2 rowContent = androidx.compose.ui.layout.a_2.i(modifier);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    Y_2.J0(composerImpl, rowPolicy, setMeasurePolicy);
                    Y_2.J0(composerImpl, rowLocals, setLocals);
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), rowKey)) {
                        l2.b_2.L(rowKey, composerImpl, rowKey, setCompositeKey);
                    }
                    l2.b_2.N(0, rowContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    e0_2 rowScope = e0_2.a;
                    // The indicator dot takes its color from ServiceStatusCard$lambda$5 and is
                    // built like the printer dot, with d_2.h(modifier, 14) instead of 10.
                    p_2.a(androidx.compose.foundation.a_2.d(
                            androidx.compose.ui.draw.a_2.b(d_2.h(modifier, 14), B.f_2.a),
                            DashboardScreenKt.ServiceStatusCard$lambda$5(indicatorColor), rectangleShape),
                            composerImpl, 0);
                    // spacing 12 feeds both the d_2.k call after the dot and the d_2.c call before
                    // the button.
                    float spacing = 12;
                    a_2.c(d_2.k(modifier, spacing), composerImpl);
                    X.q_2 textColumnModifier = w_2.i(rowScope, modifier, 1.0F);
                    composerImpl.U(-483455358);
                    K_2 textColumnPolicy = v_2.a(verticalTop, horizontalStart, composerImpl);
                    composerImpl.U(-1323940314);
                    int textColumnKey = composerImpl.P;
                    q0_2 textColumnLocals = composerImpl.p();
                    T.b_2 textColumnContent = androidx.compose.ui.layout.a_2.i(textColumnModifier);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    Y_2.J0(composerImpl, textColumnPolicy, setMeasurePolicy);
                    Y_2.J0(composerImpl, textColumnLocals, setLocals);
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), textColumnKey)) {
                        l2.b_2.L(textColumnKey, composerImpl, textColumnKey, setCompositeKey);
                    }
                    l2.b_2.N(0, textColumnContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    String title;
                    // Title and subtitle each test running separately. Each branch calls U with
                    // its own key, and both are matched by the t(false) after the if.
                    if (running) {
                        composerImpl.U(-1318116841);
                        title = G.b_2.L0(R.string.service_running, composerImpl);
                    } else {
                        composerImpl.U(-1318116771);
                        title = G.b_2.L0(R.string.service_stopped, composerImpl);
                    }
                    composerImpl.t(false);
                    m1_2 localTypography = X4.a;
                    D_2 titleStyle = ((W4) composerImpl.m(localTypography)).g;
                    D0.n_2 titleWeight = D0.n_2.f;
                    // Both text lines use r_2.c. The subtitle passes it through r_2.b with 0.8.
                    long contentColor = r_2.c;
                    R4.b(title, null, contentColor, 0L, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, titleStyle, composerImpl, 196992, 0, 65498);
                    String subtitle;
                    if (running) {
                        composerImpl.U(-1318116468);
                        subtitle = G.b_2.L0(R.string.accepting_print_requests, composerImpl);
                    } else {
                        composerImpl.U(-1318116389);
                        subtitle = G.b_2.L0(R.string.start_service_to_enable, composerImpl);
                    }
                    composerImpl.t(false);
                    D_2 bodyStyle = ((W4) composerImpl.m(localTypography)).l;
                    R4.b(subtitle, null, r_2.b(contentColor, 0.8F), 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, bodyStyle, composerImpl, 384, 0, 65530);
                    // These two P calls end the text column and the row in that order. The P after
                    // the button ends the outer column, matching the three N calls above.
                    l2.b_2.P(composerImpl, false, true, false, false);
                    l2.b_2.P(composerImpl, false, true, false, false);
                    a_2.c(d_2.c(modifier, spacing), composerImpl);
                    // Y_2.i receives toggle, the full-width element and content from
                    // DashboardScreenKt$ServiceStatusCard$1$1$2, which picks the icon and label
                    // from running.
                    T.b_2 buttonContent = Y_2.d0(composerImpl, 1106513130,
                            new DashboardScreenKt$ServiceStatusCard$1$1$2(running));
                    Y_2.i(toggle, fillMaxWidth, false, null, null, null, null, null, null, buttonContent, composerImpl,
                            805306416, 508);
                    l2.b_2.P(composerImpl, false, true, false, false);
                }
            }
            Y_2.f(d_2.a, null, null, null, Y_2.d0(composerImpl, -301715678,
                    new _ServiceStatusCard$1(backgroundColor, onToggle, indicatorColor, isRunning)), composerImpl,
                    24582, 14);
        }
        // The restart lambda calls ServiceStatusCard again with the same flag and callback and
        // with changed bit 1 set through s_2.n.
        w0_2 scope = composerImpl.v();
        if (scope != null) {
            final class _ServiceStatusCard$2 extends Lambda<Object> implements M2.e_2 {
                final boolean $isRunning;
                final Function0<Object> $onToggle;
                final int $$changed;

                public _ServiceStatusCard$2(boolean isRunning, Function0<Object> onToggle, int changed) {
                    super(2);
                    $isRunning = isRunning;
                    $onToggle = onToggle;
                    $$changed = changed;
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((m_2) o, ((Number) o1).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 composer, int changed) {
                    DashboardScreenKt.ServiceStatusCard($isRunning, $onToggle, composer, s_2.n($$changed | 1));
                }
            }
            scope.d = new _ServiceStatusCard$2(isRunning, onToggle, changed);
        }
    }

    /**
     * Both getters unwrap field a of the r_2 held by the state, giving the raw long color value.
     */
    private static final long ServiceStatusCard$lambda$4(l1_2 state) {
        return ((r_2) state.getValue()).a;
    }

    private static final long ServiceStatusCard$lambda$5(l1_2 state) {
        return ((r_2) state.getValue()).a;
    }

    /**
     * Takes no data arguments, so the check is just changed == 0 with a true B(). Any nonzero
     * changed, such as the 1 added by the restart lambda, draws the banner again. The trial
     * figures are read from TrialManager on each draw.
     */
    public static final void TrialBannerCard(m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.V(-1489163722);
        if (changed == 0 && composerImpl.B()) {
            composerImpl.P();
        } else {
            TrialManager trialManager = TrialManager.INSTANCE;
            int daysRemaining = trialManager.daysRemaining();
            boolean expired = !trialManager.isTrialActive();
            // For example, an active trial with 5 or 7 days left gives 4293284096L, an active
            // trial with 8 days gives 4279983648L, and an expired trial gives 4290190364L whatever
            // daysRemaining returned.
            long backgroundColor = androidx.compose.ui.graphics.a_2.b(
                    expired ? 4290190364L : daysRemaining <= 7 ? 4293284096L : 4279983648L);
            e_2 icon;
            // An expired trial uses the lazily cached "Filled.Warning" icon in G.a_2.b; otherwise
            // the cached "Filled.Timer" icon in h_2.y is used. Each is built only when its field
            // is null.
            if (expired) {
                icon = G.a_2.b;
                if (icon == null) {
                    h0.d_2 builder = new h0.d_2("Filled.Warning", false);
                    int fillType = z_2.a;
                    L_2 fill = new L_2(r_2.b);
                    G_2 path = new G_2(10);
                    path.D(1.0F, 21.0F);
                    path.A(22.0F);
                    path.B(12.0F, 2.0F);
                    path.B(1.0F, 21.0F);
                    path.p();
                    path.D(13.0F, 18.0F);
                    path.A(-2.0F);
                    path.K(-2.0F);
                    path.A(2.0F);
                    path.K(2.0F);
                    path.p();
                    path.D(13.0F, 14.0F);
                    path.A(-2.0F);
                    path.K(-4.0F);
                    path.A(2.0F);
                    path.K(4.0F);
                    path.p();
                    h0.d_2.a(builder, (ArrayList) path.b, fill);
                    icon = builder.b();
                    G.a_2.b = icon;
                }
            } else {
                icon = h_2.y;
                if (icon == null) {
                    // The timer icon is built from two paths added to one builder: a node list and
                    // then the G_2 path, each with its own fill object of the same color r_2.b.
                    h0.d_2 builder = new h0.d_2("Filled.Timer", false);
                    int fillType = z_2.a;
                    long fillColor = r_2.b;
                    L_2 fill = new L_2(fillColor);
                    ArrayList nodes = new ArrayList<>(32);
                    nodes.add(new h0.l_2(9.0F, 1.0F));
                    nodes.add(new o_2(6.0F));
                    nodes.add(new h0.r_2(2.0F));
                    nodes.add(new o_2(-6.0F));
                    nodes.add(h0.h_2.b);
                    h0.d_2.a(builder, nodes, fill);
                    L_2 dialFill = new L_2(fillColor);
                    G_2 path = new G_2(10);
                    path.D(19.03F, 7.39F);
                    path.C(1.42F, -1.42F);
                    path.v(-0.43F, -0.51F, -0.9F, -0.99F, -1.41F, -1.41F);
                    path.C(-1.42F, 1.42F);
                    path.u(16.07F, 4.74F, 14.12F, 4.0F, 12.0F, 4.0F);
                    path.v(-4.97F, 0.0F, -9.0F, 4.03F, -9.0F, 9.0F);
                    path.v(0.0F, 4.97F, 4.02F, 9.0F, 9.0F, 9.0F);
                    path.H(9.0F, -4.03F, 9.0F, -9.0F);
                    path.u(21.0F, 10.88F, 20.26F, 8.93F, 19.03F, 7.39F);
                    path.p();
                    path.D(13.0F, 14.0F);
                    path.A(-2.0F);
                    path.J(8.0F);
                    path.A(2.0F);
                    path.J(14.0F);
                    path.p();
                    h0.d_2.a(builder, (ArrayList) path.b, dialFill);
                    icon = builder.b();
                    h_2.y = icon;
                }
            }
            String title;
            // An expired trial shows trial_expired_title; otherwise trial_days_remaining is
            // formatted with daysRemaining, for example 5. Each branch's U is matched by the
            // t(false) that follows.
            if (expired) {
                composerImpl.U(2056295021);
                title = G.b_2.L0(R.string.trial_expired_title, composerImpl);
            } else {
                composerImpl.U(2056295087);
                title = G.b_2.M0(R.string.trial_days_remaining, new Object[]{daysRemaining}, composerImpl);
            }
            composerImpl.t(false);
            String subtitle;
            if (expired) {
                composerImpl.U(2056295198);
                subtitle = G.b_2.L0(R.string.trial_expired_subtitle, composerImpl);
            } else {
                composerImpl.U(2056295267);
                subtitle = G.b_2.L0(R.string.trial_active_subtitle, composerImpl);
            }
            composerImpl.t(false);
            // Banner body: a row with a colored background, holding the icon and a column with the
            // title and subtitle chosen by TrialBannerCard.
            final class _TrialBannerCard$1 extends Lambda<Object> implements f_2 {
                final long $backgroundColor;
                final e_2 $icon;
                final String $title;
                final String $subtitle;

                public _TrialBannerCard$1(long backgroundColor, e_2 icon, String title, String subtitle) {
                    super(3);
                    $backgroundColor = backgroundColor;
                    $icon = icon;
                    $title = title;
                    $subtitle = subtitle;
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    invoke((x_2) o, (m_2) o1, ((Number) o2).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(x_2 cardScope, m_2 composer, int changed) {
                    Intrinsics.checkNotNullParameter(cardScope, "$this$ElevatedCard");
                    if ((changed & 0x51) == 16) {
                        q_2 skipComposer = (q_2) composer;
                        if (skipComposer.B()) {
                            skipComposer.P();
                            return;
                        }
                    }
                    n_2 modifier = n_2.b;
                    // The background literal chosen above is applied through F.a, then a_2.l with
                    // 16.
                    X.q_2 rowModifier = a_2.l(androidx.compose.foundation.a_2.d(d_2.a, $backgroundColor, F.a), 16);
                    X.h_2 centerVertically = b_2.j;
                    e_2 bannerIcon = $icon;
                    String bannerTitle = $title;
                    String bannerSubtitle = $subtitle;
                    q_2 composerImpl = (q_2) composer;
                    composerImpl.U(693286680);
                    K_2 rowPolicy = c0_2.a(k_2.a, centerVertically, composerImpl);
                    composerImpl.U(-1323940314);
                    int rowKey = composerImpl.P;
                    q0_2 rowLocals = composerImpl.p();
                    l_2.v.getClass();
                    j_2 nodeFactory = r0.k_2.b;
                    T.b_2 rowContent = androidx.compose.ui.layout.a_2.i(rowModifier);
                    boolean hasApplier = composerImpl.a instanceof L.d_2;
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    r0.i_2 setMeasurePolicy = r0.k_2.e;
                    Y_2.J0(composerImpl, rowPolicy, setMeasurePolicy);
                    r0.i_2 setLocals = r0.k_2.d;
                    Y_2.J0(composerImpl, rowLocals, setLocals);
                    r0.i_2 setCompositeKey = r0.k_2.f;
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), rowKey)) {
                        l2.b_2.L(rowKey, composerImpl, rowKey, setCompositeKey);
                    }
                    l2.b_2.N(0, rowContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    long contentColor = r_2.c;
                    // The icon and both text lines use r_2.c; the subtitle passes it through r_2.b
                    // with 0.8.
                    j1_2.b(bannerIcon, null, d_2.h(modifier, 32), contentColor, composerImpl, 3504, 0);
                    a_2.c(d_2.k(modifier, 12), composerImpl);
                    composerImpl.U(-483455358);
                    K_2 columnPolicy = v_2.a(k_2.c, b_2.l, composerImpl);
                    composerImpl.U(-1323940314);
                    int columnKey = composerImpl.P;
                    q0_2 columnLocals = composerImpl.p();
                    T.b_2 columnContent = androidx.compose.ui.layout.a_2.i(modifier);
                    if (!hasApplier) {
                        Y_2.u0();
                        throw null;
                    }
                    composerImpl.X();
                    if (composerImpl.O) {
                        composerImpl.o(nodeFactory);
                    } else {
                        composerImpl.i0();
                    }
                    Y_2.J0(composerImpl, columnPolicy, setMeasurePolicy);
                    Y_2.J0(composerImpl, columnLocals, setLocals);
                    if (composerImpl.O || !Intrinsics.areEqual(composerImpl.K(), columnKey)) {
                        l2.b_2.L(columnKey, composerImpl, columnKey, setCompositeKey);
                    }
                    l2.b_2.N(0, columnContent, new K0_2(composerImpl), composerImpl, 2058660585);
                    m1_2 localTypography = X4.a;
                    D_2 titleStyle = ((W4) composerImpl.m(localTypography)).h;
                    R4.b(bannerTitle, null, contentColor, 0L, null, D0.n_2.f, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, titleStyle, composerImpl, 196992, 0, 65498);
                    D_2 bodyStyle = ((W4) composerImpl.m(localTypography)).l;
                    R4.b(bannerSubtitle, null, r_2.b(contentColor, 0.8F), 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, bodyStyle, composerImpl, 384, 0, 65530);
                    l2.b_2.P(composerImpl, false, true, false, false);
                    l2.b_2.P(composerImpl, false, true, false, false);
                }
            }
            Y_2.f(d_2.a, null, null, null,
                    Y_2.d0(composerImpl, -759803749, new _TrialBannerCard$1(backgroundColor, icon, title, subtitle)),
                    composerImpl, 24582, 14);
        }
        // The restart lambda stores only changed and calls TrialBannerCard again with bit 1 set
        // through s_2.n. Since the result is nonzero, that call fails the changed == 0 test and
        // redraws.
        w0_2 scope = composerImpl.v();
        if (scope != null) {
            final class _TrialBannerCard$2 extends Lambda<Object> implements M2.e_2 {
                final int $$changed;

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((m_2) o, ((Number) o1).intValue());
                    return kotlin.Unit.INSTANCE;
                }

                public final void invoke(m_2 composer, int changed) {
                    DashboardScreenKt.TrialBannerCard(composer, s_2.n($$changed | 1));
                }

                public _TrialBannerCard$2(int changed) {
                    super(2);
                    $$changed = changed;
                }
            }
            scope.d = new _TrialBannerCard$2(changed);
        }
    }
}
