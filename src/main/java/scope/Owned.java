package scope;

import callback.ActionCallback;

// Base type that references its owner
public abstract class Owned {
    /**
     * The owner is fixed at construction.
     */
    public final ActionCallback owner;

    public Owned(ActionCallback owner) {
        this.owner = owner;
    }
}
