// Stand-in for Compose's Modifier.Node under the name app.printer.BarcodeUtil's R8-merged Compose helpers import: its chain links, kind
// bits and the layout node it is attached to.
package modifier;

public abstract class AbstractCache {
    public AbstractCache node = this;
    public AbstractCache parent;
    public AbstractCache child;
    public int kindSet;
    public int childKindSet;
    public boolean attached;
    public androidx.compose.ui.node.a_2 layoutNode;
}
