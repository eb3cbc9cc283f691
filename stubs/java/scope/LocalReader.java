// Stand-in for Compose's ModifierLocalReadScope under the name scope.ScopedModifier extends.
package scope;

public interface LocalReader {
    Object read(KeyHandle keyHandle);
}
