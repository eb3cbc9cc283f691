// Stand-in for kotlin.jvm.functions.Function0 under the name scope.Owned imports.
package callback;

public interface ActionCallback extends kotlin.jvm.functions.Function0<Object> {
}
