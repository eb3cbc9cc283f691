package scope;

import kotlin.jvm.functions.Function0;

// Base type that references its owner
public abstract class Owned {
    /**
     * The owner is fixed at construction.
     */
    public final Function0<Object> owner;

    public Owned(Function0<Object> owner) {
        this.owner = owner;
    }
}
