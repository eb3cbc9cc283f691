// Stand-in for kotlin.ranges.IntRange under its R8-shortened name: an IntProgression (first, last, step).
package S2;

public final class d_2 extends kotlin.ranges.IntProgression {
    public d_2(int first, int last, int step) {
        super(first, last, step);
    }
}
