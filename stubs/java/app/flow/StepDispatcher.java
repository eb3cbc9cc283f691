// Stand-in for the class whose suspend functions app.flow.StepAContinuation and StepBContinuation resume (kotlinx or Compose; the census leaves the library open).
package app.flow;

import kotlin.coroutines.Continuation;

public interface StepDispatcher {
    Object dispatchAwaitPair(long first, long second, Continuation done);

    Object dispatchAwaitStep(long delay, Continuation done);
}
