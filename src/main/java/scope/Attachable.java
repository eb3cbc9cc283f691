package scope;

import node.NodeElement;

// Entry that needs an attach callback
public interface Attachable extends NodeElement {
    /**
     * NodeChainTracker collects delegating nodes whose delegate implements this.
     */
    void attach(LocalReader localReader);
}
