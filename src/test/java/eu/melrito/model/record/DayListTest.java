/*
 * Feeds day arrays straight into DayList and checks the rows it builds. Days come out newest first
 * and empty days are dropped. Each day has a date title row and a summary, and a trailing total
 * row sums lengths per journey type. The trips fragment from the trips test only provides the
 * activity used to inflate title views.
 */
package eu.melrito.model.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import eu.melrito.fragments.TripFragment;
import eu.melrito.fragments.TripFragmentTest;

import libs.org.json.JSONArray;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DayListTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Epoch seconds of the newest day. Array index i is read as this day minus i days, so index 2
     * gives the title two days earlier.
     */
    private static final long DAY = 1706832000L; // 2.2.2024 00:00 GMT

    private static String title(TripFragment trips, DayRecordList day) {
        return ((TextView) ((RecordDateTitle) day.get(0).getObject()).getView(trips.getActivity(), null, null).findViewById(R.id.lblListHeader)).getText().toString();
    }

    private static String trip(int type, double length, int duration) {
        // Builds one trip entry with the journey type in the header and the duration and length in
        // their slots; every other field stays fixed.
        return "[1,[7," + type + ",1,1],[0,\"A\",1],[" + duration + ",\"B\",1],[" + length + "," + duration + ",50,\"Jan\",7,6.4,30],[],[],[]]";
    }

    @Test
    public void daysAreNewestFirstWithEmptyOnesSkippedAndSummedPerJourneyType() throws Exception {
        TripFragment trips = (TripFragment) TripFragmentTest.yesterday(102).getSupportFragmentManager().findFragmentById(R.id.fragment);
        DayList list = new DayList(DAY);
        // Three days: the first has a type 1 trip, a type 2 trip and a non-trip entry, the second
        // is empty, and the third has one type 1 trip.
        list.setData(new JSONArray("[[" + trip(1, 10.5, 600) + "," + trip(2, 4, 300) + ",[4,9,60,\"wash\",100,\"\",21,0,\"CZK\"]],[],["
                + trip(1, 2, 120) + "]]"), 1, trips);

        // The three rows are the two non-empty days plus the total, so list.get(1) is the third
        // array's day.
        assertEquals(3, list.size());
        assertEquals("02.02.2024", title(trips, list.get(0)));
        assertEquals("31.01.2024", title(trips, list.get(1)));
        RecordSummary day = list.get(0).getSummary();
        // The day's type 1 length counts only the type 1 trip (10.5), while duration adds both
        // trips: 600 + 300 = 900.
        assertEquals(10.5, day.getLengthList().get(1), 0);
        assertEquals(900, (int) day.getDuration());
        RecordSummary total = (RecordSummary) list.get(2).get(1).getObject();
        // The total sums per type over both days: type 1 is 10.5 + 2 = 12.5 and type 2 is 4.
        assertEquals(12.5, total.getLengthList().get(1), 0);
        assertEquals(4, total.getLengthList().get(2), 0);

        list = new DayList(DAY);
        // With data type 6 the two non-empty days give just two rows, so no total row is added
        // here.
        list.setData(new JSONArray("[[[6,0,3,\"A\",1,50.0,14.0,\"x\"]],[[6,0,3,\"A\",1,50.0,14.0,\"x\"]]]"), 6, trips);
        assertEquals(2, list.size());

        list = new DayList(DAY);
        list.setData(new JSONArray("[[],[]]"), 1, trips);
        // With every day empty, isEmpty is true, yet row 0 still exists. It holds a title spanning
        // the whole range, and its row 1 has type 1002.
        assertTrue(list.isEmpty());
        assertEquals("01.02.2024-02.02.2024", title(trips, list.get(0)));
        assertEquals(1002, (int) list.get(0).get(1).getType());
    }
}
