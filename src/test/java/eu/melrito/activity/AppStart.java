/*
 * Walks through the app's start as a user would, against a server chosen by a system property:
 * splash screen, login with typed credentials, an optional conditions screen, then the home
 * screen. Each step's next Intent is taken from Units.next and started. The results are printed
 * rather than asserted, so the run shows what the home screen lists.
 */
package eu.melrito.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import eu.melrito.util.Configuration;

import madis.track.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Units;

/**
 * The app's start (README "Start"): the launcher against the server -Dserver, the user typing
 * -Dlogin/-Dpassword into the login screen and pressing the button (and accepting conditions if
 * shown), then what the home screen holds: its units by branch.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Stored before the splash screen starts so every request goes to that server.
        Configuration.set(RuntimeEnvironment.getApplication(), "server", System.getProperty("server", "127.0.0.1:8443"));
        Activity screen = Units.start(SplashScreenActivity.class, null);
        // The login screen is started from the Intent the splash screen launched.
        screen = Units.start(AuthActivity.class, Units.next(screen));
        ((TextView) screen.findViewById(R.id.user)).setText(System.getProperty("login", "demo"));
        ((TextView) screen.findViewById(R.id.pass)).setText(System.getProperty("password", "demo"));
        screen.findViewById(R.id.btnlogin).performClick();
        Intent intent = Units.next(screen);
        // The conditions screen appears only for some logins, so it is handled only when the next
        // Intent points to it.
        if (intent.getComponent().getClassName().equals(ConditionActivity.class.getName())) {
            screen = Units.start(ConditionActivity.class, intent);
            System.out.println("Conditions: " + ((TextView) screen.findViewById(R.id.condition)).getText() + " (accepted)");
            screen.findViewById(R.id.accept).performClick();
            intent = Units.next(screen);
        }
        screen = Units.start(HomeActivity.class, intent);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lvExp);
        // Polls up to 200 times at 50 ms, about 10 seconds, until groups arrive or the no-data
        // text shows.
        for (int i = 0; i < 200 && list.getExpandableListAdapter().getGroupCount() == 0
                && screen.findViewById(R.id.home_no_data_found).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Hidden views add nothing, since texts returns an empty string for them.
        System.out.println(screen.getTitle() + ": " + texts(screen.findViewById(R.id.home_group_title)) + texts(screen.findViewById(R.id.home_no_data_found)));
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Views are built straight from the adapter with no recycled view.
            System.out.println(texts(adapter.getGroupView(g, true, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                System.out.println("  " + texts(adapter.getChildView(g, c, false, null, list)));
            }
        }
    }

    /** The texts a row shows, left to right. */
    private static String texts(View view) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String s = "";
        // The instanceof test ends the loop at once for views that are neither a TextView nor a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = texts(((ViewGroup) view).getChildAt(i));
            // Empty parts are dropped and separators go only between non-empty texts, e.g. "A",
            // "", "B" gives "A | B".
            s += s.isEmpty() || t.isEmpty() ? t : " | " + t;
        }
        return s;
    }
}
