// Stand-in for Compose's ModifierLocalMap under the name scope.ScopedModifier and app.printer.BarcodeUtil's R8-merged Compose helpers use.
package lookup;

import scope.KeyHandle;

public abstract class ValueSource {
    public abstract boolean contains(KeyHandle key);

    public abstract Object get(KeyHandle key);
}
