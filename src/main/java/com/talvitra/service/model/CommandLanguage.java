/*
 * Enumerates seven printer command languages, each with a readable display name fixed by its
 * constructor; getEntries exposes all of them in declaration order as an EnumEntries list built at
 * class load.
 */
package com.talvitra.service.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CommandLanguage {
    SII_SDK("SII SDK"),
    MPA_SDK("SII MPA SDK"),
    ESCPOS("ESC/POS"),
    CPCL("CPCL"),
    ZPL("ZPL"),
    EPL("EPL"),
    DPL("DPL");

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    private final String displayName;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    CommandLanguage(String displayName) {
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }
}
