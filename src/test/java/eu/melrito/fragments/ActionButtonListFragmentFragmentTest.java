/*
 * Walks a unit's two action buttons through activation and reset against the local server. await
 * polls until both buttons are in the given states, then asserts them. Each click opens a menu,
 * which exists only after the main looper runs, and an entry is then picked with Units.choose.
 * Finally the server clock is moved ten seconds ahead and the looper is advanced, so that a poll
 * brings both actions' final states.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import eu.melrito.activity.ActionButtonActivity;
import eu.melrito.model.ActionButton;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class ActionButtonListFragmentFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    private ListView list;

    /**
     * Reads the state of the button at that row from the list adapter, so the adapter must already
     * be set.
     */
    private int state(int button) {
        return ((ActionButton) list.getAdapter().getItem(button)).getState();
    }

    /** Waits until the buttons are in these states. */
    private void await(final int first, final int second) throws Exception {
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && state(0) == first && state(1) == second;
            }
        });
        // Repeats the check as an assertion, so that a mismatch is reported with both states in
        // the form "first second".
        assertEquals(first + " " + second, state(0) + " " + state(1));
    }

    @Test
    public void activateAndResetShowProgressUntilPollBringsResult() throws Exception {
        FragmentActivity buttons = Units.start(ActionButtonActivity.class, Units.menu(101, 1036));
        list = (ListView) buttons.findViewById(R.id.list);
        await(1, 3);
        list.performItemClick(null, 0, 0);
        // Runs queued main-thread work so the menu is shown before an entry is chosen.
        ShadowLooper.idleMainLooper();
        assertEquals(1, Units.items(buttons, 38).size());
        Units.choose(buttons, 38, 1);
        await(2, 3);
        list.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        Units.choose(buttons, 38, 2);
        await(2, 5);
        // The reset button shows its progress bar while its action is pending.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.progressBar).getVisibility());
        // the server's clock 10 s on: both actions are done
        System.setProperty("server.now", String.valueOf(System.currentTimeMillis() / 1000 + 10));
        // Advancing 15 s on the main looper lets the scheduled poll run after the clock was moved,
        // so it sees both actions as done.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        await(3, 1);
    }
}
