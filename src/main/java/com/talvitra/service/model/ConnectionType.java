/*
 * Lists three printer transports, Bluetooth, WLAN and USB, which getEntries exposes in declaration
 * order as EnumEntries.
 */
package com.talvitra.service.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ConnectionType {
    BLUETOOTH, WLAN, USB;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
