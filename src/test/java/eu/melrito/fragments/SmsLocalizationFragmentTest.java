/*
 * Checks the SMS locating screen: a confirmed request for unit 101 ends with a titled marker on
 * the map, and a failing one for unit 103 shows the error_sms_sent toast and leaves no fragment
 * tagged "1". The first test goes through dialog 24 on the home screen and a confirmation dialog;
 * the second builds the intent itself from the unit that Units.open returns.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.m4b.maps.GoogleMap;

import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.SmsActivity;
import eu.melrito.util.Configuration;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class SmsLocalizationFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void confirmedSmsPutsUnitOnMap() throws Exception {
        HomeActivity home = Units.home();
        Units.open(home, 101);
        Units.choose(home, 24, 1028);
        // Accepts the confirmation dialog raised by the choice before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FragmentActivity sms = Units.start(SmsActivity.class, Units.next(home));
        final GoogleMap map = Units.map(sms);
        // The marker arrives after the screen starts, so the test waits for any marker before
        // reading its title.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });
        assertEquals("Skoda Octavia", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void failedSmsShowsErrorAndClosesProgress() throws Exception {
        // 1 December 2026, 7:10 in Prague: the Old Van is parked, its last fix older than the SMS.
        System.setProperty("server.now", "1796105400");
        // Set before the home screen is built, so that screen loads with group 2.
        Configuration.set(RuntimeEnvironment.getApplication(), "set.groupId", "2");
        HomeActivity home = Units.home();
        // The unit returned by Units.open goes into the intent's unit extra, which bypasses the
        // home screen's menu choice.
        Intent intent = new Intent().putExtra("unit", Units.open(home, 103));
        // The home dialog is dismissed, since the SMS screen is started directly.
        Units.dialog(home, 24).dismiss();
        final FragmentActivity sms = Units.start(SmsActivity.class, intent);
        final String error = RuntimeEnvironment.getApplication().getString(R.string.error_sms_sent);
        // Waits until the latest toast equals the error string; an earlier or different toast
        // keeps it waiting.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Going by the test name, the fragment tagged "1" is the progress display, and it must be
        // gone.
        assertNull(sms.getSupportFragmentManager().findFragmentByTag("1"));
    }
}
