/*
 * Scope answering for exactly one key, compared by identity with the entry's key; entry must be
 * assigned before matches or resolve, and resolve throws for any other key.
 */
package scope;

import lookup.ValueSource;

// Scope backed by a single captured entry
public final class EntryScope extends ValueSource {
    public KeyValueEntry entry;

    @Override
    public final boolean matches(Owned owned) {
        return owned == this.entry.getKey();
    }

    @Override
    public final Object resolve(KeyHandle keyHandle) {
        if (keyHandle != this.entry.getKey()) {
            throw new IllegalStateException("Check failed.".toString());
        }
        return this.entry.getValue();
    }
}
