// Stand-in for kotlin.Lazy under its R8-shortened name.
package A2;

public interface b_2<T> extends kotlin.Lazy<T> {
}
