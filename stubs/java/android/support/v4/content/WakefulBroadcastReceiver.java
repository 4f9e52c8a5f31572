// Stands in for support-v4's WakefulBroadcastReceiver (not in r7): the started service holds a partial wake lock until it calls completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<Integer, PowerManager.WakeLock>();

    public static ComponentName startWakefulService(Context context, Intent intent) {
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful");
        // Held with no timeout until completeWakefulIntent; support-v4 acquires with a 60-second
        // timeout.
        wakeLock.acquire();
        synchronized (wakeLocks) {
            wakeLocks.put(System.identityHashCode(wakeLock), wakeLock);
        }
        return context.startService(intent.putExtra("wakeful.lock", System.identityHashCode(wakeLock)));
    }

    public static boolean completeWakefulIntent(Intent intent) {
        PowerManager.WakeLock wakeLock;
        synchronized (wakeLocks) {
            wakeLock = wakeLocks.remove(intent.getIntExtra("wakeful.lock", 0));
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        return wakeLock != null;
    }
}
