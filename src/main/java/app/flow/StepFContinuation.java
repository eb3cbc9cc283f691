/*
 * Holds the state of a suspended StepNode.awaitStep call, with fields for a node and one long
 * value; resuming stores the result, flags the label and calls awaitStep again with zero and
 * itself.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepFContinuation extends ContinuationImpl {
    public final StepNode owner;
    public StepNode source;
    public long argument;
    public Object result;
    public int label;

    public StepFContinuation(StepNode owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return owner.awaitStep(0, this);
    }
}
