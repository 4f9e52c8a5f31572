package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.google.android.m4b.maps.GoogleMap;

import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.SmsActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FragmentActivity sms = Units.start(SmsActivity.class, Units.next(home));
        final GoogleMap map = Units.map(sms);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });
        assertEquals("Skoda Octavia", map.getMarkers().get(0).getTitle());
    }
}
