// Stand-in for Compose's MutableVector of nodes under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package collection;

import java.util.Arrays;

import modifier.AbstractCache;

public final class GrowableArray {
    public AbstractCache[] content;
    public int size;

    public GrowableArray(AbstractCache[] content) {
        this.content = content;
    }

    public void add(AbstractCache node) {
        if (size == content.length) {
            content = Arrays.copyOf(content, Math.max(16, size * 2));
        }
        content[size++] = node;
    }

    /** The last node added, taken off; null when there is none. */
    public AbstractCache removeLast() {
        return size == 0 ? null : content[--size];
    }
}
