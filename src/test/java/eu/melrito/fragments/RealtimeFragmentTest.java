package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
    public void checkedUnitsShowOnTheMapAndCenteringFollowsTheChosenOne() throws Exception {
        MapRealtimeActivity activity = open(101, 201);
        GoogleMap map = map(activity);
        await(titles(map, "Skoda Octavia", "Tracker Anna"));
        LatLngBounds seen = map.getProjection().getVisibleRegion().latLngBounds;
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            assertTrue(p.latitude >= seen.southwest.latitude && p.latitude <= seen.northeast.latitude
                    && p.longitude >= seen.southwest.longitude && p.longitude <= seen.northeast.longitude);
        }

        shadowOf(activity).clickMenuItem(R.id.centering);
        ShadowLooper.idleMainLooper();
        ListView units = ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("9")).getDialog()).getListView();
        units.performItemClick(units, 2, 2);
        Marker anna = map.getMarkers().get(1);
        assertEquals(anna.getPosition(), map.getCameraPosition().target);
        assertTrue(anna.isInfoWindowShown());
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
        assertEquals(new LatLng(50.0765, 14.436), map.getPolygons().get(0).getPoints().get(0));
        assertEquals(1, map.getPolygons().get(1).getHoles().size());
        assertTrue(map.getMarkers().get(0).getSnippet().contains("<img src='ic_speed'> "));

        shadowOf(activity).clickMenuItem(R.id.layer);
        choose(activity, "37", GoogleMap.MAP_TYPE_SATELLITE);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    public static MapRealtimeActivity open(Integer... ids) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int id : ids) {
            row(home, id).findViewById(R.id.rt).performClick();
        }
        shadowOf(home).clickMenuItem(R.id.realtime);
        return Robolectric.buildActivity(MapRealtimeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The unit's row in the home screen's list, once the list has loaded. */
    public static View row(FragmentActivity home, int id) throws Exception {
        int[] at = find(home, id);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        return list.getExpandableListAdapter().getChildView(at[0], at[1], false, null, list);
    }

    /** Taps the unit's row on the home screen and the item with the code in the unit menu. */
    public static void menu(FragmentActivity home, int id, int code) throws Exception {
        int[] at = find(home, id);
        ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment)).onChildClick(null, null, at[0], at[1], 0);
        choose(home, "24", code);
    }

    private static int[] find(FragmentActivity home, final int id) throws Exception {
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        final int[] at = new int[2];
        await(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter adapter = list.getExpandableListAdapter();
                for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                    for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                        if (((Unit) adapter.getChild(g, c)).getId() == id) {
                            at[0] = g;
                            at[1] = c;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return at;
    }

    /** Taps the item with the code in the menu dialog shown under the tag. */
    public static void choose(FragmentActivity activity, String dialog, int code) {
        ShadowLooper.idleMainLooper();
        ListView menu = (ListView) ((ViewGroup) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialog)).getView()).getChildAt(0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            for (View item : new View[]{row, row.findViewById(R.id.menu_btn1), row.findViewById(R.id.menu_btn2)}) {
                if (item != null && Integer.valueOf(code).equals(item.getTag())) {
                    item.performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        fail("no item " + code);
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

    public static Callable<Boolean> polygons(final GoogleMap map, final int count) {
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
