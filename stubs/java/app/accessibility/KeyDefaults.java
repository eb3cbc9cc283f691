// Stand-in for the R8-merged default merge policies of Compose's semantics keys: mergeDefault keeps the parent's value or else takes the child's, mergeDisabled keeps the parent's.
package app.accessibility;

import kotlin.jvm.functions.Function2;

public final class KeyDefaults implements Function2<Object, Object, Object> {
    public static final KeyDefaults mergeDefault = new KeyDefaults(true);
    public static final KeyDefaults mergeDisabled = new KeyDefaults(false);

    private final boolean takesChild;

    private KeyDefaults(boolean takesChild) {
        this.takesChild = takesChild;
    }

    @Override
    public Object invoke(Object parentValue, Object childValue) {
        return parentValue == null && takesChild ? childValue : parentValue;
    }
}
