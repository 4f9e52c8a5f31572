/*
 * Adds an expense through the record menu on yesterday's trips and then edits it. A save with only
 * a description must fail: submit returns null and the errors mention the price. With a price of
 * 250 the day gains an expense at index 5. Reopening that record shows the saved description, and
 * saving 300 updates it while the first day keeps 4 + 3 records.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import eu.melrito.activity.ExpenseActivity;
import eu.melrito.model.record.DayList;
import eu.melrito.model.record.RecordExpense;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class ExpenseFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void recordMenuAddsExpenseOncePriceIsFilledThenEditsIt() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        TripFragmentTest.record(trips, 0, 3, 1);
        FragmentActivity form = Units.start(ExpenseActivity.class, shadowOf(trips).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.description)).setText("Car wash");
        // submit returns null while the form refuses to save.
        assertEquals(null, TripFragmentTest.submit(trips, form, R.id.saveButton));
        assertTrue(((TextView) form.findViewById(R.id.errors)).getText().toString().contains("price"));

        ((EditText) form.findViewById(R.id.price)).setText("250");
        DayList day = TripFragmentTest.submit(trips, form, R.id.saveButton);
        RecordExpense expense = (RecordExpense) day.get(0).get(5).getObject();
        assertEquals("Car wash", expense.getDescription());

        TripFragmentTest.record(trips, 0, 4, 1);
        form = Units.start(ExpenseActivity.class, shadowOf(trips).getNextStartedActivity());
        assertEquals("Car wash", ((EditText) form.findViewById(R.id.description)).getText().toString());
        ((EditText) form.findViewById(R.id.price)).setText("300");
        day = TripFragmentTest.submit(trips, form, R.id.saveButton);
        // A delta of 0 works because 300 is stored exactly as a double.
        assertEquals(300, ((RecordExpense) day.get(0).get(5).getObject()).getPrice(), 0);
        // The size stays at 7 after the edit, so editing changed the existing record rather than
        // adding a second one.
        assertEquals(4 + 3, day.get(0).size());
    }
}
