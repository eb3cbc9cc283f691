// Stand-in for the app's logger holder: `Logging.logger` is an e3.Logger, which logs to Timber's forest.
package e3;

public final class Logging {
    public static final Logger logger = new Logger();

    private Logging() {}
}
