// Stand-in for the app's shortened Timber facade: `c_2.a` is Timber's one forest.
package e3;

import timber.log.Timber;

public final class c_2 {
    public static final Timber.Forest a = Timber.Forest;

    private c_2() {}
}
