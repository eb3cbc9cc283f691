/*
 * Resolves an ESC/POS code page number to a Java Charset through a singleton whose one method
 * keeps each answer in a shared map. A lookup checks that map first, then picks a charset name
 * from a fixed table, asks the JVM for it and stores whatever results, the UTF-8 fallback
 * included.
 */
package com.talvitra.service.driver;

import kotlin.text.Charsets;

import timber.log.Timber;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EscPosCodePageCharset {
    public static final int $stable = 8;

    public static final EscPosCodePageCharset INSTANCE = new EscPosCodePageCharset();

    private static final Map<Integer, Charset> cache = new LinkedHashMap<>();

    private EscPosCodePageCharset() {
    }

    /** Maps an ESC/POS code page number to a charset; unknown or unavailable ones fall back to UTF-8. */
    public static Charset fromCodePage(int codePage) {
        Map<Integer, Charset> map = cache;
        Charset charset = map.get(Integer.valueOf(codePage));
        if (charset != null) {
            return charset;
        }
        // Nested ternary table: 0 gives IBM437, 16 windows-1252, 28 IBM857, 34 IBM866, 35 IBM869;
        // any other number gives null and therefore UTF-8.
        String charsetName = codePage != 0 ? codePage != 16 ? codePage != 28 ? codePage != 34 ? codePage != 35 ? null : "IBM869" : "IBM866" : "IBM857" : "windows-1252" : "IBM437";
        Charset fallback = Charsets.UTF_8;
        if (charsetName != null) {
            Charset resolved = null;
            try {
                resolved = Charset.forName(charsetName);
            } catch (Exception e) {
                Timber.Forest.w("EscPosCodePageCharset: " + charsetName + " not available, fallback UTF-8");
            }
            fallback = resolved != null ? resolved : Charsets.UTF_8;
        }
        // Fallbacks are cached as well, so an unavailable charset is logged on its first lookup
        // and later calls for that code page return UTF-8 straight from the map.
        map.put(Integer.valueOf(codePage), fallback);
        return fallback;
    }
}
