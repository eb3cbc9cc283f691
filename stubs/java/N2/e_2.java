// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its R8-shortened name (always passed as null).
package N2;

public final class e_2 {
    private e_2() {}
}
