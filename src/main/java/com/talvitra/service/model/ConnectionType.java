package com.talvitra.service.model;

import E2.h_2;

import H2.a_2;

/**
 * $ENTRIES is filled once, from values() in declaration order, during class initialization.
 */
public enum ConnectionType {
    BLUETOOTH, WLAN, USB;

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES;

    static {
        $ENTRIES = h_2.E(values());
    }
}
