/*
 * Opens a unit's calendar and checks its grid, where cell 1 is a day and cell 0 the week number.
 * Both cells show three bars and a distance, and the week's distance must be close to seven times
 * the day's. Tapping the day, the week, and the second header button each starts a trip list whose
 * size and first title are checked against the grid's dates.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import eu.melrito.activity.CalendarActivity;
import eu.melrito.activity.TripActivity;

import hirondelle.date4j.DateTime;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void lastMonthShowsDayAndWeekBarsAndOpensTheirTrips() throws Exception {
        FragmentActivity calendar = Units.start(CalendarActivity.class, Units.menu(101, 1033));
        // the fragment's view in the frame the support library wraps it in
        ViewGroup view = (ViewGroup) ((ViewGroup) calendar.getSupportFragmentManager().findFragmentById(R.id.fragment).getView()).getChildAt(0);
        ((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
        // The grid is the third child of the fragment's layout.
        final GridView grid = (GridView) view.getChildAt(2);
        final ListAdapter adapter = grid.getAdapter();
        // Waits until the day cell shows a distance, because the data arrives from the server
        // after the grid is built.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) adapter.getView(1, null, grid).findViewById(R.id.distance)).length() > 0;
            }
        });
        // Each day drives the three journey types; the week number cell sums its seven days.
        View day = adapter.getView(1, null, grid), week = adapter.getView(0, null, grid);
        assertEquals(3, ((ViewGroup) day.findViewById(R.id.progress_linear)).getChildCount());
        assertEquals(3, ((ViewGroup) week.findViewById(R.id.progress_linear)).getChildCount());
        int dayKm = Integer.parseInt(((TextView) day.findViewById(R.id.distance)).getText().toString());
        int weekKm = Integer.parseInt(((TextView) week.findViewById(R.id.distance)).getText().toString());
        // A gap of up to 4 km is allowed. For example, a day of 50 km accepts any week from 346 to
        // 354.
        assertTrue(dayKm > 0 && Math.abs(weekKm - 7 * dayKm) <= 4);

        grid.performItemClick(day, 1, 1);
        FragmentActivity trips = Units.start(TripActivity.class, shadowOf(calendar).getNextStartedActivity());
        // A single day yields one loaded entry, titled with the date of grid item 0.
        assertEquals(1, TripFragmentTest.loaded(trips, null).size());
        assertEquals(((DateTime) adapter.getItem(0)).format("DD.MM.YYYY"), TripFragmentTest.title(trips, 0));

        grid.performItemClick(week, 0, 0);
        trips = Units.start(TripActivity.class, shadowOf(calendar).getNextStartedActivity());
        // The week yields 7 + 1 entries, and the first title is the date of grid item 6.
        assertEquals(7 + 1, TripFragmentTest.loaded(trips, null).size());
        assertEquals(((DateTime) adapter.getItem(6)).format("DD.MM.YYYY"), TripFragmentTest.title(trips, 0));

        ((ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
        trips = Units.start(TripActivity.class, shadowOf(calendar).getNextStartedActivity());
        // Item 20 lies in the month, so its end of month gives the month's last day. The list
        // holds that many days plus one, e.g. 30 + 1 = 31 for a 30-day month, and its first title
        // is the last day.
        DateTime last = ((DateTime) adapter.getItem(20)).getEndOfMonth();
        assertEquals(last.getDay() + 1, TripFragmentTest.loaded(trips, null).size());
        assertEquals(last.format("DD.MM.YYYY"), TripFragmentTest.title(trips, 0));
    }
}
