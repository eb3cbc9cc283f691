// Stand-in for Compose's SemanticsPropertyReceiver under the name app.accessibility.AccessibilityKey takes; AccessibilityConfiguration is the one kind it is.
package app.accessibility;

public interface KeyVisitor {
}
