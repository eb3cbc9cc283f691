// Stand-in for Compose's node update block (Function2 of node and value) under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package node;

public interface UpdateBlock extends kotlin.jvm.functions.Function2<Object, Object, kotlin.Unit> {
}
