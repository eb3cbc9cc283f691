// Stand-in for kotlin.jvm.internal.Lambda under its R8-shortened name.
package N2;

public abstract class i_2 extends kotlin.jvm.internal.Lambda<Object> {
    protected i_2(int arity) {
        super(arity);
    }
}
