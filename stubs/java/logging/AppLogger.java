// Stand-in for the app's static log alias, called both as AppLogger.x(...) and AppLogger.log.x(...); Timber's forest either way.
package logging;

import timber.log.Timber;

public final class AppLogger {
    public static final Timber.Forest log = Timber.Forest;

    public static void d(String message) { Timber.Forest.d(message); }

    public static void i(String message) { Timber.Forest.i(message); }

    public static void w(Throwable t, String message) { Timber.Forest.w(t, message); }

    public static void e(Throwable t, String message) { Timber.Forest.e(t, message); }

    private AppLogger() {}
}
