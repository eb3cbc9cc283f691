// Stand-in for kotlin.NoWhenBranchMatchedException under its R8-shortened name.
package A2;

public final class l_2 extends kotlin.NoWhenBranchMatchedException {
}
