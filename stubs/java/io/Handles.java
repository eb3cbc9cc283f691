// Stand-in for Compose's modifierLocalOf under the name app.flow.StepHolder calls: a new key whose owner gives the default value.
package io;

import kotlin.jvm.functions.Function0;

import scope.KeyHandle;

public final class Handles {
    public static KeyHandle keyHandleOf(Function0<?> defaultFactory) {
        return new KeyHandle(defaultFactory::invoke);
    }

    private Handles() {}
}
