/*
 * Covers the driver picker. Opened with a driver name, it lists three drivers with that one
 * checked. Choosing another driver and pressing OK returns the new name and id as an OK result.
 * Pressing OK before any list has loaded must not finish the screen.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import eu.melrito.activity.DriverListActivity;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class DriverListFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void tripsDriverPreselectedAndOtherChosen() throws Exception {
        // the unit's trips, where a trip detail opens the list with its driver
        Units.menu(101, 1025);
        // The name in the intent decides which row starts checked, here row 0.
        Activity drivers = Units.start(DriverListActivity.class, new Intent().putExtra("driverName", "Jan Novak"));
        final ListView list = (ListView) drivers.findViewById(R.id.list);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((CheckedTextView) list.getAdapter().getView(0, null, list).findViewById(R.id.checkedTextView)).isChecked());
        // Clicking row 1's checked view moves the choice to that driver.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkedTextView).performClick();
        drivers.findViewById(R.id.ok_button).performClick();
        Intent result = shadowOf(drivers).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(drivers).getResultCode());
        // Name and id are joined into one string so both are checked together; 0 is the default if
        // the id is missing.
        assertEquals("Petr Svoboda 2", result.getStringExtra("driverName") + " " + result.getIntExtra("driverId", 0));
    }

    @Test
    public void okBeforeListArrivesIsIgnored() throws Exception {
        Units.menu(101, 1025);
        // Only created, with no waiting afterwards, so OK is pressed before the driver list has
        // arrived.
        Activity drivers = Robolectric.buildActivity(DriverListActivity.class, new Intent()).create().get();
        drivers.findViewById(R.id.ok_button).performClick();
        assertFalse(drivers.isFinishing());
    }
}
