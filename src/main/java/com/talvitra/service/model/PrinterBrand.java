/*
 * Enumerates printer brands, each with a display name, and maps each brand to the command
 * languages listed for it. A Companion singleton, created in the static block after the entries
 * list, guesses a brand from a device name: names that PrinterModel recognises give SII, names
 * starting with RPP give RONGTA, and anything else gives null rather than GENERIC.
 */
package com.talvitra.service.model;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

import java.util.List;

public enum PrinterBrand {
    SII("Seiko (SII)"),
    RONGTA("Rongta"),
    ZEBRA("Zebra"),
    HONEYWELL("Honeywell"),
    GENERIC("Other");

    private static final EnumEntries $ENTRIES;

    public static final Companion Companion;

    private final String displayName;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    PrinterBrand(String displayName) {
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    /**
     * Delegates to the Companion instance, so it also returns null when no brand matches.
     */
    public static PrinterBrand fromDeviceName(String name) {
        return Companion.fromDeviceName(name);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final PrinterBrand fromDeviceName(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // SII is tested first, so a name that both matches a PrinterModel and starts with RPP
            // is reported as SII.
            if (PrinterModel.Companion.fromDeviceName(name) != null) {
                return PrinterBrand.SII;
            }
            // The prefix test is case-sensitive (ignoreCase false): "RPP300" gives RONGTA while
            // "rpp300" gives null.
            if (StringsKt.startsWith(name, "RPP", false)) {
                return PrinterBrand.RONGTA;
            }
            return null;
        }
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
        Companion = new Companion(null);
    }

    /**
     * Each call builds a new list whose order follows the array literals below; CPCL appears for
     * both RONGTA and ZEBRA, and ZPL for both ZEBRA and HONEYWELL.
     */
    public final List<CommandLanguage> supportedLanguages() {
        switch (this) {
            case SII:
                return CollectionsKt.listOf(new CommandLanguage[]{CommandLanguage.SII_SDK, CommandLanguage.MPA_SDK, CommandLanguage.ESCPOS});
            case RONGTA:
                return CollectionsKt.listOf(new CommandLanguage[]{CommandLanguage.ESCPOS, CommandLanguage.CPCL});
            case ZEBRA:
                return CollectionsKt.listOf(new CommandLanguage[]{CommandLanguage.ZPL, CommandLanguage.EPL, CommandLanguage.CPCL});
            case HONEYWELL:
                return CollectionsKt.listOf(new CommandLanguage[]{CommandLanguage.DPL, CommandLanguage.ZPL});
            case GENERIC:
                // GENERIC gets a fresh list of every CommandLanguage, all seven, in declaration
                // order.
                return CollectionsKt.toList(CommandLanguage.getEntries());
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
