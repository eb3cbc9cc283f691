// Stand-in for the app's name of Timber.Tree.
package logging;

import timber.log.Timber;

public abstract class LogTree extends Timber.Tree {
}
