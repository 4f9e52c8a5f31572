/*
 * Checks the unit info screen opened from a unit's menu. On a phone it shows name, type and phone
 * number, and its IMEI button copies the IMEI to the clipboard. Under the xlarge configuration a
 * tablet activity opens instead, and for a unit without an IMEI or phone its rows are hidden. Both
 * tests open the screen through open, which waits until the type label has been filled in.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import eu.melrito.activity.UnitInfoActivity;
import eu.melrito.activity.UnitInfoActivityTablet;
import eu.melrito.util.Configuration;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class UnitInfoFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The started unit info screen once its type is filled in. */
    private static Activity open(Intent started) throws Exception {
        // Units.start turns the menu's intent into a running activity. The wait keeps the
        // assertions from reading labels before they are filled.
        final Activity info = Units.start(started);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(info, R.id.unit_info_type).length() > 0;
            }
        });
        return info;
    }

    @Test
    public void phoneShowsUnitAndCopiesImei() throws Exception {
        // Menu code 1032 of unit 101 gives the intent the menu would start, and on the default
        // phone configuration it targets UnitInfoActivity.
        Intent started = Units.menu(101, 1032);
        assertEquals(UnitInfoActivity.class.getName(), started.getComponent().getClassName());
        Activity info = open(started);
        assertEquals("Skoda Octavia (1A2 3456)", text(info, R.id.unit_info_name));
        assertEquals("Car unit CU-400 (FW 3.2.1)", text(info, R.id.unit_info_type));
        assertEquals("+420601234567", text(info, R.id.unit_info_tel));
        // The button beside the IMEI puts the IMEI on the system clipboard, which is read back
        // through ClipboardManager.
        info.findViewById(R.id.unit_info_imei_save).performClick();
        assertEquals("356938035643809", ((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletHidesMissingImeiAndPhone() throws Exception {
        // The stored group id is switched to 2 before unit 103 is looked up in the menu.
        Configuration.set(RuntimeEnvironment.getApplication(), "set.groupId", "2");
        Intent started = Units.menu(103, 1032);
        // The same menu code resolves to the tablet activity under the xlarge qualifier.
        assertEquals(UnitInfoActivityTablet.class.getName(), started.getComponent().getClassName());
        Activity info = open(started);
        assertEquals("Old Van (6B1 2020)", text(info, R.id.unit_info_name));
        // GONE rather than INVISIBLE, so the hidden rows also take no layout space.
        assertEquals(View.GONE, info.findViewById(R.id.unit_info_rel_imei).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.unit_info_rel_tel).getVisibility());
    }
}
