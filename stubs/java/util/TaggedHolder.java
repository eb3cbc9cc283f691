// Stand-in for an R8-merged holder class: the merged class's case and the object it holds (case 18 is androidx core's InputContentInfoCompat around its platform impl).
package util;

public final class TaggedHolder {
    public final int tag;
    public final Object value;

    public TaggedHolder(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
