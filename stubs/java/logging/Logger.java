// Stand-in for the app's root logger alias: `Logger.root` is the forest the Application plants its trees in.
package logging;

public final class Logger {
    public static final LogRoot root = new LogRoot();

    private Logger() {}
}
