package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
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

    /** Waits for the graph's data and returns the number of lines the chart draws. */
    static int lines(FragmentActivity graph, final int atLeast) throws Exception {
        final LinearLayout chart = (LinearLayout) graph.findViewById(R.id.chart);
        final int[] lines = new int[1];
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
                chart.getChildAt(0).draw(canvas);
                lines[0] = shadowOf(canvas).getPathPaintHistoryCount();
                return lines[0] >= atLeast;
            }
        });
        return lines[0];
    }

    @Test
    public void speedTabDrawsEachTripOfTheDayAndSteps() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        FragmentActivity graph = Units.start(SpeedGraphActivity.class, TripFragmentTest.tab(trips, 3));
        // the long-press marker, then a band and a speed line a trip
        assertEquals(1 + 4 * 2, lines(graph, 2));
        String day = ((TextView) graph.findViewById(R.id.date)).getText().toString();
        graph.findViewById(R.id.btnprevious).performClick();
        assertEquals(1 + 4 * 2, lines(graph, 2));
        assertNotEquals(day, ((TextView) graph.findViewById(R.id.date)).getText().toString());
    }
}
