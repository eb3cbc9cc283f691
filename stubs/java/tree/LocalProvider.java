// Stand-in for Compose's DelegatableNode under the name scope.ScopedModifier extends.
package tree;

public interface LocalProvider {
}
