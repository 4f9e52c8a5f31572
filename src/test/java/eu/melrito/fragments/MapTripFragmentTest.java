/*
 * Drives a unit's trip list into the trip map and checks what the map draws: polyline colours per
 * trip, the green start and red end markers, stop and border-crossing markers, and area polygons
 * switched on from the settings dialog. Each test first sets server.now as a system property,
 * selects the day's trips through TripFragmentTest helpers, and reads the resulting GoogleMap
 * through Units.map. One test holds back AsyncTask work on a paused executor, so trips that finish
 * only after a pause and resume must still reach the map.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Units.await;
import static server.Units.map;
import static server.Units.polygons;
import static server.Units.start;

import android.app.AlertDialog;
import android.widget.CheckBox;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.Polyline;

import eu.melrito.activity.MapTripActivity;
import eu.melrito.activity.TripActivity;
import eu.melrito.model.record.RecordTrackerTrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class MapTripFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void carTripsOfTheDayOnTheMap() throws Exception {
        MapTripActivity activity = showDay(101);
        GoogleMap map = map(activity);
        // Expects one polyline per trip, in drawing order; the list is compared colour by colour,
        // so the order of the trips matters as well as their count.
        assertEquals(Arrays.asList(0xff0000ff, 0xff0000ff, 0xffff8000, 0xff008000), colors(map));
        // Both ends share a place name, so only the times in the two snippets tell the start from
        // the end.
        assertEnds(map, "Depot Vinohrady<br><img src='ic_time'> 01.12.2026 07:00:00", "Depot Vinohrady<br><img src='ic_time'> 01.12.2026 17:35:00");
        // Counts only markers that use the stop icon and also carry this title; a stop icon
        // elsewhere, or another icon with this title, adds nothing.
        int stops = 0;
        for (Marker marker : map.getMarkers()) {
            stops += marker.getIcon().resourceId == R.drawable.ico_stop && marker.getTitle().equals("Bila Hora") ? 1 : 0;
        }
        assertEquals(4, stops);

        // Turning on the area option in the settings dialog must add two polygons; the test waits
        // on polygons(map, 2) instead of asserting at once.
        shadowOf(activity).clickMenuItem(R.id.other);
        AlertDialog settings = (AlertDialog) Units.dialog(activity, 29).getDialog();
        ((CheckBox) settings.findViewById(R.id.map_area)).setChecked(true);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(polygons(map, 2));
    }

    @Test
    public void trackerRidesOfTheDayOnTheMap() throws Exception {
        GoogleMap map = map(showDay(201));
        // All four rides of this unit share one colour constant, unlike the car trips above, whose
        // colours differ.
        int ride = RecordTrackerTrip.TRACKER_TRIP_RIDE_COLOR;
        assertEquals(Arrays.asList(ride, ride, ride, ride), colors(map));
        assertEnds(map, "Old Town Square<br><img src='ic_time'> 01.12.2026 09:00:00", "Old Town Square<br><img src='ic_time'> 01.12.2026 17:25:00");
    }

    @Test
    public void borderCrossingLeftAndEnteredAtOnceShowsOneMarker() throws Exception {
        // Records, for each marker titled Breitenau, whether it uses the ico_clo_1 icon together
        // with its snippet, so one assertion covers icon, time and direction.
        List<String> borders = new ArrayList<String>();
        for (Marker marker : map(showDay(102)).getMarkers()) {
            if ("Breitenau".equals(marker.getTitle())) {
                borders.add((marker.getIcon().resourceId == R.drawable.ico_clo_1) + " " + marker.getSnippet());
            }
        }
        // Expects three markers for three crossings; a second marker for the same crossing would
        // make the list longer and fail.
        assertEquals(Arrays.asList("true 01.12.2026 05:30:00\nCZ \u2192 DE", "true 01.12.2026 10:20:00\nDE \u2192 CZ",
                "true 01.12.2026 15:30:00\nCZ \u2192 DE"), borders);
    }

    @Test
    public void tripsStillDownloadingWhenPausedAreShownOnResume() throws Exception {
        System.setProperty("server.now", "1796144400");
        // Same setup as showDay, but the map activity is built by hand below rather than through
        // showMap, so its lifecycle can be paused and resumed.
        TripActivity trips = start(TripActivity.class, Units.menu(101, 1025));
        TripFragmentTest.loaded(trips, null);
        shadowOf(trips).clickMenuItem(R.id.selectAll);
        shadowOf(trips).clickMenuItem(R.id.show_map);
        // From here on, AsyncTask work queues on this executor and runs only at runAll, so the
        // downloads stay pending while the activity is set up, paused and resumed.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        final MapTripActivity activity = Robolectric.buildActivity(MapTripActivity.class, shadowOf(trips).getNextStartedActivity())
                .setup().pause().resume().get();
        // The queued downloads run only now, after the resume.
        downloads.runAll();
        final GoogleMap map = map(activity);
        // Waits until the map has lines and the fragment tagged "1" is gone.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map.getPolylines().size() > 0 && activity.getSupportFragmentManager().findFragmentByTag("1") == null;
            }
        });
        // Same colours as carTripsOfTheDayOnTheMap for the same unit, so no trip is lost on the
        // paused path.
        assertEquals(Arrays.asList(0xff0000ff, 0xff0000ff, 0xffff8000, 0xff008000), colors(map));
    }

    /**
     * Polyline colours in the order the map returns them.
     */
    private static List<Integer> colors(GoogleMap map) {
        List<Integer> colors = new ArrayList<Integer>();
        for (Polyline line : map.getPolylines()) {
            colors.add(line.getColor());
        }
        return colors;
    }

    /** The green start marker of the first trip and the red end marker of the last one. */
    private static void assertEnds(GoogleMap map, String start, String end) {
        // first is index 0, so the start marker must be the first one added to the map; last ends
        // as the last red-ball marker met in the loop, and stays null if there is none, which
        // makes the final assertion throw a NullPointerException.
        Marker first = map.getMarkers().get(0), last = null;
        for (Marker marker : map.getMarkers()) {
            last = marker.getIcon().resourceId == R.drawable.marker_ball_red ? marker : last;
        }
        assertEquals(R.drawable.marker_ball_green, first.getIcon().resourceId);
        // endsWith lets the snippet carry any text before the place and time.
        assertTrue(first.getSnippet().endsWith(start));
        assertTrue(last.getSnippet().endsWith(end));
    }

    /** 1 December 2026, 18:00 in Prague: the unit's trips of that day, all selected, shown on the map. */
    private MapTripActivity showDay(int unit) throws Exception {
        // The clock value is set before the trip screen starts, so that screen opens with it in
        // place.
        System.setProperty("server.now", "1796144400");
        TripActivity trips = start(TripActivity.class, Units.menu(unit, 1025));
        TripFragmentTest.loaded(trips, null);
        return (MapTripActivity) TripFragmentTest.showMap(trips);
    }
}
