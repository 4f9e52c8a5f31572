/*
 * Exercises the notification screen's tabs through their lists: chat, messages, user search and
 * paged loading. Most steps go through rows, which fetches the shown tab's list again, lays it out
 * so its child views exist, and waits until its adapter holds a given count. The first test
 * reaches the screen from the home drawer; the others store a login in Configuration and start the
 * screen directly with a null intent.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.NotificationActivity;
import eu.melrito.model.MessageChat;
import eu.melrito.util.Configuration;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class NotificationMessageFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void chatNeedsPartnerAndMessageOpensChatWithSender() throws Exception {
        HomeActivity home = Units.home();
        // The drawer's list is the first child of the navigation_drawer layout; item 5 is clicked
        // by its position and id.
        ListView drawer = (ListView) ((ViewGroup) home.findViewById(R.id.navigation_drawer)).getChildAt(0);
        drawer.performItemClick(null, 5, 5);
        Intent intent = shadowOf(home).getNextStartedActivity();
        NotificationActivity activity = Units.start(NotificationActivity.class, intent);
        activity.findViewById(R.id.tab_chat).performClick();
        // An adapter count of 1 equal to one header row means the chat list has no data rows while
        // no partner is chosen.
        assertEquals(1, rows(activity, 1).getHeaderViewsCount());

        activity.findViewById(R.id.tab_message).performClick();
        ListView list = rows(activity, 2);
        assertEquals("Delivery done", ((TextView) list.getChildAt(0).findViewById(R.id.notice_title)).getText().toString());
        // The first message row has this tinted background before it is tapped, and plain white
        // afterwards, as checked further down.
        assertEquals(Color.argb(255, 255, 251, 211), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        // Tapping the message opens the chat with its sender; the chat then has three rows, the
        // third carrying the sender's name and text.
        list.performItemClick(list.getChildAt(0), 0, 0);

        ListView chat = rows(activity, 3);
        assertEquals("Delivered.", ((TextView) chat.getChildAt(2).findViewById(R.id.text)).getText().toString());
        assertEquals("Jan Novak", ((TextView) chat.getChildAt(2).findViewById(R.id.user_name)).getText().toString());

        activity.findViewById(R.id.tab_message).performClick();
        list = rows(activity, 2);
        // Back on the message tab the list is rebuilt, and the same row now shows white.
        assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

        activity.findViewById(R.id.tab_user).performClick();
        rows(activity, 1);
        TextView search = (TextView) activity.findViewById(R.id.searchbox);
        // A query with no match gives zero rows, while the upper-case accented query still finds
        // the one user, so the search ignores case and accents.
        search.setText("eva");
        // rows with a count of 0 waits for an empty adapter; getChildCount then confirms that no
        // row views were laid out.
        assertEquals(0, rows(activity, 0).getChildCount());
        search.setText("NOVÁK");
        assertEquals("Jan Novak", ((TextView) rows(activity, 1).getChildAt(0)).getText().toString());
    }

    @Test
    public void nextPagesLoadAtListEnds() throws Exception {
        // With this login the message list starts with 20 rows and grows to 22 once its end is
        // reached.
        Configuration.set(RuntimeEnvironment.getApplication(), "login.usernick", "jan");
        Configuration.set(RuntimeEnvironment.getApplication(), "login.userpass", "jan123");
        NotificationActivity activity = Units.start(NotificationActivity.class, null);

        // Selecting the last of the first 20 rows reaches the list end, which must load more until
        // 22 rows are there, the last reading Stop 21.
        rows(activity, 20).setSelection(19);
        ListView list = rows(activity, 22);
        assertEquals("Stop 21", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.notice_title)).getText().toString());
        // Selecting row 1, away from the end, must leave the count at 22.
        list.setSelection(1);
        rows(activity, 22);
        // Tapping position 1 opens that message's chat, which first holds 20 rows; selecting row 0
        // reaches its top and must load two more, after which item 0 holds the text checked below.
        list.performItemClick(list.getChildAt(0), 1, 1);

        rows(activity, 20).setSelection(0);
        ListView chat = rows(activity, 22);
        assertEquals("Brno round, stop 22.", ((MessageChat) chat.getItemAtPosition(0)).getText());
    }

    @Test
    public void noDataRowTapKeepsMessageTab() throws Exception {
        // This login's message list holds only its header row, as the two assertions below show.
        Configuration.set(RuntimeEnvironment.getApplication(), "login.usernick", "petr");
        Configuration.set(RuntimeEnvironment.getApplication(), "login.userpass", "petr123");
        NotificationActivity activity = Units.start(NotificationActivity.class, null);

        ListView list = rows(activity, 1);
        assertEquals(1, list.getHeaderViewsCount());
        // Tapping the header row must leave the message tab shown, seen here as its tab button
        // staying disabled.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(activity.findViewById(R.id.tab_message).isEnabled());
    }

    /** The shown tab's list, laid out, once it holds that many rows. */
    private static ListView rows(final NotificationActivity activity, final int count) throws Exception {
        // A one-element array lets the anonymous Callable store the list it finds; a captured
        // local must be final and cannot be reassigned.
        final ListView[] list = new ListView[1];
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                // Looked up on every poll, because the list may not exist yet, or may be a new
                // view after a tab switch.
                list[0] = (ListView) activity.findViewById(R.id.tab_container).findViewById(R.id.list);
                if (list[0] != null) {
                    // Measure and layout give the list a 480 by 2000 area, so its rows exist as
                    // child views for getChildAt in the assertions.
                    list[0].measure(0, 0);
                    list[0].layout(0, 0, 480, 2000);
                }
                // This is the adapter's count with header rows included, so a list with one header
                // and no data gives 1.
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == count;
            }
        });
        return list[0];
    }
}
