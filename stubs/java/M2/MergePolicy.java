// Stand-in for kotlin.jvm.functions.Function2 under an R8-given name: (mac, name) -> Unit.
package M2;

public interface MergePolicy extends kotlin.jvm.functions.Function2<String, String, kotlin.Unit> {
}
