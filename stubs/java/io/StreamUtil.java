// Stand-in for an R8-outlined quiet-close helper: closes what it is given and drops the IOException.
package io;

import java.io.Closeable;
import java.io.IOException;

public abstract class StreamUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeStream(Closeable stream) {
        closeQuietly(stream);
    }

    public static void closeDescriptor(Closeable descriptor) {
        closeQuietly(descriptor);
    }
}
