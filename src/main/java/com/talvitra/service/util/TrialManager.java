/*
 * Tracks a 30-day trial from the earliest known install time and lets callers test or enforce it.
 * init sets the preference store, then resolveInstallTimestamp compares a time saved in
 * SharedPreferences, one in a Downloads file in MediaStore and the package's first install time.
 * It writes the chosen time back to both stores. The result lives in a static field read by
 * isTrialActive, daysRemaining and checkTrialOrThrow, so init must run first; until then the field
 * is 0 and the trial counts as active with 30 days left.
 */
package com.talvitra.service.util;

import timber.log.Timber;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Deneme süresi yöneticisi - 30 gün limit.
 * Kurulum zamanı şu yerlere kaydedilir:
 *   1. SharedPreferences
 *   2. MediaStore (Android 10+)
 *
 * Açılışta kayıtlı zamanlar ve paket kurulum zamanı okunup en ESKİ zaman alınır.
 */
public final class TrialManager {

    private static final String PREFS_NAME = "trial_prefs";
    private static final String KEY_INSTALL_TIMESTAMP = "install_timestamp";
    private static final long TRIAL_DAYS = 30;
    /**
     * Milliseconds since the epoch; 0 means init has not set it and the static checks treat that
     * as a fresh trial.
     */
    private static long installTimestamp = 0L;
    /**
     * Static state set by init, though the methods using it belong to INSTANCE.
     */
    private static SharedPreferences prefs;

    private static final String MEDIASTORE_FILENAME = ".mps_config.dat";
    private static final String MEDIASTORE_MIME = "application/octet-stream";

    public static final TrialManager INSTANCE = new TrialManager();

    private TrialManager() {}

    public void init(Context context) {
        // Must be assigned before resolveInstallTimestamp runs, since that method reads and writes
        // the saved time through prefs.
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
        installTimestamp = resolveInstallTimestamp(context);
        Timber.Forest.d("TrialManager: install=" + installTimestamp
                + ", days remaining=" + daysRemaining());
    }

