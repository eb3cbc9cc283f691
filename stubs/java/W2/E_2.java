// Stand-in for kotlinx.coroutines.Dispatchers under its R8-shortened name: `b` is Dispatchers.IO.
package W2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class E_2 {
    public static final CoroutineDispatcher b = Dispatchers.getIO();

    private E_2() {}
}
