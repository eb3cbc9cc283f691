/*
 * Scope for one key, compared by identity, whose value lives in a Compose MutableState.
 */
package scope;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import lookup.ValueSource;

// Scope for a single key whose value is held in a state object
public final class SingleKeyScope extends ValueSource {
    public final Owned key;
    public final MutableState<Object> valueState;

    public SingleKeyScope(Owned owned) {
        this.key = owned;
        // Starts at null; the structural equality policy means writing an equal value does not
        // count as a change.
        this.valueState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    @Override
    public final boolean matches(Owned owned) {
        return owned == this.key;
    }

    @Override
    public final Object resolve(KeyHandle keyHandle) {
        if (keyHandle != this.key) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // Reading through the state lets snapshot readers observe later writes.
        Object value = this.valueState.getValue();
        return value == null ? null : value;
    }
}
