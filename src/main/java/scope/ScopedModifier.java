package scope;

import lookup.ValueSource;
import androidx.compose.ui.node.DelegatableNode;

// Modifier element that sees a scope
public interface ScopedModifier extends LocalReader, DelegatableNode {
    /**
     * If this scope matches a key, searches for that key stop below this node.
     */
    ValueSource getScope();

    @Override // LocalReader
    Object read(KeyHandle keyHandle);
}
