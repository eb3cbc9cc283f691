// Stand-in for Compose's LayoutNode under its R8-shortened name, as app.printer.BarcodeUtil's R8-merged Compose helpers use it:
// its node chain E and its parent q().
package androidx.compose.ui.node;

import node.ChainOfNodes;

public abstract class a_2 {
    public ChainOfNodes E;

    public abstract a_2 q();
}
