/*
 * Interface with a delay computation, a scaling method and two Kotlin suspend-style waits taking a
 * Continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface DelayStepSource {
    long computeDelay(int attempt, long baseDelay, long maxDelay);
    long scaleValue(long value, int factor);
    Object awaitStep(long delay, Continuation done);
    Object awaitPair(long first, long second, Continuation done);
}
