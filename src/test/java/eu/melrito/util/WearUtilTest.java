/*
 * Checks the wear item in a unit's menu on the home screen. A package is installed under the Wear
 * companion app's name, and an empty data map is put at /rtUnitNotificationList. The item first
 * reads add_notification, and a tap leaves unit 101 in the path's unitIdList. Opened again, it
 * reads remove_notification, and a tap empties the list. Both helpers reopen the menu from the
 * home list. Each waits for the confirming toast before reading the list back through WearUtil.
 */
package eu.melrito.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.activity.HomeActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class WearUtilTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void unitMenuTogglesUnitOnWatch() throws Exception {
        // Seeds the path with an empty data map before the screen opens; the client passed is
        // null.
        Wearable.DataApi.putDataItem(null, PutDataMapRequest.create("/rtUnitNotificationList").asPutDataRequest());
        PackageInfo wear = new PackageInfo();
        wear.packageName = "com.google.android.wearable.app";
        // Registers a package named as the Wear companion app in Robolectric's package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wear);
        HomeActivity home = Units.home();

        View item = wearItem(home);
        // Child 1 of the item is its title; child 0 is the icon.
        assertEquals(home.getString(R.string.add_notification), ((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString());
        item.performClick();
        assertEquals(Arrays.asList(101), watched(home.getString(R.string.notification_added)));

        item = wearItem(home);
        assertEquals(home.getString(R.string.remove_notification), ((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString());
        item.performClick();
        assertEquals(Collections.emptyList(), watched(home.getString(R.string.notification_removed)));
    }

    /** Taps unit 101 on the home list and returns the wear item of its menu (icon and title). */
    private static View wearItem(HomeActivity home) throws Exception {
        // Opens menu dialog 24, the one a row tap shows, and picks the view tagged 1037; a null
        // result makes the caller fail with a NullPointerException.
        Units.open(home, 101);
        for (View item : Units.items(home, 24)) {
            if (item.getTag().equals(1037)) {
                return item;
            }
        }
        return null;
    }

    /** Units on the watch once the toast tells the toggle is done. */
    private static List<Integer> watched(final String toast) throws Exception {
        // Waits up to 10 s, running the main looper, until the latest toast is the one given; only
        // then is the list read, so it reflects the finished toggle.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Reads the unit ids last put at the path.
        return WearUtil.getPutDataMapRequest("/rtUnitNotificationList", null, false).getDataMap().getIntegerArrayList("unitIdList");
    }
}
