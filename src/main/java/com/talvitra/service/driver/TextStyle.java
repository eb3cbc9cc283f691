/*
 * Names six text styles in declaration order, with getEntries returning the EnumEntries list built
 * once at class load from values().
 */
package com.talvitra.service.driver;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TextStyle {
    NORMAL, BOLD, UNDERLINE, DOUBLE_HEIGHT, DOUBLE_WIDTH, REVERSE;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
