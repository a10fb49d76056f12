// Stand-in for AndroidX LocalBroadcastManager (obfuscated): platform broadcasts, not exported.
package l0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/** Senders use context.sendBroadcast with setPackage(context.getPackageName()). */
public final class b_2 {
    private final Context context;

    private b_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public void b(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void d(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
