package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.google.android.m4b.maps.GoogleMap;

import eu.melrito.activity.InputMapActivity;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class InputMapFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void selectedInputsAreDrawnOnTheMap() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        TripFragmentTest.tab(trips, 2);
        shadowOf(trips).clickMenuItem(R.id.selectAll);
        shadowOf(trips).clickMenuItem(R.id.show_map);
        FragmentActivity map = Units.start(InputMapActivity.class, shadowOf(trips).getNextStartedActivity());
        final GoogleMap googleMap = Units.map(map);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return googleMap.getPolylines().size() > 0;
            }
        });
        assertEquals(4, googleMap.getPolylines().size());
    }
}
