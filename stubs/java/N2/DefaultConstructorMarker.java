// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under an R8-given package (always passed as null).
package N2;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {}
}
