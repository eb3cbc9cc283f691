// Stand-in for Compose's NodeChain (a layout node's modifier nodes, head to tail) under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package node;

import modifier.AbstractCache;

public final class ChainOfNodes {
    public AbstractCache head;
    public AbstractCache tail;
}
