/*
 * Sends wearable messages to WearListenerService and checks what each path does. Unit location and
 * map zoom paths write the map data item. Open-on-phone and navigate go through the login and home
 * screens to a realtime map or a navigation intent. Stream paths start or stop services or set a
 * stored flag. receive sends a message and runs the listener service it starts; home and service
 * follow the intents that result, and asynchronous effects are polled with short sleeps.
 */
package eu.melrito.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.activity.AuthActivity;
import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Configuration;
import eu.melrito.util.WearUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class WearListenerServiceTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * One application instance is used to send messages and to inspect started activities and
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unitLocationMessageWritesMapOfUnit() throws Exception {
        receive("/unitLocation", "101");

        PutDataMapRequest map = null;
        // The condition assigns map on each pass and polls up to 100 times at 100 ms until the map
        // item exists and holds the map10 key.
        for (int i = 0; i < 100 && ((map = WearUtil.getPutDataMapRequest("/map", null, false)) == null || !map.getDataMap().containsKey("map10")); i++) {
            Thread.sleep(100);
        }
        assertEquals(101, map.getDataMap().getInt("unitId"));
    }

    @Test
    public void mapZoomAddsMapOfThatZoom() throws Exception {
        // A map item with a position is seeded first, so the updated item can be checked to keep
        // this latitude.
        PutDataMapRequest map = PutDataMapRequest.create("/map");
        map.getDataMap().putDouble("lat", 50.08);
        map.getDataMap().putDouble("lng", 14.42);
        Wearable.DataApi.putDataItem(null, map.asPutDataRequest());
        receive("/mapzoom", "16");

        // Thanks to the seeded item the lookup finds a map item from the first pass, so only the
        // map16 key has to be waited for.
        for (int i = 0; i < 100 && !(map = WearUtil.getPutDataMapRequest("/map", null, false)).getDataMap().containsKey("map16"); i++) {
            Thread.sleep(50);
        }
        assertEquals(50.08, map.getDataMap().getDouble("lat"), 0);
        assertTrue(map.getDataMap().containsKey("map16"));
    }

    @Test
    public void openOnPhoneAndNavigateActOnUnitAtHome() throws Exception {
        // With the logged-in flag set, the login screen forwards to home, which home() asserts.
        Configuration.set(app, "login.userislogged", true);
        receive("/openOnPhone", "101");
        Intent realtime = home();
        assertEquals(MapRealtimeActivity.class.getName(), realtime.getComponent().getClassName());
        // The realtime map intent carries the unit list, with unit 101 as its first entry.
        assertEquals(101, ((Unit) realtime.getParcelableArrayListExtra("unit_list").get(0)).getId().intValue());

        receive("/navigate", "101");
        // Navigate leads through the same screens to a google.navigation URI whose query must
        // start with 50.
        assertTrue(home().getData().toString().startsWith("google.navigation:q=50."));
    }

    @Test
    public void streamMessagesReachTheirServices() throws Exception {
        receive("/startVideoStream", "u=101&c=0");
        // The start message's data text comes through unchanged as the camera.url extra.
        assertEquals("u=101&c=0", service(true).getStringExtra("camera.url"));
        receive("/stopVideoStream", "");
        // Stop carries no data; it stops WearVideoService.
        assertEquals(WearVideoService.class.getName(), service(false).getComponent().getClassName());
        receive("/removeUnitFromStream", "101");
        // Removing a unit starts a service whose unit extra is the id from the message.
        assertEquals(101, service(true).getIntExtra("unit", 0));
        receive("/addUnitToStream", "102");
        // Adding a unit is awaited through the stored flag for unit 102 rather than through an
        // intent.
        for (int i = 0; i < 100 && !Configuration.getBoolean(app, "demounit.has.notification102", false); i++) {
            Thread.sleep(50);
        }
        assertTrue(Configuration.getBoolean(app, "demounit.has.notification102", false));
    }

    /** Hands the message to the listener as the data layer does. */
    private void receive(String path, String data) throws Exception {
        // The message is sent as UTF-8 bytes, and the service intent it triggers is then run
        // through onCreate and onStartCommand by hand.
        Wearable.MessageApi.sendMessage(new GoogleApiClient.Builder(app).build(), "madis.track", path, data.getBytes("UTF-8"));
        Robolectric.buildService(WearListenerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The screen that the login screen opened by the listener leads to through home. */
    private Intent home() throws Exception {
        // The next intent of the application is the login screen the listener opened. It is run to
        // get its forward to home, and home is run to get the final intent.
        Activity auth = Units.start(AuthActivity.class, Units.next(app));
        Intent toHome = Units.next(auth);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        return Units.next(Units.start(HomeActivity.class, toHome));
    }

    /** The next service that the listener starts (or stops). */
    private Intent service(boolean started) throws InterruptedException {
        Intent intent = null;
        // Polls up to 100 times at 50 ms, reading started or stopped services as asked, and
        // returns null if none appears.
        for (int i = 0; i < 100 && (intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) == null; i++) {
            Thread.sleep(50);
        }
        return intent;
    }
}
