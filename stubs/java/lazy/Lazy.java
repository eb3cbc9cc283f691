// Stand-in for kotlin.Lazy under an R8-given name.
package lazy;

public interface Lazy<T> extends kotlin.Lazy<T> {
}
