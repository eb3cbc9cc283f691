// Stand-in for the app's static log alias; hands on to Timber's forest.
package logging;

import timber.log.Timber;

public final class AppLog {
    public static void d(String message) { Timber.Forest.d(message); }

    public static void i(String message) { Timber.Forest.i(message); }

    private AppLog() {}
}
