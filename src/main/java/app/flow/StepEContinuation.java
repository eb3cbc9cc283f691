/*
 * Holds the state of a suspended StepNode.awaitPair call, with fields for a node and two long
 * values; resuming stores the result, flags the label and calls awaitPair again with zeros and
 * itself.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepEContinuation extends ContinuationImpl {
    public final StepNode owner;
    public StepNode source;
    public long firstArg;
    public long secondArg;
    public Object result;
    public int label;

    public StepEContinuation(StepNode owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return owner.awaitPair(0, 0, this);
    }
}
