/*
 * A no-argument Kotlin function whose invoke returns null, shared through INSTANCE, which is built
 * with arity 0.
 */
package app.flow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NullStepAction extends Lambda implements Function0 {
    public static final NullStepAction INSTANCE = new NullStepAction(0);

    public NullStepAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
