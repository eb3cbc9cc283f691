// Stand-in for the app's root logger alias: `Logger.root` is the forest the Application plants its trees in; `Logger.e` logs an error to it.
package logging;

public final class Logger {
    public static final LogRoot root = new LogRoot();

    public static void e(Throwable t, String message) { timber.log.Timber.Forest.e(t, message); }

    private Logger() {}
}
