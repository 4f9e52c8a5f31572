/*
 * Checks the street view button in a realtime map marker's info window. It waits for the panorama
 * lookup to make the button clickable, taps it, and verifies the screen it starts. The server time
 * is fixed through the "server.now" property, so the local server places the car at one known
 * point. The test then checks the coordinates, description and heading passed in the StreetView
 * extra.
 */
package eu.melrito.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.Units.await;
import static server.Units.map;
import static server.Units.realtime;
import static server.Units.titles;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.m4b.maps.GoogleMap;

import cz.solledor.nil.widget.MapWrapperLayout;

import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.activity.StreetViewActivity;
import eu.melrito.model.StreetView;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BaloonLayoutTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void streetViewButtonOpensTheStreetViewScreenAtTheNearestPanorama() throws Exception {
        // 1 December 2026, 7:10 in Prague: the Skoda passes Strahov.
        System.setProperty("server.now", "1796105400");
        MapRealtimeActivity activity = realtime(101);
        GoogleMap map = map(activity);
        // Waits until a marker with this title is on the map, so the first marker can be opened
        // next.
        await(titles(map, "Skoda Octavia"));
        map.getMarkers().get(0).showInfoWindow();
        // The info window is read from the MapWrapperLayout that holds the map, not from the
        // marker.
        BaloonLayout baloon = (BaloonLayout) ((MapWrapperLayout) activity.findViewById(R.id.map_wrapper)).getInfoWindow();
        // The panorama is looked up off the UI thread, so the window shows before the answer.
        final View button = baloon.findViewById(R.id.streetview_btn);
        assertFalse(button.isClickable());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return button.isClickable();
            }
        });
        // With activity checking on, Robolectric fails when an activity being started is not
        // declared in the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Sends a single ACTION_UP event at (0, 0) to the button rather than calling performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreetViewActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up StreetViewActivity with the captured intent checks that the screen accepts
        // the extras it is given.
        Robolectric.buildActivity(StreetViewActivity.class, intent).setup();
        StreetView place = intent.getParcelableExtra("streetview");
        assertEquals("50.0869", place.getLat());
        assertEquals("14.3925", place.getLng());
        assertEquals("Skoda Octavia", place.getDescription());
        // These are the nearest panorama's values as the local server returns them for the fixed
        // time, with the description taken from the marker title.
        assertEquals("275.8", place.getHeading());
    }
}
