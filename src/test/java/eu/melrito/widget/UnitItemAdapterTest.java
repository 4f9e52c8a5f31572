package eu.melrito.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Units.await;
import static server.Units.home;
import static server.Units.map;
import static server.Units.row;
import static server.Units.titles;

import android.content.Intent;

import com.google.android.m4b.maps.GoogleMap;

import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.HomeActivityTablet;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.model.unit.Unit;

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
    public void longPressOpensTheUnitsRealtimeMap() throws Exception {
        HomeActivity home = home();
        row(home, 201).performLongClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MapRealtimeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(201, ((Unit) intent.getParcelableArrayListExtra("unit_list").get(0)).getId().intValue());
    }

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
