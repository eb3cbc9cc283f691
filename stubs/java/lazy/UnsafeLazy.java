// Stand-in for kotlin's unsynchronized lazy (lazy(LazyThreadSafetyMode.NONE) { }); hands on to kotlin.LazyKt.
package lazy;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class UnsafeLazy<T> implements Lazy<T> {
    private final kotlin.Lazy<T> lazy;

    public UnsafeLazy(Function0<? extends T> initializer) {
        this.lazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE, initializer);
    }

    @Override public T getValue() { return lazy.getValue(); }

    @Override public boolean isInitialized() { return lazy.isInitialized(); }
}
