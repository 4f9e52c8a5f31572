/*
 * Checks the odometer choice, item 1027 in dialog 24 on the home screen, after Units.open. For a
 * parked unit it opens the odometer screen, where saving an empty value shows an error and saving
 * a number finishes with RESULT_OK. For a moving unit it shows an engine-off dialog and starts no
 * screen. Results appear after the clicks rather than at once, so each check waits through
 * Units.await.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.OdometerActivity;
import eu.melrito.util.Configuration;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class OdometerFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void emptyValueShowsErrorThenValueSaves() throws Exception {
        HomeActivity home = Units.home();
        // 101 and 102 never drive at the same time: take the parked one
        if (Units.open(home, 101).isMoving()) {
            // The first unit's dialog is closed and the main looper drained before the other unit
            // is opened, so the dialog 24 chosen next is the new one.
            Units.dialog(home, 24).dismiss();
            ShadowLooper.idleMainLooper();
            Units.open(home, 102);
        }
        Units.choose(home, 24, 1027);
        // Units.next hands over the intent that the home activity started after the choice.
        final Activity odometer = Units.start(OdometerActivity.class, Units.next(home));
        final TextView errors = (TextView) odometer.findViewById(R.id.errors);
        // Saves while the field is still empty.
        odometer.findViewById(R.id.saveBtn).performClick();
        // The error text appears after the click, so the test waits for any text before comparing
        // it.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return errors.length() > 0;
            }
        });
        assertEquals("The odometer value must be a number.", errors.getText().toString());
        ((EditText) odometer.findViewById(R.id.odometerValue)).setText("50000");
        // A valid number must make the screen finish; the result code is read only once
        // isFinishing is true.
        odometer.findViewById(R.id.saveBtn).performClick();
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return odometer.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(odometer).getResultCode());
    }

    @Test
    public void movingUnitGetsEngineOffInfo() throws Exception {
        // the Brno shuttle drives all day
        Configuration.set(RuntimeEnvironment.getApplication(), "login.usernick", "petr");
        Configuration.set(RuntimeEnvironment.getApplication(), "login.userpass", "petr123");
        final HomeActivity home = Units.home();
        Units.open(home, 104);
        Units.choose(home, 24, 1027);
        // Dialog 14 appears after the choice, not at once, hence the wait.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return Units.dialog(home, 14) != null;
            }
        });
        // No activity was started, so the odometer screen never opened for the moving unit.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.odometer_engine_turned_off), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
