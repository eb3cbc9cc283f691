// Stand-in for kotlin.io.CloseableKt.closeFinally (an expanded use { }) under its R8-shortened name.
package B2;

import java.io.Closeable;

public final class x_2 {
    public static void m(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        if (cause == null) {
            try { closeable.close(); } catch (java.io.IOException e) { throw new RuntimeException(e); }
        } else {
            try { closeable.close(); } catch (Throwable t) { cause.addSuppressed(t); }
        }
    }

    private x_2() {}
}
