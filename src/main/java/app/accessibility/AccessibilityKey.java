/*
 * Defines a named key that carries a merge policy function and a mutable isMergingEnabled flag.
 * Each key passes itself to a visitor, which must be an AccessibilityConfiguration or the cast in
 * accept throws.
 */
package app.accessibility;

import kotlin.jvm.functions.Function2;

public final class AccessibilityKey {
    public final String name;
    public final Function2<Object, Object, Object> mergePolicy;
    public boolean isMergingEnabled;

    public AccessibilityKey(String name) {
        this(name, KeyDefaults.mergeDefault);
    }

    public AccessibilityKey(String name, Function2<Object, Object, Object> mergePolicy) {
        this.name = name;
        this.mergePolicy = mergePolicy;
    }

    /**
     * Only this constructor sets isMergingEnabled; the other two leave it false.
     */
    public AccessibilityKey(String name, boolean isMergingEnabled, KeyDefaults mergePolicy) {
        this(name, mergePolicy);
        this.isMergingEnabled = isMergingEnabled;
    }

    public final void accept(KeyVisitor keyVisitor, Object obj) {
        ((AccessibilityConfiguration) keyVisitor).visit(this, obj);
    }

    @Override
    public final String toString() {
        return "AccessibilityKey: " + this.name;
    }
}
