/*
 * Holds the resume state of a suspended StepDispatcher.dispatchAwaitStep call; on resumption it
 * stores the delivered result, flags the label and re-enters dispatchAwaitStep with a zero
 * argument and itself as continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepBContinuation extends ContinuationImpl {
    public final StepDispatcher owner;
    public Object result;
    public int label;

    public StepBContinuation(StepDispatcher owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return owner.dispatchAwaitStep(0, this);
    }
}
