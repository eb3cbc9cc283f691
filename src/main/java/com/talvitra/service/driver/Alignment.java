package com.talvitra.service.driver;

import E2.h_2;

import H2.a_2;

/**
 * $ENTRIES is filled once, from values() in declaration order, during class initialization.
 */
public enum Alignment {
    LEFT, CENTER, RIGHT;

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES;

    static {
        $ENTRIES = h_2.E(values());
    }
}
