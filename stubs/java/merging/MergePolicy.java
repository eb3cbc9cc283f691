// Stand-in for the merge policy of Compose's SemanticsPropertyKey, a Function2 of parent and child value, under the name app.accessibility.AccessibilityKey imports.
package merging;

public interface MergePolicy extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
