// Stand-in for kotlin.jvm.functions.Function0 under the name scope.Owned imports; the same as functions.ActionCallback.
package callback;

public interface ActionCallback extends functions.ActionCallback {
}
