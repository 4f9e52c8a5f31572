/*
 * Opens yesterday's trips for unit 201, finds the first day row of type 5, taps it, and starts the
 * tracker event screen from the intent that tap records. The event list must then hold two
 * entries, and the second must be described by the tracker_event_3 text.
 */
package eu.melrito.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import eu.melrito.fragments.TripFragmentTest;
import eu.melrito.model.record.DayRecord;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class TrackerEventActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void eventsRowListsTheDaysEvents() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(201);
        ExpandableListView list = (ExpandableListView) trips.findViewById(R.id.listView);
        // Scans the first group's children in order and stops at the first one of type 5, so the
        // tapped row is the first such row.
        int child = 0;
        while (((DayRecord) list.getExpandableListAdapter().getChild(0, child)).getType() != 5) {
            child++;
        }
        TripFragmentTest.tap(trips, 0, child);
        // Under Robolectric the tap only records the next intent, so that intent is handed to the
        // event activity by hand.
        FragmentActivity events = Units.start(TrackerEventActivity.class, shadowOf(trips).getNextStartedActivity());
        ListView eventList = (ListView) events.findViewById(R.id.list);
        assertEquals(2, eventList.getAdapter().getCount());
        // getView with no recycled view builds row 1 afresh, so its description text can be read
        // without the list being laid out.
        TextView sos = (TextView) eventList.getAdapter().getView(1, null, eventList).findViewById(R.id.desc);
        assertEquals(events.getString(R.string.tracker_event_3), sos.getText().toString());
    }
}
