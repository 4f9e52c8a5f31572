/*
 * Adds and edits fuelings through the record menu on yesterday's trips. The first test needs a
 * quantity before a save succeeds, finds the fueling at index 2 with type 3, and changes its
 * quantity from 40 to 45.5 while the day keeps seven records. The second test checks that a price
 * of a lone "." survives losing focus, and that a fueling saved after clicking full_refueled with
 * a tank value of 30 shows its tank row and 30.0 when reopened.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import eu.melrito.activity.FuelingActivity;
import eu.melrito.model.record.DayList;
import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.RecordFueling;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class FuelingFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void recordMenuAddsFuelingOnceQuantityIsFilledThenEditsIt() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        TripFragmentTest.record(trips, 0, 0, 3);
        FragmentActivity form = Units.start(FuelingActivity.class, shadowOf(trips).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.price_per)).setText("38.9");
        assertEquals(null, TripFragmentTest.submit(trips, form, R.id.saveBtn));
        // Without a quantity, submit returns null and the errors mention the quantity.
        assertTrue(((TextView) form.findViewById(R.id.errors)).getText().toString().contains("quantity"));

        ((EditText) form.findViewById(R.id.quantity)).setText("40");
        DayList day = TripFragmentTest.submit(trips, form, R.id.saveBtn);
        DayRecord fueling = day.get(0).get(2);
        // getType returns a boxed value, so it is cast to int to compare with 3.
        assertEquals(3, (int) fueling.getType());
        assertEquals(40, ((RecordFueling) fueling.getObject()).getQuantity(), 0);

        TripFragmentTest.record(trips, 0, 1, 3);
        form = Units.start(FuelingActivity.class, shadowOf(trips).getNextStartedActivity());
        assertEquals("38.9", ((EditText) form.findViewById(R.id.price_per)).getText().toString());
        ((EditText) form.findViewById(R.id.quantity)).setText("45.5");
        day = TripFragmentTest.submit(trips, form, R.id.saveBtn);
        // 45.5 is exact in binary, so a delta of 0 is enough.
        assertEquals(45.5, ((RecordFueling) day.get(0).get(2).getObject()).getQuantity(), 0);
        assertEquals(4 + 3, day.get(0).size());
    }

    @Test
    public void loneSeparatorStaysAndPartialFuelingShowsItsTankValueWhenEdited() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        TripFragmentTest.record(trips, 0, 0, 3);
        FragmentActivity form = Units.start(FuelingActivity.class, shadowOf(trips).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.quantity)).setText("40");
        EditText pricePer = (EditText) form.findViewById(R.id.price_per);
        pricePer.setText(".");
        // setText does not move focus, so the focus listener is called directly to simulate
        // leaving the field; the lone "." must come back unchanged.
        pricePer.getOnFocusChangeListener().onFocusChange(pricePer, false);
        assertEquals(".", pricePer.getText().toString());
        pricePer.setText("38.9");
        form.findViewById(R.id.full_refueled).performClick();
        ((EditText) form.findViewById(R.id.fuelingValue)).setText("30");
        TripFragmentTest.submit(trips, form, R.id.saveBtn);

        TripFragmentTest.record(trips, 0, 1, 3);
        form = Units.start(FuelingActivity.class, shadowOf(trips).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tableRowTankValue).getVisibility());
        // The stored tank value of 30 comes back formatted as 30.0.
        assertEquals("30.0", ((EditText) form.findViewById(R.id.fuelingValue)).getText().toString());
    }
}
