/*
 * Removes one unit's entry from the watch's notification list, then stops itself. Each start
 * builds a Wearable API client and hands the work to a new thread, because blockingConnect must
 * not run on the main thread. The thread drops the unit id from "unitIdList" in the
 * "/rtUnitNotificationList" data item and writes the item back. It then deletes the per-user
 * stored flag and cancels the phone notification whose id is the unit id. Finally it disconnects
 * and calls stopSelf.
 */
package eu.melrito.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.WearUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WearNotificationDeleteService extends Service {

    private GoogleApiClient googleApiClient;

    public WearNotificationDeleteService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        final GoogleApiClient client = googleApiClient;

        // Defaults to -1 when there is no intent or no "unit" extra, and that value is then used
        // both for the list lookup and for the notification id.
        final int unitIdToDel = intent != null ? intent.getIntExtra("unit", -1) : -1;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Waits at most 30 seconds; a timeout or failure leaves the client unconnected, so
                // the isConnected check below skips all the work.
                googleApiClient.blockingConnect(30, TimeUnit.SECONDS);
                // If the connection fails, nothing is cancelled; the client is disconnected and
                // the service stopped either way.
                if(googleApiClient.isConnected()) {
                    // A null request means there is no list to edit, but the notification is still
                    // cancelled below.
                    PutDataMapRequest putDataMapRequest = WearUtil.getPutDataMapRequest("/rtUnitNotificationList", googleApiClient, false);
                    if (putDataMapRequest != null) {
                        DataMap dataM = putDataMapRequest.getDataMap();
                        if (dataM.containsKey("unitIdList")) {
                            ArrayList<Integer> unitIdList = dataM.getIntegerArrayList("unitIdList");
                            for (Integer unitId : unitIdList) {
                                // The int is boxed to Integer before equals, so the compare is by
                                // value.
                                if (unitId.equals(unitIdToDel)) {
                                    // With an Integer argument this calls remove(Object) and drops
                                    // the first matching element, not the one at that index; the
                                    // break below stops the loop right after the list has changed.
                                    unitIdList.remove(unitId);

                                    dataM.putIntegerArrayList("unitIdList", unitIdList);
                                    PutDataRequest putData = putDataMapRequest.asPutDataRequest();
                                    Wearable.DataApi.putDataItem(googleApiClient, putData);
                                    // The key joins the nick, the fixed text and the id, so for
                                    // unit 7 it ends in "unit.has.notification7"; each user has a
                                    // separate flag.
                                    Configuration.remove(WearNotificationDeleteService.this, AppState.getUserNick() + "unit.has.notification" + unitIdToDel);
                                    break;
                                }
                            }
                        }
                    }
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(WearNotificationDeleteService.this);
                    // Runs whenever the client connected, even if the id was not in the list.
                    notificationManager.cancel(unitIdToDel);
                }
                client.disconnect();
                stopSelf();
            }
        };
        Thread t = new Thread(runnable);
        t.start();

        // The work runs on its own thread, so this returns right away with the default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
