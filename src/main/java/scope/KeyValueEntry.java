package scope;

import node.NodeElement;

// Node that exposes a key and value
public interface KeyValueEntry extends NodeElement {
    /**
     * EntryScope compares this key by identity and returns getValue for it.
     */
    KeyHandle getKey();

    Object getValue();
}
