/*
 * List entry for the active printer card. Each invoke reads the current PrinterInfo through
 * DashboardScreen$lambda$1 and passes it to ActivePrinterCard; the value may be null.
 */
package com.talvitra.service.ui.screens;

import kotlin.jvm.internal.Intrinsics;

import L.l1_2;
import L.m_2;
import L.q_2;

import M2.f_2;

import kotlin.jvm.internal.Lambda;

import x.b_2;

final class DashboardScreenKt$DashboardScreen$1$2 extends Lambda<Object> implements f_2 {
    final l1_2 $activePrinter$delegate;

    public DashboardScreenKt$DashboardScreen$1$2(l1_2 activePrinter) {
        super(3);
        $activePrinter$delegate = activePrinter;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((b_2) o, (m_2) o1, ((Number) o2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(b_2 itemScope, m_2 composer, int changed) {
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        if ((changed & 0x51) == 16) {
            q_2 composerImpl = (q_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // A null printer is passed on unchanged, and ActivePrinterCard then draws its no-printer
        // icon and texts. The 0 changed value makes that function consult g(printer) for its bit
        // check.
        DashboardScreenKt.ActivePrinterCard(DashboardScreenKt.DashboardScreen$lambda$1($activePrinter$delegate),
                composer, 0);
    }
}
