/*
 * Checks the scheduled refresh for watched units. A wearable data item lists unit 101 as watched,
 * and after the unit list is updated the next scheduled alarm is fired. The
 * RefreshNotificationService it starts is run by hand, and it must post notification 101 whose
 * title ends with the unit's name.
 */
package eu.melrito.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.model.unit.Unit;
import eu.melrito.util.Configuration;
import eu.melrito.util.WearUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RefreshNotificationServiceTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void scheduledRefreshPostsCardOfWatchedUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Configuration.set(app, "dormancy.time.from", -1);
        PutDataMapRequest watched = PutDataMapRequest.create("/rtUnitNotificationList");
        watched.getDataMap().putIntegerArrayList("unitIdList", new ArrayList<Integer>(Arrays.asList(101)));
        // Stores the watch list under the notification list path with unit 101 as its only entry.
        Wearable.DataApi.putDataItem(null, watched.asPutDataRequest());

        // An empty unit list is passed, so unit 101 is named only by the data item above.
        WearUtil.updateUnitList(new CopyOnWriteArrayList<Unit>(), app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The started service intent is replayed into a built service because Robolectric does not
        // run started services itself.
        Robolectric.buildService(RefreshNotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The notification arrives asynchronously, so the test polls up to 100 times at 100 ms,
        // about ten seconds, before asserting.
        for (int i = 0; i < 100 && notifications.getNotification(101) == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(notifications.getNotification(101).extras.getString(Notification.EXTRA_TITLE).endsWith(" - Skoda Octavia"));
    }
}
