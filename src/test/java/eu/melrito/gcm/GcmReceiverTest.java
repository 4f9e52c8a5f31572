/*
 * Simulates a push message arriving. The broadcast reaches the receiver, which starts
 * GcmIntentService, and the test then runs that service by hand. It checks the posted
 * notification's title, large icon and target activity, and that the wake lock has been released.
 */
package eu.melrito.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import eu.melrito.activity.NotificationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GcmReceiverTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void pushPostsNotificationThatOpensNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app package, as push broadcasts carry it. Message text, event type
        // and coordinates all travel as string extras.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("madis.track")
                .putExtra("__msg", "Speeding").putExtra("event_type", "1").putExtra("lat", "50.08").putExtra("lng", "14.42"));
        // Idling the main looper runs the receiver, so the service it starts is queued before the
        // test fetches its intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not run started services, so the captured intent is fed to a built
        // service and handled on this thread.
        Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

        // Id 1 is the notification id the message is expected under.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Speeding", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.getLargeIcon());
        assertEquals(NotificationActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The latest wake lock must no longer be held once handling has ended.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
