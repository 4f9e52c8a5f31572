/*
 * Tests the home screen's unit list: grouping by branch, search, reload, timed status refresh,
 * restoring from saved state, recovery after a failed refresh, and switching groups. content
 * flattens the expandable list into a string, and shows polls until that string matches. restored
 * registers a data set observer and waits for a redraw in which the given unit's position is no
 * longer "?". Each test first sets that marker, so the wait proves that new data arrived from the
 * server.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cz.solledor.nil.FragmentDownloader;

import eu.melrito.activity.GroupListActivity;
import eu.melrito.activity.HomeActivity;
import eu.melrito.model.Branch;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Configuration;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    private ExpandableListView list;

    /** Waits until the home list shows the given branches and units, e.g. "Prague: Skoda Octavia, Ford Transit; Personal: Tracker Anna". */
    private void shows(final String content) throws Exception {
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return content.equals(content());
            }
        });
    }

    /**
     * Joins groups with "; " and children with ", ", with each branch name followed by ":" and a
     * space before its first unit. For example, two groups of two units and one unit give "A: x,
     * y; B: z".
     */
    private String content() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String s = "";
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            s += (g > 0 ? "; " : "") + ((Branch) adapter.getGroup(g)).getName() + ":";
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                s += (c > 0 ? ", " : " ") + ((Unit) adapter.getChild(g, c)).getTitle();
            }
        }
        return s;
    }

    /** The home screen as the login opens it. */
    private ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> home = Units.login();
        list = (ExpandableListView) home.get().findViewById(R.id.lvExp);
        return home;
    }

    private Unit first() {
        return (Unit) list.getExpandableListAdapter().getChild(0, 0);
    }

    /** Waits until the list is redrawn with the unit's place from the server (the status refresh has ended). */
    private void restored(final Unit unit) throws Exception {
        // A one-element array lets the anonymous observer set a flag that the waiting callable
        // reads; a plain local could not be assigned from inside it.
        final boolean[] shown = new boolean[1];
        list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Each change notification overwrites the flag, so the flag reflects the latest
                // redraw.
                shown[0] = !unit.getPosition().equals("?");
            }
        });
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown[0];
            }
        });
    }

    @Test
    public void unitsByBranchWithSearchReloadAndRefresh() throws Exception {
        ActivityController<HomeActivity> home = home();
        shows("Prague: Skoda Octavia, Ford Transit; Personal: Tracker Anna");
        ((TextView) home.get().findViewById(R.id.searchbox)).setText("ford");
        shows("Prague: Ford Transit");
        ((TextView) home.get().findViewById(R.id.searchbox)).setText("");
        shows("Prague: Skoda Octavia, Ford Transit; Personal: Tracker Anna");
        // Marking the first unit with "?" makes restored wait for a redraw that brings its
        // position back.
        first().setPosition("?");
        home.get().findViewById(R.id.btnreload).performClick();
        restored(first());
        first().setPosition("?");
        // Advancing 60 s, with no click, must be enough for the status refresh to run.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        restored(first());
        // a screen restored from its saved state shows the saved units (the marked one), not a new download
        first().setPosition("?");
        Bundle state = new Bundle();
        home.saveInstanceState(state);
        list = (ExpandableListView) Robolectric.buildActivity(HomeActivity.class).setup(state).get().findViewById(R.id.lvExp);
        assertEquals("Prague: Skoda Octavia, Ford Transit; Personal: Tracker Anna", content());
        assertEquals("?", first().getPosition());
    }

    @Test
    public void statusRefreshGoesOnAfterAFailedOne() throws Exception {
        final ActivityController<HomeActivity> home = home();
        shows("Prague: Skoda Octavia, Ford Transit; Personal: Tracker Anna");
        String address = Configuration.getString(home.get(), "server", "");
        // With the address on port 1, the next refresh fails.
        Configuration.set(home.get(), "server", "127.0.0.1:1");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Just after the 60 s step, the downloader fragment tagged with its class name and 10
        // exists while the refresh runs.
        assertNotNull(home.get().getSupportFragmentManager().findFragmentByTag(FragmentDownloader.class.getName() + 10));
        // Then waits until the failed refresh has removed it.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return home.get().getSupportFragmentManager().findFragmentByTag(FragmentDownloader.class.getName() + 10) == null;
            }
        });
        // With the working address restored, the next 60 s step must refresh again and bring the
        // position back.
        Configuration.set(home.get(), "server", address);
        first().setPosition("?");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        restored(first());
    }

    @Test
    public void groupFromFullListThenFromRecentGroups() throws Exception {
        ActivityController<HomeActivity> home = home();
        shows("Prague: Skoda Octavia, Ford Transit; Personal: Tracker Anna");
        TextView title = (TextView) home.get().findViewById(R.id.home_group_title);
        assertEquals("Prague fleet", title.getText().toString());
        title.performClick();
        ((AlertDialog) Units.dialog(home.get(), 31).getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Home is paused while the group list runs and resumed afterwards, so the new group is
        // shown on return.
        home.pause();
        GroupListActivity groups = Units.start(GroupListActivity.class, Units.next(home.get()));
        final ListView rows = (ListView) groups.findViewById(R.id.list);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
            }
        });
        // Row 1 of the two groups is chosen, which switches the list to the Brno branch.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkedTextView).performClick();
        groups.findViewById(R.id.ok_button).performClick();
        assertTrue(groups.isFinishing());
        home.resume();
        shows("Brno: Old Van; Personal: Tracker Anna");
        assertEquals("Brno fleet", title.getText().toString());
        title.performClick();
        AlertDialog recent = (AlertDialog) Units.dialog(home.get(), 31).getDialog();
        // Picking recent item 1 and closing with the negative button switches back to the Prague
        // group.
        recent.getListView().performItemClick(null, 1, 1);
        recent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shows("Prague: Skoda Octavia, Ford Transit; Personal: Tracker Anna");
    }
}
