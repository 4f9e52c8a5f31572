/*
 * Starts tabs 4 and 5 of the trip screen from TripFragmentTest.yesterday(101), each in a
 * MeterGraphActivity, and waits until the chart draws exactly six paths.
 */
package eu.melrito.fragments;

import android.support.v4.app.FragmentActivity;

import eu.melrito.activity.MeterGraphActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class MeterGraphFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void altitudeAndMeterTabsDrawTheDaysValues() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        // the long-press marker, a band a trip and the day's one value line
        for (int tab = 4; tab <= 5; tab++) {
            // tab returns the intent that the tab starts; each pass opens a fresh graph activity
            // from it.
            FragmentActivity graph = Units.start(MeterGraphActivity.class, TripFragmentTest.tab(trips, tab));
            // draws polls the chart's path count until it is exactly 1 + 4 + 1 = 6.
            SpeedGraphFragmentTest.draws(graph, 1 + 4 + 1);
        }
    }
}
