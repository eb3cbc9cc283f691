package scope;

import callback.ActionCallback;

// Key handle owned by an action callback
public final class KeyHandle extends Owned {
    /**
     * Scopes compare handles by identity, so each instance is a distinct key.
     */
    public KeyHandle(ActionCallback owner) {
        super(owner);
    }
}
