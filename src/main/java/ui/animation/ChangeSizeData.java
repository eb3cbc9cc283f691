/*
 * Immutable value that holds an alignment, a size function, an animation spec and a clip flag.
 * equals, hashCode and toString all cover these four fields.
 */
package ui.animation;

import kotlin.jvm.functions.Function1;

import ui.animation.M_2;

public final class ChangeSizeData {

    public final boolean clip;
    public final X.e_2 alignment;
    public final s.D_2 animationSpec;
    public final Function1<Object, Object> size;

    public ChangeSizeData(s.D_2 animationSpec, X.i_2 alignment, M_2 size, boolean clip) {
        this.alignment = alignment;
        this.size = size;
        this.animationSpec = animationSpec;
        this.clip = clip;
    }

    /**
     * The object fields are compared with Intrinsics.areEqual, which treats two nulls as equal.
     * clip is compared last, by value.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeSizeData)) {
            return false;
        }
        ChangeSizeData changeSize = (ChangeSizeData) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.alignment, changeSize.alignment)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.size, changeSize.size)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.animationSpec, changeSize.animationSpec)) {
            return false;
        }
        return this.clip == changeSize.clip;
    }

    public final int hashCode() {
        // Worked example: with hashes alignment 1, size 2, spec 3 and clip true,
        // ((1*31+2)*31+3)*31+1231 gives 33037. A false clip adds 1237 instead.
        return ((this.animationSpec.hashCode() + ((this.size.hashCode() + (this.alignment.hashCode() * 31)) * 31)) * 31) + (this.clip ? 1231 : 1237);
    }

    public final String toString() {
        // The label printed is ChangeSize, not the class name.
        return "ChangeSize(alignment=" + this.alignment + ", size=" + this.size + ", animationSpec=" + this.animationSpec + ", clip=" + this.clip + ')';
    }
}
