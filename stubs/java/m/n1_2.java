// Stand-in for an R8-merged Parcelable.Creator under its R8-shortened name; case 4, the only one in the tree, is
// customview's AbsSavedState.CREATOR: it reads the (null) super state and gives widget.state.SavedState.EMPTY_STATE.
package m;

import android.os.Parcel;
import android.os.Parcelable;

import widget.state.SavedState;

@SuppressWarnings("rawtypes")
public final class n1_2 implements Parcelable.ClassLoaderCreator {
    /** kind is the merged class's case; only case 4 is in the tree. */
    public n1_2(int kind) {
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        source.readParcelable(loader);
        return SavedState.EMPTY_STATE;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new SavedState[size];
    }
}
