package eu.melrito.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import eu.melrito.activity.HomeActivity;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.model.unit.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import madis.track.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The home screen of the stored login, its unit rows and menus. */
public class UnitMenu {

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (at most 20 s). */
    public static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The home screen with its unit list loaded. */
    public static HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        await(new Condition() {
            public boolean holds() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        return home;
    }

    /** Taps the unit's row (which opens its menu) and returns the unit. */
    public static Unit open(HomeActivity home, int unitId) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        ExpandableListAdapter units = list.getExpandableListAdapter();
        for (int g = 0; g < units.getGroupCount(); g++) {
            for (int c = 0; c < units.getChildrenCount(g); c++) {
                if (((Unit) units.getChild(g, c)).getId() == unitId) {
                    units.getChildView(g, c, false, null, list).performClick();
                    ShadowLooper.idleMainLooper();
                    return (Unit) units.getChild(g, c);
                }
            }
        }
        return null;
    }

    /** The items of the open menu (MenuDialog) of the id, each tagged with its code. */
    public static List<View> items(FragmentActivity activity, int menuId) {
        List<View> items = new ArrayList<View>();
        MenuDialog menu = (MenuDialog) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(menuId));
        ListView rows = (ListView) ((ViewGroup) menu.getView()).getChildAt(0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            for (View v : new View[]{row, row.findViewById(R.id.menu_btn1), row.findViewById(R.id.menu_btn2)}) {
                if (v != null && v.getTag() instanceof Integer) {
                    items.add(v);
                }
            }
        }
        return items;
    }

    /** Taps the item of the code in the open menu of the id. */
    public static void choose(FragmentActivity activity, int menuId, int code) {
        for (View item : items(activity, menuId)) {
            if (item.getTag().equals(code)) {
                item.performClick();
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** The activity that home starts next. */
    public static Intent started(final HomeActivity home) throws InterruptedException {
        final Intent[] started = new Intent[1];
        await(new Condition() {
            public boolean holds() {
                return (started[0] = shadowOf(home).getNextStartedActivity()) != null;
            }
        });
        return started[0];
    }

    /** Home, the unit's menu item of the code, and the activity that starts. */
    public static Intent start(int unitId, int code) throws InterruptedException {
        HomeActivity home = home();
        open(home, unitId);
        choose(home, 24, code);
        return started(home);
    }
}
