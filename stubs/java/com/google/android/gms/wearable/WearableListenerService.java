// Stands in for Play services' WearableListenerService: a message that MessageApi starts it with reaches onMessageReceived on a worker thread.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives null in this stub; Play services returns the listener's own binder and
        // delivers events through it.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("path")) {
            new Thread(new Runnable() {
                public void run() {
                    onMessageReceived(new MessageEvent(intent.getStringExtra("path"), intent.getByteArrayExtra("data")));
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
