// Stand-in for kotlin.Unit under its R8-shortened name: `m_2.a` is Unit.INSTANCE.
package A2;

public final class m_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private m_2() {}
}
