// Stand-in for a composable content lambda, Function3<scope, Composer, Integer, Unit>, under the name app.printer.BarcodeUtil's R8-merged Compose helpers import.
package lambdas;

import runtime.ContentScope;
import runtime.GroupComposer;

public interface ContentLambda extends kotlin.jvm.functions.Function3<ContentScope, GroupComposer, Integer, kotlin.Unit> {
}
