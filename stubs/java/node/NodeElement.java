// Stand-in for Compose's Modifier.Element under the name scope.Attachable and KeyValueEntry extend.
package node;

public interface NodeElement extends androidx.compose.ui.Modifier.Element {
}
