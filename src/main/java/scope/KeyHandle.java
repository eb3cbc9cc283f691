package scope;

import kotlin.jvm.functions.Function0;

// Key handle owned by an action callback
public final class KeyHandle extends Owned {
    /**
     * Scopes compare handles by identity, so each instance is a distinct key.
     */
    public KeyHandle(Function0<Object> owner) {
        super(owner);
    }
}
