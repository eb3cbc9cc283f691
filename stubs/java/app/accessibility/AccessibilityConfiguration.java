// Stand-in for Compose's SemanticsConfiguration under the name app.accessibility.AccessibilityKey hands its value to: the keys' values, in the order set.
package app.accessibility;

import java.util.LinkedHashMap;

public final class AccessibilityConfiguration implements KeyVisitor {
    public final LinkedHashMap<AccessibilityKey, Object> values = new LinkedHashMap<>();

    public void visit(AccessibilityKey key, Object value) {
        values.put(key, value);
    }
}
