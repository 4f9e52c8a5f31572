// Stands in for Play services' MessageApi: a message to this device's own node (its package name) goes to the app's WearableListenerService.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.common.api.GoogleApiClient;

public class MessageApi {

    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        Context context = client.context;
        // Other nodes' messages are dropped, and no result is returned.
        if (nodeId.equals(context.getPackageName())) {
            Intent intent = new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION).setPackage(nodeId);
            for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
                context.startService(new Intent(intent).setClassName(nodeId, service.serviceInfo.name)
                        .putExtra("path", path).putExtra("data", data));
            }
        }
    }
}