    /**
     * SharedPreferences, MediaStore ve paket kurulum zamanından okuyup
     * pozitif olanların EN ESKİSİNİ döndürür; hiçbiri yoksa şimdiki zaman.
     * Daha eski bir zaman bulunursa SharedPreferences ve MediaStore güncellenir.
     */
    private long resolveInstallTimestamp(Context context) {
        long spTime = prefs != null ? prefs.getLong(KEY_INSTALL_TIMESTAMP, 0) : 0;
        long msTime = readFromMediaStore(context);
        long pkgTime = 0;
        try {
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            pkgTime = pInfo.firstInstallTime;
        } catch (Exception ignored) {}

        // Min pozitif değeri al: 0 = geçersiz
        List<Long> times = Arrays.asList(spTime, msTime, pkgTime);
        List<Long> valid = new ArrayList<>();
        for (Long t : times) {
            if (t > 0) valid.add(t);
        }
        // Example: preferences 0, MediaStore 1000, package 2000 gives valid [1000, 2000] and
        // result 1000; with all three 0 the current time is used.
        long result = valid.isEmpty() ? System.currentTimeMillis() : Collections.min(valid);

        // SharedPreferences'ı güncelle
        if (spTime == 0 || result < spTime) {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putLong(KEY_INSTALL_TIMESTAMP, result).apply();
                }
            }
            Timber.Forest.i("TrialManager: SharedPreferences güncellendi: " + result);
        }

        // MediaStore'u güncelle
        if (msTime == 0 || result < msTime) {
            writeToMediaStore(context, result);
            Timber.Forest.i("TrialManager: MediaStore güncellendi: " + result);
        }

        return result;
    }

    /**
     * Returns the stored timestamp, or 0 below Android 10, when no entry matches, when its text is
     * not a whole number, or on any error.
     */
    private long readFromMediaStore(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return 0;
        try {
            String[] projection = {MediaStore.Downloads._ID};
            String selection = MediaStore.Downloads.DISPLAY_NAME + " = ?";
            String[] selectionArgs = {MEDIASTORE_FILENAME};

            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null);
            if (cursor == null) return 0;

            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    android.net.Uri uri = ContentUris.withAppendedId(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                    java.io.InputStream is = context.getContentResolver().openInputStream(uri);
                    if (is != null) {
                        try {
                            BufferedReader reader = new BufferedReader(
                                    new java.io.InputStreamReader(is, StandardCharsets.UTF_8));
                            StringBuilder text = new StringBuilder();
                            char[] buffer = new char[8192];
                            int count;
                            while ((count = reader.read(buffer)) != -1) {
                                text.append(buffer, 0, count);
                            }
                            // The whole stream is read and trimmed, so surrounding whitespace or a
                            // trailing newline still parses.
                            String line = text.toString().trim();
                            Long parsed;
                            try {
                                parsed = Long.parseLong(line);
                            } catch (NumberFormatException invalid) {
                                parsed = null;
                            }
                            // Returning here still runs both finally blocks, closing the stream
                            // and then the cursor.
                            return parsed != null ? parsed : 0;
                        } finally {
                            is.close();
                        }
                    }
                }
            } finally {
                cursor.close();
            }
            return 0;
        } catch (Exception e) {
            Timber.Forest.w(e, "TrialManager: MediaStore okuma hatası");
            return 0;
        }
    }

    /**
     * Replaces the Downloads entry with one holding the timestamp as UTF-8 decimal text; does
     * nothing below Android 10 and only logs failures.
     */
    private void writeToMediaStore(Context context, long timestamp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        try {
            // Removes any earlier entry of that name first, so a later read finds just the new
            // one.
            context.getContentResolver().delete(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    MediaStore.Downloads.DISPLAY_NAME + " = ?",
                    new String[]{MEDIASTORE_FILENAME});

            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Downloads.DISPLAY_NAME, MEDIASTORE_FILENAME);
            cv.put(MediaStore.Downloads.MIME_TYPE, MEDIASTORE_MIME);
            // A pending item is hidden from other apps until IS_PENDING is set back to 0 after the
            // write.
            cv.put(MediaStore.Downloads.IS_PENDING, 1);
            android.net.Uri uri = context.getContentResolver().insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
            if (uri != null) {
                java.io.OutputStream os = context.getContentResolver().openOutputStream(uri);
                if (os != null) {
                    try {
                        os.write(String.valueOf(timestamp).getBytes(StandardCharsets.UTF_8));
                    } finally { os.close(); }
                }
                cv.clear();
                cv.put(MediaStore.Downloads.IS_PENDING, 0);
                context.getContentResolver().update(uri, cv, null, null);
            }
        } catch (Exception e) {
            Timber.Forest.w(e, "TrialManager: MediaStore yazma hatası");
        }
    }

    /**
     * True while under 30 full days in milliseconds have passed; 29.9 days elapsed is active,
     * exactly 30 is not.
     */
    public static boolean isTrialActive() {
        if (installTimestamp == 0) return true;
        long daysSince = System.currentTimeMillis() - installTimestamp;
        return daysSince < TimeUnit.DAYS.toMillis(TRIAL_DAYS);
    }

    public static int daysRemaining() {
        if (installTimestamp == 0) return (int) TRIAL_DAYS;
        long elapsed = System.currentTimeMillis() - installTimestamp;
        // Elapsed time is truncated to whole days, so 0.5 days gives 30 and 32.4 days gives -2;
        // the result is negative once expired.
        long remaining = TRIAL_DAYS - TimeUnit.MILLISECONDS.toDays(elapsed);
        return (int) remaining;
    }

    /**
     * Throws once isTrialActive is false, negating daysRemaining for the message, so 32 days
     * elapsed reports 2 days past expiration.
     */
    public static void checkTrialOrThrow() {
        if (!isTrialActive()) {
            throw new TrialExpiredException(
                    "Trial expired. " + -daysRemaining() + " days past expiration.");
        }
    }
}
