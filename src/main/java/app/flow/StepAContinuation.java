/*
 * Holds the resume state of a suspended StepDispatcher.dispatchAwaitPair call; on resumption it
 * stores the delivered result, flags the label and re-enters dispatchAwaitPair with zero arguments
 * and itself as continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepAContinuation extends ContinuationImpl {
    public final StepDispatcher owner;
    public Object result;
    public int label;

    public StepAContinuation(StepDispatcher owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return owner.dispatchAwaitPair(0, 0, this);
    }
}
