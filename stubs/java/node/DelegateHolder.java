// Stand-in for Compose's DelegatingNode (a node with a chain of delegates) under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package node;

import modifier.AbstractCache;

public abstract class DelegateHolder extends AbstractCache {
    public AbstractCache delegate;
}
