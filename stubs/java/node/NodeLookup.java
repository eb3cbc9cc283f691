// Stand-in for Compose's node helpers requireLayoutNode and MutableVector.pop under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package node;

import androidx.compose.ui.node.a_2;

import collection.GrowableArray;
import modifier.AbstractCache;

public final class NodeLookup {
    public static a_2 requireLayoutNode(Object node) {
        a_2 layoutNode = ((AbstractCache) node).node.layoutNode;
        if (layoutNode == null) {
            throw new IllegalStateException("requireLayoutNode called on an unattached node");
        }
        return layoutNode;
    }

    public static AbstractCache pop(GrowableArray stack) {
        return stack == null ? null : stack.removeLast();
    }

    private NodeLookup() {}
}
