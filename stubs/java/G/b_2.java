// Stand-in for an R8-shortened androidx.core ContextCompat; hands on to it.
package G;

import android.content.Context;

public final class b_2 {
    public static int E(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }

    private b_2() {}
}
