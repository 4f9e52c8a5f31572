/*
 * Exercises RealtimeOverlay on a test GoogleMap with one unit and one last position, both set up
 * by the constructor. In the first test a tail of time-stamped points is trimmed by age and drawn
 * as a polyline ending at the last position. In the second, markers placed at the last position
 * take their icon from the SOS info and the unit state.
 */
package eu.melrito.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;

import eu.melrito.model.LastPosition;
import eu.melrito.model.unit.Info;
import eu.melrito.model.unit.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import libs.org.json.JSONArray;

import madis.track.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealtimeOverlayTest {

    private final GoogleMap map = new GoogleMap();
    private final Unit unit = new Unit(7, 0);
    private final RealtimeOverlay overlay = new RealtimeOverlay(map, unit, RuntimeEnvironment.getApplication());
    /**
     * Latitude 50.04 follows the test points' 50.01 to 50.03, so it shows as the polyline's last
     * point.
     */
    private final LastPosition last = new LastPosition(40, 50.04, 14.0, "Depot");

    /**
     * The unit's static values and time zone are set before the last position is handed to the
     * overlay.
     */
    public RealtimeOverlayTest() throws Exception {
        unit.setStaticValues(new JSONArray("[1, 2, \"Van\", 0, \"\"]"));
        unit.getSetting().timezone = "Europe/Prague";
        overlay.setLastPosition(last);
    }

    @Test
    public void removeOldTrimsTheTailsHeadButKeepsOnePoint() {
        for (int t = 10; t <= 30; t += 10) {
            // Three points at times 10, 20 and 30, with latitudes 50.01, 50.02 and 50.03.
            MapPoint point = new MapPoint(new LatLng(50 + t / 1000.0, 14.0), 0);
            point.setTime(t);
            overlay.addPoint(point);
        }
        // A cutoff of 15 drops only the point at time 10, leaving 2.
        overlay.removeOld(15);
        assertEquals(2, overlay.count().intValue());
        // A cutoff beyond every point still keeps one, the point at 30, so the line drawn runs
        // from 50.03 to the last position at 50.04.
        overlay.removeOld(100);
        overlay.draw(map);
        assertEquals(Arrays.asList(new LatLng(50.03, 14.0), new LatLng(50.04, 14.0)), map.getPolylines().get(0).getPoints());
    }

    @Test
    public void markerShowsSosBeforeMotion() {
        // Four markers are added in turn and all stay on the map. The overlay's own marker is the
        // last one added, as the final assertion checks.
        unit.setState(2);
        overlay.addMarker(false);
        Info info = new Info();
        info.sos = 1;
        last.setInfo(info);
        overlay.addMarker(false);
        info.sos = 3;
        overlay.addMarker(false);
        info.sos = 0;
        unit.setState(1);
        overlay.addMarker(false);
        List<Integer> icons = new ArrayList<Integer>();
        for (Marker marker : map.getMarkers()) {
            icons.add(marker.getIcon().resourceId);
            assertEquals(last.getLatLng(), marker.getPosition());
        }
        // State 2 without SOS gives green, SOS 1 gives red and SOS 3 gives gray while the state is
        // still 2, and state 1 without SOS gives the red ball, so SOS is checked before motion.
        assertEquals(Arrays.asList(R.drawable.marker_ball_green, R.drawable.event_tracker_sos_red, R.drawable.event_tracker_sos_gray, R.drawable.marker_ball_red), icons);
        assertSame(map.getMarkers().get(3), overlay.getMarker());
    }
}
