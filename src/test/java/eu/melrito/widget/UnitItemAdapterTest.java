/*
 * Under the xlarge qualifier, the tablet home screen shows a map beside the unit list.
 * Long-pressing unit 101 leaves exactly one marker, titled Skoda Octavia. Long-pressing 201 leaves
 * only Tracker Anna, and a second long press on 201 leaves no markers. Each step waits up to 10 s
 * for the marker titles to match in order.
 */
package eu.melrito.widget;

import static server.Units.await;
import static server.Units.map;
import static server.Units.row;
import static server.Units.titles;

import com.google.android.m4b.maps.GoogleMap;

import eu.melrito.activity.HomeActivityTablet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class UnitItemAdapterTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    @Config(qualifiers = "xlarge")
    public void longPressOnATabletShowsTheUnitBesideTheList() throws Exception {
        HomeActivityTablet home = Units.start(HomeActivityTablet.class, null);
        GoogleMap map = map(home);
        row(home, 101).performLongClick();
        await(titles(map, "Skoda Octavia"));
        row(home, 201).performLongClick();
        await(titles(map, "Tracker Anna"));
        row(home, 201).performLongClick();
        await(titles(map));
    }
}
