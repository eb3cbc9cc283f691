/*
 * Persists a chosen language code in private shared preferences and builds contexts whose
 * resources use it. wrap reads the saved code and, if one exists, passes it to applyLocale;
 * saveLanguage writes with apply, so the write completes asynchronously.
 */
package com.talvitra.service.ui;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app's saved language to a Context.
 */
public final class LocaleHelper {
    public static final int $stable = 0;

    private static final String PREFS = "locale_prefs";
    private static final String KEY_LANG = "app_language";

    public static final LocaleHelper INSTANCE = new LocaleHelper();

    private LocaleHelper() {}

    /**
     * Returns a context whose resources use the saved locale, or the given context when none is saved.
     */
    public final Context wrap(Context context) {
        String lang = getSavedLanguage(context);
        if (lang == null) return context;
        return applyLocale(context, lang);
    }

    public final Context applyLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        // Changes the default for the whole process, not just the returned context, so any later
        // default-locale formatting follows it.
        Locale.setDefault(locale);
        // Copies the caller's configuration, so only the returned context sees the new locale
        // while the given one keeps its own.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public final String getSavedLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANG, null);
    }

    public final void saveLanguage(Context context, String lang) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANG, lang).apply();
    }
}
