package server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.Marker;

import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.LogIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import madis.track.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps the screen tests share: the home screen's units and their menu, menu dialogs, maps, and waiting. */
public class Units {

    /** Runs the main looper, its clock keeping pace, until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each round checks first, then fails past the deadline, advances the looper's clock 20
        // ms, and sleeps 20 ms of real time so background work such as server replies can land:
        // about 500 rounds at most.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            // The AssertionError thrown here is what next catches.
            assertTrue(System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The next screen the activity (or the app) starts; fails with the dialog shown if none starts. */
    public static Intent next(final ContextWrapper from) throws Exception {
        // A one-slot array, since the anonymous Callable can only read final locals.
        final Intent[] intent = new Intent[1];
        try {
            await(new Callable<Boolean>() {
                public Boolean call() {
                    // getNextStartedActivity consumes the intent it returns, so it is read once
                    // and kept.
                    return (intent[0] = shadowOf(from).getNextStartedActivity()) != null;
                }
            });
        } catch (AssertionError e) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen"
                    + (dialog == null ? "" : ", it shows: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage()));
        }
        return intent[0];
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the intent names. */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component; an implicit one gives null there and a
        // NullPointerException.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static HomeActivity home() {
        return start(HomeActivity.class, null);
    }

    /** The home screen as the login (demo/demo) opens it. */
    public static ActivityController<HomeActivity> login() {
        // The login goes first, so the home screen is built after it.
        LogIn.create(RuntimeEnvironment.getApplication()).login("demo", "demo");
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Home, the unit's menu item with the code, and the screen it starts. */
    public static Intent menu(int unitId, int code) throws Exception {
        HomeActivity home = home();
        open(home, unitId);
        // 24 is the id of the unit menu dialog that open shows.
        choose(home, 24, code);
        return next(home);
    }

    /** The unit's group and child in the home screen's list, once the list holds it. */
    private static int[] find(FragmentActivity home, final int unitId) throws Exception {
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        final int[] at = new int[2];
        await(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter units = list.getExpandableListAdapter();
                // The adapter is null until the list gets one; when true is returned, at holds the
                // group and child of the match.
                for (at[0] = 0; units != null && at[0] < units.getGroupCount(); at[0]++) {
                    for (at[1] = 0; at[1] < units.getChildrenCount(at[0]); at[1]++) {
                        if (((Unit) units.getChild(at[0], at[1])).getId() == unitId) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return at;
    }

    /** The unit's row in the home screen's list, once the list holds it. */
    public static View row(FragmentActivity home, int unitId) throws Exception {
        int[] at = find(home, unitId);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        // A fresh view from the adapter, with no view to reuse, not the one laid out in the list.
        return list.getExpandableListAdapter().getChildView(at[0], at[1], false, null, list);
    }

    /** Taps the unit's row, which opens its menu (24), and returns the unit. */
    public static Unit open(FragmentActivity home, int unitId) throws Exception {
        row(home, unitId).performClick();
        // Runs what the click posted, so the menu dialog is shown.
        ShadowLooper.idleMainLooper();
        int[] at = find(home, unitId);
        return (Unit) ((ExpandableListView) home.findViewById(R.id.lvExp)).getExpandableListAdapter().getChild(at[0], at[1]);
    }

    /** The dialog shown with the id. */
    public static DialogFragment dialog(FragmentActivity activity, int id) {
        // A shown dialog's transaction may still be pending; idling commits it before the tag
        // lookup, which gives null if none was shown.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    /** The items of the menu dialog shown with the id, each tagged with its code. */
    public static List<View> items(FragmentActivity activity, int id) {
        // The dialog's first child must be the ListView, or the cast fails.
        ListView rows = (ListView) ((ViewGroup) dialog(activity, id).getView()).getChildAt(0);
        List<View> items = new ArrayList<View>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // A row and its two buttons count only when tagged with an Integer; buttons the row
            // lacks give null and are skipped.
            for (View item : new View[]{row, row.findViewById(R.id.menu_btn1), row.findViewById(R.id.menu_btn2)}) {
                if (item != null && item.getTag() instanceof Integer) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** Taps the item with the code in the menu dialog shown with the id. */
    public static void choose(FragmentActivity activity, int id, int code) {
        for (View item : items(activity, id)) {
            if (item.getTag().equals(code)) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no item " + code);
    }

    /** The realtime map of the units checked on the home screen. */
    public static MapRealtimeActivity realtime(Integer... unitIds) throws Exception {
        HomeActivity home = home();
        for (int id : unitIds) {
            row(home, id).findViewById(R.id.rt).performClick();
        }
        shadowOf(home).clickMenuItem(R.id.realtime);
        return start(MapRealtimeActivity.class, shadowOf(home).getNextStartedActivity());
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
                // Order and count both matter: with no titles it holds only while the map has no
                // markers.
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
}
