// Stand-in for the SII SDK's API-34 receiver registration helper (d0.t_2 under its unminified name).
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import d0.t_2;

public class ReceiverCompat {
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        t_2.k(context, receiver, filter);
    }

    protected ReceiverCompat() {}
}
