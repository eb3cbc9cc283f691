// Stand-in for an R8-outlined ContextCompat.registerReceiver call (API 34+), with RECEIVER_NOT_EXPORTED:
// system broadcasts and the app's own still reach the receiver.
package d0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class t_2 {
    public static void k(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void l(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void y(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private t_2() {}
}
