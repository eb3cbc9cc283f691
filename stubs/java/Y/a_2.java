// Stand-in for an R8 API outline: registers a receiver for a system broadcast (API 33+ form).
package Y;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class a_2 {
    public static void p(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        androidx.core.content.ContextCompat.registerReceiver(context, receiver, filter,
                androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
    }

    private a_2() {}
}
