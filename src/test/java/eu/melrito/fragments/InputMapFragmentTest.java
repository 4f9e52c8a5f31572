/*
 * Opens tab 2 of the trip screen that TripFragmentTest.yesterday(101) builds, shows its map and
 * checks that the map holds exactly four polylines.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.google.android.m4b.maps.GoogleMap;

import eu.melrito.activity.InputMapActivity;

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
        // showMap returns the started activity; the cast fails with a ClassCastException if tab 2
        // opens a different map activity.
        GoogleMap googleMap = Units.map((InputMapActivity) TripFragmentTest.showMap(trips));
        assertEquals(4, googleMap.getPolylines().size());
    }
}
