package scope;

import androidx.compose.ui.Modifier;

// Entry that needs an attach callback
public interface Attachable extends Modifier.Element {
    /**
     * NodeChainTracker collects delegating nodes whose delegate implements this.
     */
    void attach(LocalReader localReader);
}
