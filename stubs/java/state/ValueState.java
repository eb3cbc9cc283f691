// Stand-in for Compose's MutableState under the name scope.SingleKeyScope holds; hands on to the state mutableStateOf makes.
package state;

import androidx.compose.runtime.MutableState;

public final class ValueState {
    public final MutableState<Object> state;

    public ValueState(MutableState<Object> state) {
        this.state = state;
    }

    public Object getValue() {
        return state.getValue();
    }
}
