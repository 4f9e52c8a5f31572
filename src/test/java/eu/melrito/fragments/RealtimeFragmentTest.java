/*
 * Checks the live map of chosen units: markers lie inside the visible region, centering on a
 * chosen unit moves the camera and opens its info window, polling moves each unit's tail forward
 * and drops old points, removing a unit during a poll leaves the others, and the settings and
 * layer dialogs change areas, info fields, tail length and map type. Tests build the screen with
 * Units.realtime for the given unit ids and wait on map state with await and the titles or
 * polygons conditions. A poll is brought on by advancing the main looper ten seconds, after
 * server.now has been moved wherever new positions are needed.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Units.await;
import static server.Units.choose;
import static server.Units.dialog;
import static server.Units.map;
import static server.Units.polygons;
import static server.Units.realtime;
import static server.Units.titles;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;

import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.util.Configuration;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RealtimeFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void checkedUnitsShowOnTheMapAndCenteringFollowsTheChosenOne() throws Exception {
        MapRealtimeActivity activity = realtime(101, 201);
        GoogleMap map = map(activity);
        // Waits until the markers carry both titles before reading their positions.
        await(titles(map, "Skoda Octavia", "Tracker Anna"));
        // Every marker must lie inside the visible bounds, so the first camera position frames all
        // the chosen units.
        LatLngBounds seen = map.getProjection().getVisibleRegion().latLngBounds;
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            assertTrue(p.latitude >= seen.southwest.latitude && p.latitude <= seen.northeast.latitude
                    && p.longitude >= seen.southwest.longitude && p.longitude <= seen.northeast.longitude);
        }

        shadowOf(activity).clickMenuItem(R.id.centering);
        ListView units = ((AlertDialog) dialog(activity, 9).getDialog()).getListView();
        // Picking position 2 in the centering dialog must put the camera on the second marker and
        // open its info window.
        units.performItemClick(units, 2, 2);
        Marker anna = map.getMarkers().get(1);
        assertEquals(anna.getPosition(), map.getCameraPosition().target);
        assertTrue(anna.isInfoWindowShown());
    }

    @Test
    public void pollingAddsNewPointsTrimsOldOnesAndFollowsTheUnit() throws Exception {
        // 1 December 2026, 7:10 in Prague: the Skoda is on its morning trip.
        System.setProperty("server.now", "1796105400");
        // Tail length 120 and automatic labels are set before the map opens; with points 15 apart,
        // the tail holds 120 / 15 + 1 = 9 points, the count checked below.
        Configuration.set(RuntimeEnvironment.getApplication(), "map.raltime.tail_length", 120);
        Configuration.set(RuntimeEnvironment.getApplication(), "map.realtime.auto_show_label", true);
        final GoogleMap map = map(realtime(101));
        await(titles(map, "Skoda Octavia"));
        final List<LatLng> tail = map.getPolylines().get(0).getPoints();
        assertEquals(9, tail.size());
        assertTrue(map.getMarkers().get(0).isInfoWindowShown());

        // After the clock moves on by 60, the tail must start at the old point 3 and hold 10
        // points, with its last point under the marker.
        System.setProperty("server.now", "1796105460");
        // Advancing the main looper ten seconds lets the next poll run with the new server.now.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the single tail polyline differs from the first one, which shows
                // that the poll's result has arrived.
                return map.getPolylines().size() == 1 && !map.getPolylines().get(0).getPoints().equals(tail);
            }
        });
        List<LatLng> moved = map.getPolylines().get(0).getPoints();
        assertEquals(tail.get(3), moved.get(0));
        assertEquals(10, moved.size());
        Marker unit = map.getMarkers().get(0);
        // The marker sits on the tail's newest point, and the camera follows it to the same
        // position.
        assertEquals(moved.get(9), unit.getPosition());
        assertEquals(unit.getPosition(), map.getCameraPosition().target);
        assertTrue(unit.isInfoWindowShown());
    }

    @Test
    public void unitRemovedWhilePollIsUnderwayLeavesTheOtherOnTheMap() throws Exception {
        MapRealtimeActivity activity = realtime(101, 201);
        GoogleMap map = map(activity);
        await(titles(map, "Skoda Octavia", "Tracker Anna"));
        // Advancing the looper starts a poll; removing 201 right after it tests a removal while
        // that poll may still be pending.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        RealtimeFragment realtime = (RealtimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // get(201) looks the unit up by its id in the fragment's unit list.
        realtime.removeUnit(realtime.getUnitList().get(201));
        await(titles(map, "Skoda Octavia"));
    }

    @Test
    public void settingsShowAreasAndInfoFieldsAndLayerChangesTheMapType() throws Exception {
        System.setProperty("server.now", "1796105400");
        MapRealtimeActivity activity = realtime(101);
        final GoogleMap map = map(activity);
        await(titles(map, "Skoda Octavia"));
        shadowOf(activity).clickMenuItem(R.id.other);
        // Dialog 23's view holds the settings controls; the tail length of 600 set here is checked
        // after the next poll.
        View settings = dialog(activity, 23).getView();
        ((CheckBox) settings.findViewById(R.id.map_area)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.extra_speed)).setChecked(true);
        ((TextView) settings.findViewById(R.id.tail_length)).setText("600");
        settings.findViewById(R.id.btn_save).performClick();
        // Showing areas adds two polygons: the first starts at a fixed point, and the second has
        // one hole.
        await(polygons(map, 2));
        assertEquals(new LatLng(50.0765, 14.436), map.getPolygons().get(0).getPoints().get(0));
        assertEquals(1, map.getPolygons().get(1).getHoles().size());
        // Turning on the speed field adds a speed line to the marker's snippet.
        assertTrue(map.getMarkers().get(0).getSnippet().contains("<img src='ic_speed'> "));

        shadowOf(activity).clickMenuItem(R.id.layer);
        // Choosing MAP_TYPE_SATELLITE in dialog 37 must change the map type at once, without a
        // wait.
        choose(activity, 37, GoogleMap.MAP_TYPE_SATELLITE);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // The new tail length takes effect at the next poll: 600 / 15 + 1 = 41 points, with the
        // last, index 40, under the unit's marker.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map.getPolylines().size() == 1;
            }
        });
        List<LatLng> tail = map.getPolylines().get(0).getPoints();
        assertEquals(600 / 15 + 1, tail.size());
        assertEquals(tail.get(600 / 15), map.getMarkers().get(0).getPosition());
    }
}
