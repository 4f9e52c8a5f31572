package eu.melrito.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.util.WearUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WearListenerServiceTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void unitLocationMessageWritesMapOfUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wearable.MessageApi.sendMessage(new GoogleApiClient.Builder(app).build(), "madis.track", "/unitLocation", "101".getBytes("UTF-8"));
        Robolectric.buildService(WearListenerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        PutDataMapRequest map = null;
        for (int i = 0; i < 100 && (map = WearUtil.getPutDataMapRequest("/map", null, false)) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(101, map.getDataMap().getInt("unitId"));
    }
}
