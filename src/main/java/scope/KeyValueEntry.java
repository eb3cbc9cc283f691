package scope;

import androidx.compose.ui.Modifier;

// Node that exposes a key and value
public interface KeyValueEntry extends Modifier.Element {
    /**
     * EntryScope compares this key by identity and returns getValue for it.
     */
    KeyHandle getKey();

    Object getValue();
}
