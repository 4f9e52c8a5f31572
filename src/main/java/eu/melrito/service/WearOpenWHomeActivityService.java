package eu.melrito.service;

import android.app.IntentService;
import android.content.Intent;

import eu.melrito.activity.AuthActivity;

/**
 * Started by the "start app" action of a wearable card: opens the app on the phone.
 */
public class WearOpenWHomeActivityService extends IntentService {

    public WearOpenWHomeActivityService() {
        super(WearOpenWHomeActivityService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // NEW_TASK is required to start an activity from a service. Together with CLEAR_TASK it
        // drops any existing task, so AuthActivity becomes its root.
        startActivity(new Intent(this, AuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
