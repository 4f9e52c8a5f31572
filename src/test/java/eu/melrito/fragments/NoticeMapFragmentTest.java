/*
 * Checks that tapping a notice row on tab 1 of the trip screen opens a NoticeMapActivity whose map
 * shows exactly one marker, at that notice's coordinates. The notice is read from the list adapter
 * before the tap, so the expected position comes from the same data the row shows.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;

import com.google.android.m4b.maps.model.Marker;

import eu.melrito.activity.NoticeMapActivity;
import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.RecordNotice;

import java.util.List;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class NoticeMapFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void noticeRowShowsItsPlaceOnTheMap() throws Exception {
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        TripFragmentTest.tab(trips, 1);
        // Child 1 of group 0 of the expandable list, unwrapped from its DayRecord; the cast to
        // RecordNotice fails if that row holds another kind of record.
        RecordNotice notice = (RecordNotice) ((DayRecord) ((ExpandableListView) trips.findViewById(R.id.listView)).getExpandableListAdapter().getChild(0, 1)).getObject();
        // Taps the same row read above, so the opened map and the expected notice match.
        TripFragmentTest.record(trips, 0, 1, 0);
        FragmentActivity map = Units.start(NoticeMapActivity.class, shadowOf(trips).getNextStartedActivity());
        List<Marker> markers = Units.map(map).getMarkers();
        assertEquals(1, markers.size());
        // A delta of 0 requires the doubles to be exactly equal, so the marker must keep the
        // notice's coordinates without rounding.
        assertEquals(notice.getLat(), markers.get(0).getPosition().latitude, 0);
        assertEquals(notice.getLng(), markers.get(0).getPosition().longitude, 0);
    }
}
