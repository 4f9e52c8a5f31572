/*
 * Drives the trip screen against a local server and checks what it loads and opens. The public
 * static helpers are shared steps: they start the screen, tap rows, pick menu items, save forms
 * and switch tabs. Each then waits through Units.await until a new DayList object appears in the
 * list adapter and the fragment tagged "1" is gone. The tests chain these helpers to step between
 * days and months, toggle filters, add and delete records, and open map, graph and form screens.
 * They also cover loads that fail and a list swap held back on a paused executor.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;

import cz.solledor.nil.util.Configuration;

import eu.melrito.activity.ExpenseActivity;
import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.InputMapActivity;
import eu.melrito.activity.MapTripActivity;
import eu.melrito.activity.SpeedGraphActivity;
import eu.melrito.activity.TripActivity;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.model.MenuItem;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.record.DayList;
import eu.melrito.util.AppState;
import eu.melrito.model.record.DayRecord;
import eu.melrito.widget.DayRecordItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class TripFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    /** The list the trip screen shows. */
    public static DayList data(FragmentActivity trips) {
        // Reads the adapter's current DayList straight from the ExpandableListView, so callers
        // compare list objects by identity to tell whether a reload has happened.
        return ((DayRecordItemAdapter) ((ExpandableListView) trips.findViewById(R.id.listView)).getExpandableListAdapter()).getData();
    }

    /** Waits for a list other than the one given and returns it. */
    public static DayList loaded(final FragmentActivity trips, final DayList old) throws Exception {
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                DayList data = data(trips);
                // A reload counts only when the list is non-null, is a different object from old,
                // and the fragment tagged "1" has gone. A null old accepts any loaded list, and a
                // reload that refilled the same DayList would never satisfy this.
                return data != null && data != old && trips.getSupportFragmentManager().findFragmentByTag("1") == null;
            }
        });
        return data(trips);
    }

    /** Taps the row of the trip list. */
    public static void tap(FragmentActivity trips, int group, int child) {
        // Calls the fragment's onChildClick directly with a null view and id 0, so the row does
        // not need to be laid out or visible.
        ExpandableListView list = (ExpandableListView) trips.findViewById(R.id.listView);
        ((TripFragment) trips.getSupportFragmentManager().findFragmentById(R.id.fragment)).onChildClick(list, null, group, child, 0);
    }

    /** The unit's trips of yesterday, all finished, reached from the unit menu. */
    public static FragmentActivity yesterday(int unitId) throws Exception {
        FragmentActivity trips = Units.start(TripActivity.class, Units.menu(unitId, 1025));
        // The first load passes null as the old list; the day list it returns is then the
        // reference that the step back must replace.
        DayList day = loaded(trips, null);
        trips.findViewById(R.id.btnprevious).performClick();
        loaded(trips, day);
        return trips;
    }

    /** Taps the row and chooses the record menu item with the code. */
    public static void record(FragmentActivity trips, int group, int child, int code) {
        tap(trips, group, child);
        // The menu dialog opens on the row tap, so the item can be chosen only after tap().
        Units.choose(trips, 25, code);
    }

    /** Saves the form and, once it closes with its result, returns the trip list reloaded; null if it shows errors. */
    public static DayList submit(FragmentActivity trips, final FragmentActivity form, int save) throws Exception {
        // The list is captured before saving so that loaded() can later tell the reloaded list
        // from this one.
        DayList old = data(trips);
        ((TextView) form.findViewById(R.id.errors)).setText("");
        // The error text is cleared first so that text left from an earlier attempt cannot end the
        // wait below straight away.
        form.findViewById(save).performClick();
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing() || ((TextView) form.findViewById(R.id.errors)).length() > 0;
            }
        });
        // The wait ends either way, so a form still open means it showed errors; then no result is
        // delivered and nothing is reloaded.
        if (!form.isFinishing()) {
            return null;
        }
        // Passes the form's result code straight to the trip fragment with request code 0 and no
        // data; the reload awaited next depends on this call.
        trips.getSupportFragmentManager().findFragmentById(R.id.fragment).onActivityResult(0, shadowOf(form).getResultCode(), null);
        return loaded(trips, old);
    }

    /** Chooses the tab at the index and returns the screen it starts, or null when it shows a list. */
    public static Intent tab(final FragmentActivity trips, int index) throws Exception {
        DayList old = data(trips);
        trips.findViewById(R.id.btn_change_tab).performClick();
        Units.choose(trips, 30, index);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                // A tab either starts another screen or reloads the list. peekNextStartedActivity
                // looks at the started intent without taking it from the queue, so the same intent
                // is still there for the return below.
                return shadowOf(trips).peekNextStartedActivity() != null || trips.getSupportFragmentManager().findFragmentByTag("1") == null;
            }
        });
        if (shadowOf(trips).peekNextStartedActivity() == null) {
            loaded(trips, old);
        }
        // getNextStartedActivity takes the intent off the queue; for a list tab none was started,
        // so this returns null.
        return shadowOf(trips).getNextStartedActivity();
    }

    /** Selects all rows and opens their map, once it draws lines. */
    public static FragmentActivity showMap(FragmentActivity trips) throws Exception {
        shadowOf(trips).clickMenuItem(R.id.selectAll);
        shadowOf(trips).clickMenuItem(R.id.show_map);
        FragmentActivity map = (FragmentActivity) Units.start(shadowOf(trips).getNextStartedActivity());
        // The map is started from the captured intent, and the wait on polylines keeps callers
        // from checking the map before any route is drawn.
        final GoogleMap googleMap = Units.map(map);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return googleMap.getPolylines().size() > 0;
            }
        });
        return map;
    }

    public static String title(FragmentActivity trips, int group) {
        ExpandableListView list = (ExpandableListView) trips.findViewById(R.id.listView);
        // getGroupView is given no view to recycle, so it builds a fresh header from which the
        // date title is read, such as "01.02.2024".
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.lblListHeader)).getText().toString();
    }

    @Test
    public void unitMenuOpensDayThatStepsExpandsAndSelects() throws Exception {
        FragmentActivity trips = Units.start(TripActivity.class, Units.menu(101, 1025));
        DayList day = loaded(trips, null);
        assertEquals(1, day.size());
        // The first group holds today's rows for unit 101: the second row is of type 1 and the
        // last is of type 1001.
        assertEquals(1, (int) day.get(0).get(1).getType());
        assertEquals(1001, (int) day.get(0).get(day.get(0).size() - 1).getType());
        String today = title(trips, 0);

        trips.findViewById(R.id.btnprevious).performClick();
        DayList before = loaded(trips, day);
        // The previous day's group is expected to hold 4 + 2 rows.
        assertEquals(4 + 2, before.get(0).size());
        trips.findViewById(R.id.btnnext).performClick();
        loaded(trips, before);
        // Stepping back and then forward must land on the same day, which is checked through the
        // group title rather than through list identity.
        assertEquals(today, title(trips, 0));

        shadowOf(trips).clickMenuItem(R.id.expandAll);
        assertFalse(((ExpandableListView) trips.findViewById(R.id.listView)).isGroupExpanded(0));
        shadowOf(trips).clickMenuItem(R.id.selectAll);
        shadowOf(trips).clickMenuItem(R.id.show_map);
        Intent map = shadowOf(trips).getNextStartedActivity();
        assertEquals(MapTripActivity.class.getName(), map.getComponent().getClassName());
        // After selecting all rows, the map intent is expected to carry two fewer trips than the
        // rows in the day's group.
        assertEquals(day.get(0).size() - 2, map.getParcelableArrayListExtra("trips").size());
    }

    @Test
    public void unitMenuOpensTheTripsOfAPickedDate() throws Exception {
        HomeActivity home = Units.home();
        Units.open(home, 101);
        Units.choose(home, 24, 1026);
        DatePickerDialog picker = (DatePickerDialog) Units.dialog(home, 8).getDialog();
        // DatePicker months are zero-based, so (2024, 1, 1) is 1 February 2024; the title check
        // below expects "01.02.2024".
        picker.updateDate(2024, 1, 1);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        FragmentActivity trips = Units.start(TripActivity.class, Units.next(home));
        loaded(trips, null);
        assertEquals("01.02.2024", title(trips, 0));
    }

    @Test
    public void drawerOpensTrackerTripsWithValidPositionsOnlyToggled() throws Exception {
        HomeActivity home = Units.home();
        Units.open(home, 201);
        Units.choose(home, 24, 1032);
        Units.next(home);
        home.onNavigationDrawerItemSelected(2);
        FragmentActivity trips = Units.start(TripActivity.class, shadowOf(home).getNextStartedActivity());
        DayList day = loaded(trips, null);
        // Through the drawer, tracker unit 201 lists rows of type 2.
        assertEquals(2, (int) day.get(0).get(1).getType());

        shadowOf(trips).clickMenuItem(R.id.showValid);
        loaded(trips, day);
        shadowOf(trips).clickMenuItem(R.id.selectAll);
        shadowOf(trips).clickMenuItem(R.id.show_map);
        Intent map = shadowOf(trips).getNextStartedActivity();
        // The default is true, so this fails both when the extra is missing and when it is true
        // after the showValid toggle.
        assertFalse(map.getBooleanExtra("valid_position", true));
        for (Object trip : map.getParcelableArrayListExtra("trips")) {
            assertEquals(2, (int) ((DayRecord) trip).getType());
        }
    }

    @Test
    public void monthStepsByTheLengthOfEachMonth() throws Exception {
        // The returned intent is not used; the call is relied on for the actual unit read on the
        // next line.
        Units.menu(102, 1032);
        Intent intent = new Intent().putExtra("unit", AppState.getActualUnit()).putExtra("interval", 2592000)
                .putExtra("go_to_date", 1706745600); // 1.2.2024
        FragmentActivity trips = Units.start(TripActivity.class, intent);
        DayList month = loaded(trips, null);
        // February 2024 has 29 days, and the list is expected to hold 29 + 1 groups; one step
        // forward gives March with 31 + 1 groups, headed by "31.03.2024".
        assertEquals(29 + 1, month.size());
        trips.findViewById(R.id.btnnext).performClick();
        month = loaded(trips, month);
        assertEquals(31 + 1, month.size());
        assertEquals("31.03.2024", title(trips, 0));
        trips.findViewById(R.id.btnprevious).performClick();
        month = loaded(trips, month);
        // Two steps back from March reach January, whose first group title is "31.01.2024".
        trips.findViewById(R.id.btnprevious).performClick();
        loaded(trips, month);
        assertEquals("31.01.2024", title(trips, 0));
    }

    @Test
    public void recordMenuDeletesExpenseAfterConfirm() throws Exception {
        FragmentActivity trips = yesterday(102);
        // yesterday() has already loaded a list, so with a null old this returns that list at once
        // and gives submit() its baseline.
        DayList day = loaded(trips, null);
        record(trips, 0, 0, 1);
        FragmentActivity form = Units.start(ExpenseActivity.class, shadowOf(trips).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.price)).setText("120");
        day = submit(trips, form, R.id.saveButton);
        // Saving an expense of 120 is expected to put a row of type 4 at index 2 of the first
        // group.
        assertEquals(4, (int) day.get(0).get(2).getType());

        record(trips, 0, 1, 2);
        ConfirmDialog confirm = (ConfirmDialog) Units.dialog(trips, 19);
        ((TripFragment) trips.getSupportFragmentManager().findFragmentById(R.id.fragment)).dialogOnBtnClickListener(19, confirm, Dialog.BUTTON_POSITIVE);
        day = loaded(trips, day);
        // After the delete, index 2 is again of type 1.
        assertEquals(1, (int) day.get(0).get(2).getType());
    }

    /** The item tags of the record menu the row opens. */
    private static List<Integer> menu(FragmentActivity trips, int child) {
        tap(trips, 0, child);
        MenuDialog dialog = (MenuDialog) Units.dialog(trips, 25);
        List<Integer> tags = new ArrayList<Integer>();
        // The unchecked cast reads the MenuDialog's "list" argument. Header items are skipped, so
        // only selectable tags are kept, in the order the groups lay out their rows.
        for (MenuItemGroup group : (ArrayList<MenuItemGroup>) dialog.getArguments().getSerializable("list")) {
            for (ArrayList<MenuItem> row : group.getRows(trips)) {
                for (MenuItem item : row) {
                    if (!item.isHeader()) {
                        tags.add(item.getTag());
                    }
                }
            }
        }
        dialog.dismiss();
        // Idling the main looper lets the dismissal finish before the next row tap opens another
        // menu.
        ShadowLooper.idleMainLooper();
        return tags;
    }

    @Test
    public void tabMenuSwitchesToNoticesAndInputsAndRecordMenuOffersByRecordType() throws Exception {
        FragmentActivity trips = yesterday(101);
        // A trip row offers tags 0, 5, 3 and 1, while rows on tabs 1 and 2 offer only tag 0.
        assertEquals(Arrays.asList(0, 5, 3, 1), menu(trips, 0));
        tab(trips, 1);
        assertEquals(6, (int) data(trips).get(0).get(1).getType());
        assertEquals(Arrays.asList(0), menu(trips, 0));
        tab(trips, 2);
        assertEquals(7, (int) data(trips).get(0).get(1).getType());
        assertEquals("Engine", trips.getTitle().toString());
        assertEquals(Arrays.asList(0), menu(trips, 0));
        // Tab 3 starts a screen instead of reloading, so the list and title stay those of tab 2.
        // That is why show_map then opens InputMapActivity.
        assertEquals(SpeedGraphActivity.class.getName(), tab(trips, 3).getComponent().getClassName());
        shadowOf(trips).clickMenuItem(R.id.selectAll);
        shadowOf(trips).clickMenuItem(R.id.show_map);
        assertEquals(InputMapActivity.class.getName(), shadowOf(trips).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchedTabsListReachesTheListOnTheUiThread() throws Exception {
        FragmentActivity trips = yesterday(101);
        DayList day = data(trips);
        PausedExecutorService loads = new PausedExecutorService();
        // Background tasks now queue on this paused executor until runAll() runs them.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        trips.findViewById(R.id.btn_change_tab).performClick();
        Units.choose(trips, 30, 1);
        loads.runAll();
        // Running the queued background work alone still leaves the same list object in the
        // adapter. The new list of type 6 shows up only through loaded(), after the main thread
        // handles what the task posted.
        assertSame(day, data(trips));
        assertEquals(6, (int) loaded(trips, day).get(0).get(1).getType());
    }

    /** Waits for the try-again dialog, checks that no progress is left behind it, and closes it. */
    private static void failed(final FragmentActivity trips) throws Exception {
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return trips.getSupportFragmentManager().findFragmentByTag("2") != null;
            }
        });
        // When the try-again dialog shows, the fragment tagged "1" must already be gone.
        assertNull(trips.getSupportFragmentManager().findFragmentByTag("1"));
        Units.dialog(trips, 2).dismiss();
    }

    @Test
    public void failedLoadsCloseTheirProgressAndTheMapWaitsForAList() throws Exception {
        Intent intent = Units.menu(101, 1025);
        FragmentActivity trips = Units.start(TripActivity.class, intent);
        loaded(trips, null);
        // Points the app at local port 1, so that every request after this one fails.
        Configuration.set(RuntimeEnvironment.getApplication(), "server", "127.0.0.1:1");
        trips.findViewById(R.id.btnnext).performClick();
        failed(trips);

        FragmentActivity unloaded = Units.start(TripActivity.class, intent);
        // A fresh screen started with the same intent also fails its first load, so it never gets
        // a list.
        failed(unloaded);
        shadowOf(unloaded).clickMenuItem(R.id.show_map);
        // With no list loaded, show_map starts nothing.
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
