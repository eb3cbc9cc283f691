// Stand-in for an R8-outlined API-34 registerReceiver call (compat.ReceiverCompat under its minified name).
package d0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import compat.ReceiverCompat;

public final class t_2 {
    public static void k(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ReceiverCompat.registerReceiver(context, receiver, filter);
    }

    private t_2() {}
}
