// Stand-in for Compose's ModifierLocalMap under the name scope.ScopedModifier and app.printer.BarcodeUtil's R8-merged Compose helpers use.
package lookup;

import scope.KeyHandle;
import scope.Owned;

public abstract class ValueSource {
    public abstract boolean matches(Owned key);

    public abstract Object resolve(KeyHandle key);
}
