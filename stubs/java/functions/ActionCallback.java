// Stand-in for kotlin.jvm.functions.Function0 under an R8-given name.
package functions;

public interface ActionCallback extends kotlin.jvm.functions.Function0<Object> {
}
