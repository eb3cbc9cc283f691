// Stand-in for the app's logger alias: static calls (Kotlin) and calls through an instance (Java) both end in Timber's forest.
package e3;

import timber.log.Timber;

public final class Logger {
    public static void d(String message) { Timber.Forest.d(message); }

    public static void i(String message) { Timber.Forest.i(message); }

    public static void w(String message) { Timber.Forest.w(message); }

    public static void w(Throwable t, String message) { Timber.Forest.w(t, message); }

    public static void e(Throwable t, String message) { Timber.Forest.e(t, message); }
}
