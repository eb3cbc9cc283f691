/*
 * Parcelable base that keeps a parent state in mSuperState. Null and the EMPTY_STATE object swap
 * roles depending on the path. Reading a null from a parcel stores EMPTY_STATE, while passing
 * EMPTY_STATE to the Parcelable constructor stores null.
 */
package widget.state;

import android.os.Parcel;
import android.os.Parcelable;

import m.n1_2;

public abstract class SavedState implements Parcelable {

    public static final q1.a_2 EMPTY_STATE = new q1.a_2();

    public static final Parcelable.Creator<SavedState> CREATOR =
            new n1_2(4);

    public final Parcelable mSuperState;

    public SavedState() {
        mSuperState = null;
    }

    public SavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        mSuperState = superState != null ? superState : EMPTY_STATE;
    }

    /**
     * Null is rejected here with IllegalArgumentException. To have no parent, pass EMPTY_STATE,
     * which is stored as null.
     */
    public SavedState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        mSuperState = superState != EMPTY_STATE ? superState : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mSuperState is written as it stands, so a null is written as null and is read back
        // through the Parcel constructor as EMPTY_STATE.
        dest.writeParcelable(mSuperState, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
