package com.talvitra.service.model;

import A2.l_2;

import B2.q_2;

import E2.h_2;
import kotlin.jvm.internal.Intrinsics;

import H2.a_2;

import N2.e_2;

import V2.i_2;

import java.util.List;

public enum PrinterBrand {
    SII("Seiko (SII)"),
    RONGTA("Rongta"),
    ZEBRA("Zebra"),
    HONEYWELL("Honeywell"),
    GENERIC("Other");

    private static final a_2 $ENTRIES;

    public static final Companion Companion;

    private final String displayName;

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    PrinterBrand(String displayName) {
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public static PrinterBrand fromDeviceName(String name) {
        return Companion.fromDeviceName(name);
    }

    public static final class Companion {
        public Companion(e_2 marker) {
            this();
        }

        private Companion() {
        }

        /**
         * SII is tested first, so a name that PrinterModel recognizes is SII even if the "RPP"
         * test would also pass. Returns null when neither matches, never GENERIC.
         */
        public final PrinterBrand fromDeviceName(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            if (PrinterModel.Companion.fromDeviceName(name) != null) {
                return PrinterBrand.SII;
            }
            if (i_2.S0(name, "RPP")) {
                return PrinterBrand.RONGTA;
            }
            return null;
        }
    }

    static {
        $ENTRIES = h_2.E(values());
        Companion = new Companion(null);
    }

    /**
     * GENERIC follows every CommandLanguage constant, so a new constant is offered there without
     * editing this switch.
     */
    public final List<CommandLanguage> supportedLanguages() {
        switch (this) {
            case SII:
                return G.a_2.V(new CommandLanguage[]{CommandLanguage.SII_SDK, CommandLanguage.MPA_SDK, CommandLanguage.ESCPOS});
            case RONGTA:
                return G.a_2.V(new CommandLanguage[]{CommandLanguage.ESCPOS, CommandLanguage.CPCL});
            case ZEBRA:
                return G.a_2.V(new CommandLanguage[]{CommandLanguage.ZPL, CommandLanguage.EPL, CommandLanguage.CPCL});
            case HONEYWELL:
                return G.a_2.V(new CommandLanguage[]{CommandLanguage.DPL, CommandLanguage.ZPL});
            case GENERIC:
                return q_2.u1(CommandLanguage.getEntries());
            default:
                // Not reachable while every constant has a case above.
                throw new l_2();
        }
    }
}
