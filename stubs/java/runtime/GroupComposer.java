// Stand-in for Compose's Composer under the name app.printer.BarcodeUtil's R8-merged Compose helpers import; the calls they make.
package runtime;

import node.UpdateBlock;

public interface GroupComposer {
    void startGroup(int key);

    void endGroup(boolean changed);

    Object nextValue();

    void updateValue(Object value);

    void apply(int value, UpdateBlock block);
}
