package eu.melrito.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push message and hands it to GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent.
 */
public class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming push intent itself, extras included, is readdressed to the service rather
        // than copied.
        startWakefulService(context, intent.setClass(context, GcmIntentService.class));
    }
}
