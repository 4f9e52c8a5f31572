package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;

import eu.melrito.activity.HomeActivity;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.fragments.HomeFragment;
import eu.melrito.model.unit.Unit;

import java.util.concurrent.Callable;

import madis.track.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Steps the trip tests share: a unit's menu item chosen on the home screen, and waiting for downloads. */
public class Units {

    /** The home screen the last menu was chosen on. */
    public static FragmentActivity home;

    /** Opens the home screen, taps the unit's row and the menu item with the code; returns the started screen's intent. */
    public static Intent menu(final int unitId, int code) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        final HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment);
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (int g = 0; list.getExpandableListAdapter() != null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
                    for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                        if (((Unit) list.getExpandableListAdapter().getChild(g, c)).getId() == unitId) {
                            return fragment.onChildClick(list, null, g, c, 0);
                        }
                    }
                }
                return false;
            }
        });
        choose(home, 24, code);
        return shadowOf(home).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Chooses the item with the code in the menu dialog shown with the id. */
    public static void choose(FragmentActivity activity, int id, int code) {
        ShadowLooper.idleMainLooper();
        MenuDialog dialog = (MenuDialog) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
        dialog.getListener().dialogOnBtnClickListener(id, dialog, code);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
