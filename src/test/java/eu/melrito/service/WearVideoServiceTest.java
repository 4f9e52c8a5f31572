/*
 * Checks two paths of the video service under Robolectric. Started with a camera extra, the
 * service should soon leave a request for /videoStramData with a video key, read back through
 * WearUtil. Started again with no intent and the retry flag, it should return START_NOT_STICKY and
 * stop itself.
 */
package eu.melrito.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.google.android.gms.wearable.PutDataMapRequest;

import eu.melrito.util.WearUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WearVideoServiceTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void cameraFrameReachesWatch() throws Exception {
        ServiceController<WearVideoService> video = Robolectric.buildService(WearVideoService.class, new Intent().putExtra("camera.url", "u=101&c=0"))
                .create().startCommand(0, 1);
        PutDataMapRequest frame = null;
        // Polls up to 100 times, 100 ms apart (about 10 s in all), until WearUtil returns a
        // request for the path; if none comes, frame stays null and the assertion below throws a
        // NullPointerException.
        for (int i = 0; i < 100 && (frame = WearUtil.getPutDataMapRequest("/videoStramData", null, false)) == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(frame.getDataMap().containsKey("video"));
        video.destroy();
    }

    @Test
    public void restartWithoutIntentStops() {
        ServiceController<WearVideoService> video = Robolectric.buildService(WearVideoService.class).create();
        // Calls onStartCommand directly, with a null intent and START_FLAG_RETRY, as happens on a
        // retried start.
        assertEquals(Service.START_NOT_STICKY, video.get().onStartCommand(null, Service.START_FLAG_RETRY, 1));
        assertTrue(shadowOf(video.get()).isStoppedBySelf());
        video.destroy();
    }
}
