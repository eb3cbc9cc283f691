// Stand-in for the app's shortened Timber.Tree; the same type as logging.LogTree, so its trees plant in one forest.
package e3;

public abstract class b_2 extends logging.LogTree {
}
