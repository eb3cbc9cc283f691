// Stand-in for kotlin's synchronized lazy (lazy { }) under its R8-shortened name; hands on to kotlin.LazyKt.
package A2;

import kotlin.jvm.functions.Function0;

public final class h_2<T> implements b_2<T> {
    private final kotlin.Lazy<T> lazy;

    public h_2(Function0<? extends T> initializer) {
        this.lazy = kotlin.LazyKt.lazy(initializer);
    }

    @Override public T getValue() { return lazy.getValue(); }

    @Override public boolean isInitialized() { return lazy.isInitialized(); }
}
