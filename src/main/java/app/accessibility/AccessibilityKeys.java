/*
 * Holds one shared key for test tags used as resource ids, with merging disabled.
 */
package app.accessibility;

public abstract class AccessibilityKeys {
    public static final AccessibilityKey testTagsAsResourceId;

    static {
        testTagsAsResourceId = new AccessibilityKey("TestTagsAsResourceId", false, KeyDefaults.mergeDisabled);
    }
}
