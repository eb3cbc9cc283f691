/*
 * Holds one static KeyHandle, made by io.Handles.keyHandleOf from NullStepAction.INSTANCE.
 */
package app.flow;

import scope.KeyHandle;

public abstract class StepHolder {
    public static final KeyHandle emptyFlow = io.Handles.keyHandleOf(NullStepAction.INSTANCE);
}
