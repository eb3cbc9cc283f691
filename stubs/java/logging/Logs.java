// Stand-in for the app's logger alias: `Logs.logger` is Timber's forest.
package logging;

import timber.log.Timber;

public final class Logs {
    public static final Timber.Forest logger = Timber.Forest;

    private Logs() {}
}
