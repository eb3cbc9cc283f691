// Stand-in for Compose's mutableStateOf under the name scope.SingleKeyScope calls.
package runtime;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

import state.ValueState;

public final class StateFactory {
    public static ValueState createState(Object value, SnapshotMutationPolicy<Object> policy) {
        return new ValueState(SnapshotStateKt.mutableStateOf(value, policy));
    }

    private StateFactory() {}
}
