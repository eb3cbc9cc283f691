/*
 * Scope that matches no key; resolve always throws IllegalStateException, and EMPTY is one shared
 * instance.
 */
package scope;

import lookup.ValueSource;

// Scope that holds no values
public final class EmptyScope extends ValueSource {
    public static final EmptyScope EMPTY = new EmptyScope();

    @Override
    public final boolean matches(Owned key) {
        return false;
    }

    @Override
    public final Object resolve(KeyHandle key) {
        throw new IllegalStateException("".toString());
    }
}
