// Stand-in for a composable lambda, Function2<Composer, Integer, Unit>, under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package merge;

import runtime.GroupComposer;

public interface MergePolicy extends kotlin.jvm.functions.Function2<GroupComposer, Integer, kotlin.Unit> {
}
