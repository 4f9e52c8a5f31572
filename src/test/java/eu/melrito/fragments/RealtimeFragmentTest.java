package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;

import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import madis.track.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RealtimeFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @After
    public void realClock() {
        System.clearProperty("server.now");
    }

    @Test
    public void checkedUnitsShowOnTheMap() throws Exception {
        GoogleMap map = map(open(101, 201));
        await(titles(map, "Skoda Octavia", "Tracker Anna"));
        LatLngBounds seen = map.getProjection().getVisibleRegion().latLngBounds;
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            assertTrue(p.latitude >= seen.southwest.latitude && p.latitude <= seen.northeast.latitude
                    && p.longitude >= seen.southwest.longitude && p.longitude <= seen.northeast.longitude);
        }
    }

    @Test
    public void pollingAddsNewPointsTrimsOldOnesAndFollowsTheUnit() throws Exception {
        // 1 December 2026, 7:10 in Prague: the Skoda is on its morning trip.
        System.setProperty("server.now", "1796105400");
        Configuration.set(RuntimeEnvironment.getApplication(), "map.raltime.tail_length", 120);
        Configuration.set(RuntimeEnvironment.getApplication(), "map.realtime.auto_show_label", true);
        final GoogleMap map = map(open(101));
        await(titles(map, "Skoda Octavia"));
        final List<LatLng> tail = map.getPolylines().get(0).getPoints();
        assertEquals(9, tail.size());
        assertTrue(map.getMarkers().get(0).isInfoWindowShown());

        System.setProperty("server.now", "1796105460");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map.getPolylines().size() == 1 && !map.getPolylines().get(0).getPoints().equals(tail);
            }
        });
        List<LatLng> moved = map.getPolylines().get(0).getPoints();
        assertEquals(tail.get(3), moved.get(0));
        assertEquals(10, moved.size());
        Marker unit = map.getMarkers().get(0);
        assertEquals(moved.get(9), unit.getPosition());
        assertEquals(unit.getPosition(), map.getCameraPosition().target);
        assertTrue(unit.isInfoWindowShown());
    }

    @Test
    public void settingsShowAreasAndInfoFieldsAndLayerChangesTheMapType() throws Exception {
        System.setProperty("server.now", "1796105400");
        MapRealtimeActivity activity = open(101);
        GoogleMap map = map(activity);
        await(titles(map, "Skoda Octavia"));
        shadowOf(activity).clickMenuItem(R.id.other);
        ShadowLooper.idleMainLooper();
        View settings = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("23")).getView();
        ((CheckBox) settings.findViewById(R.id.map_area)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.extra_speed)).setChecked(true);
        settings.findViewById(R.id.btn_save).performClick();
        await(polygons(map, 2));
        assertEquals(1, map.getPolygons().get(1).getHoles().size());
        assertTrue(map.getMarkers().get(0).getSnippet().contains("<img src='ic_speed'> "));

        shadowOf(activity).clickMenuItem(R.id.layer);
        ShadowLooper.idleMainLooper();
        ListView layers = (ListView) ((ViewGroup) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("37")).getView()).getChildAt(0);
        for (int i = 0; i < layers.getAdapter().getCount(); i++) {
            View row = layers.getAdapter().getView(i, null, layers);
            if (Integer.valueOf(GoogleMap.MAP_TYPE_SATELLITE).equals(row.getTag())) {
                row.performClick();
            }
        }
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    static MapRealtimeActivity open(Integer... ids) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int id : ids) {
            row(home, id).findViewById(R.id.rt).performClick();
        }
        shadowOf(home).clickMenuItem(R.id.realtime);
        return Robolectric.buildActivity(MapRealtimeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The unit's row in the home screen's list, once the list has loaded. */
    public static View row(FragmentActivity home, final int id) throws Exception {
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        final View[] row = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter adapter = list.getExpandableListAdapter();
                for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                    for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                        if (((Unit) adapter.getChild(g, c)).getId() == id) {
                            row[0] = adapter.getChildView(g, c, false, null, list);
                        }
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    public static GoogleMap map(FragmentActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("cz.solledor.nil.fragments.google.map.fragment")).getMap();
    }

    /** True once the map's markers carry these titles, in this order. */
    public static Callable<Boolean> titles(final GoogleMap map, final String... titles) {
        return new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = new ArrayList<String>();
                for (Marker marker : map.getMarkers()) {
                    shown.add(marker.getTitle());
                }
                return shown.equals(Arrays.asList(titles));
            }
        };
    }

    static Callable<Boolean> polygons(final GoogleMap map, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return map.getPolygons().size() == count;
            }
        };
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
