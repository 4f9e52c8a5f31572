/*
 * Checks that the speed tab's graph draws a marker plus a band and a line per trip, and that
 * stepping to the previous day redraws it for another date. draws is shared with
 * MeterGraphFragmentTest: on each poll it renders the chart into an off-screen bitmap and counts
 * the paths drawn.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.melrito.activity.SpeedGraphActivity;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class SpeedGraphFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    /** Waits until the chart draws the number of lines. */
    static void draws(FragmentActivity graph, final int lines) throws Exception {
        final LinearLayout chart = (LinearLayout) graph.findViewById(R.id.chart);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                // A new canvas on each poll, so the path count covers one draw only and never adds
                // up earlier polls.
                Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
                // Draws the chart's first child directly; the 100 by 100 bitmap only gives the
                // canvas somewhere to draw.
                chart.getChildAt(0).draw(canvas);
                // Robolectric's shadow canvas records each path drawn, and the count must equal
                // lines exactly.
                return shadowOf(canvas).getPathPaintHistoryCount() == lines;
            }
        });
    }

    @Test
    public void speedTabDrawsEachTripOfTheDayAndSteps() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        FragmentActivity graph = Units.start(SpeedGraphActivity.class, TripFragmentTest.tab(trips, 3));
        // the long-press marker, then a band and a speed line a trip
        draws(graph, 1 + 4 * 2);
        String day = ((TextView) graph.findViewById(R.id.date)).getText().toString();
        // draws(graph, 0) waits for an empty chart between the two days, so the second count of 1
        // + 4 * 2 = 9 comes from the new day's data, and the date label must have changed.
        graph.findViewById(R.id.btnprevious).performClick();
        draws(graph, 0);
        draws(graph, 1 + 4 * 2);
        assertNotEquals(day, ((TextView) graph.findViewById(R.id.date)).getText().toString());
    }
}
