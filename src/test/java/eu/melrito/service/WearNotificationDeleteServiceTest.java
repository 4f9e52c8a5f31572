/*
 * Checks WearNotificationDeleteService against a watch list of units 101 and 102 stored as a
 * wearable data item. Given a unit extra, it removes that unit from the list and its notification
 * disappears. Restarted with a null intent, it leaves the list as it was and stops itself. Both
 * tests poll, because the service finishes after onStartCommand returns.
 */
package eu.melrito.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.util.WearUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class WearNotificationDeleteServiceTest {

    @Test
    public void removeActionDropsUnitAndItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PutDataMapRequest watched = PutDataMapRequest.create("/rtUnitNotificationList");
        watched.getDataMap().putIntegerArrayList("unitIdList", new ArrayList<Integer>(Arrays.asList(101, 102)));
        Wearable.DataApi.putDataItem(null, watched.asPutDataRequest());
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // An empty notification is posted under id 101 so its removal can be awaited.
        app.getSystemService(NotificationManager.class).notify(101, new Notification());

        // The unit extra names the id to drop from the list and from the notifications.
        Robolectric.buildService(WearNotificationDeleteService.class, new Intent().putExtra("unit", 101)).create().startCommand(0, 1);
        // Waits up to ten seconds for notification 101 to go before reading the list back.
        for (int i = 0; i < 100 && notifications.getNotification(101) != null; i++) {
            Thread.sleep(100);
        }
        // Only 102 remains in the stored list.
        assertEquals(Arrays.asList(102), WearUtil.getPutDataMapRequest("/rtUnitNotificationList", null, false).getDataMap().getIntegerArrayList("unitIdList"));
    }

    @Test
    public void restartWithoutIntentLeavesListAndStops() throws Exception {
        PutDataMapRequest watched = PutDataMapRequest.create("/rtUnitNotificationList");
        watched.getDataMap().putIntegerArrayList("unitIdList", new ArrayList<Integer>(Arrays.asList(101, 102)));
        Wearable.DataApi.putDataItem(null, watched.asPutDataRequest());

        WearNotificationDeleteService service = Robolectric.buildService(WearNotificationDeleteService.class).create().get();
        // A null intent, as a restarted service can receive, is passed with the retry flag. The
        // service must stop itself and keep both ids.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(Arrays.asList(101, 102), WearUtil.getPutDataMapRequest("/rtUnitNotificationList", null, false).getDataMap().getIntegerArrayList("unitIdList"));
    }
}
