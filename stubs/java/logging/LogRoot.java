// Stand-in for the app's name of Timber's forest: plant() plants into Timber, info/debug log through it.
package logging;

import timber.log.Timber;

public final class LogRoot {
    public void plant(Timber.Tree tree) { Timber.Forest.plant(tree); }

    public void info(String message) { Timber.Forest.i(message); }

    public void debug(String message) { Timber.Forest.d(message); }
}
