// Stand-in for the class whose suspend awaitPair/awaitStep app.flow.StepEContinuation and StepFContinuation resume: a DelayStepSource.
package app.flow;

public abstract class StepNode implements DelayStepSource {
}
