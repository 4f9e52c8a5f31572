package eu.melrito.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.activity.HomeActivity;
import eu.melrito.model.unit.Unit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WearUtilTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void unitMenuTogglesUnitOnWatch() throws Exception {
        Wearable.DataApi.putDataItem(null, PutDataMapRequest.create("/rtUnitNotificationList").asPutDataRequest());
        PackageInfo wear = new PackageInfo();
        wear.packageName = "com.google.android.wearable.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wear);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        View item = wearItem(home);
        assertEquals(home.getString(R.string.add_notification), ((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString());
        item.performClick();
        assertEquals(Arrays.asList(101), watched(home.getString(R.string.notification_added)));

        item = wearItem(home);
        assertEquals(home.getString(R.string.remove_notification), ((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString());
        item.performClick();
        assertEquals(Collections.emptyList(), watched(home.getString(R.string.notification_removed)));
    }

    /** Taps unit 101 on the home list and returns the wear item of its menu (icon and title). */
    private static View wearItem(HomeActivity home) throws InterruptedException {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lvExp);
        for (int i = 0; i < 200 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getGroupCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ExpandableListAdapter units = list.getExpandableListAdapter();
        for (int c = 0; c < units.getChildrenCount(0); c++) {
            if (((Unit) units.getChild(0, c)).getId() == 101) {
                units.getChildView(0, c, false, null, list).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) ((ViewGroup) home.getSupportFragmentManager().findFragmentByTag("24").getView()).getChildAt(0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View item = rows.getAdapter().getView(i, null, rows).findViewWithTag(1037);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Units on the watch once the toast tells the toggle is done. */
    private static List<Integer> watched(String toast) throws InterruptedException {
        for (int i = 0; i < 100 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return WearUtil.getPutDataMapRequest("/rtUnitNotificationList", null, false).getDataMap().getIntegerArrayList("unitIdList");
    }
}
