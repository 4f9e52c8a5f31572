/*
 * Drives the navigation drawer of the app's activities under Robolectric against a local test
 * server. A helper opens the drawer through the home button, taps a row and returns the Intent the
 * activity then starts. The tests use it to check which rows lead where, that settings changed
 * from the drawer show up on the home screen, and that logging out after confirmation returns to
 * the login screen and clears stored login state.
 */
package cz.solledor.nil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import eu.melrito.activity.AuthActivity;
import eu.melrito.activity.CalendarActivity;
import eu.melrito.activity.ContractsActivity;
import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.activity.NotificationActivity;
import eu.melrito.activity.SettingActivity;
import eu.melrito.activity.TripActivity;
import eu.melrito.fragments.NavigationDrawerFragment;
import eu.melrito.util.Configuration;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    /**
     * The rule runs the local server that every test here talks to.
     */
    @Rule
    public LocalServer server = new LocalServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private ListView items(BaseFragmentActivity activity) {
        // The drawer list lives in the NavigationDrawerFragment placed at R.id.navigation_drawer.
        return ((NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).getmDrawerListView();
    }

    /** Opens the drawer with the action bar's home button and taps the item; returns the screen it starts. */
    private Intent drawer(BaseFragmentActivity activity, int position) throws Exception {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        ListView items = items(activity);
        // Checks that the home button really opened the drawer before tapping.
        assertEquals(View.VISIBLE, items.getVisibility());
        items.performItemClick(null, position, position);
        // Runs posted work so the click's handling has finished before the next started activity
        // is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        HomeActivity home = Units.login().get();
        // Position order of the drawer on the home screen; null marks rows expected to be hidden
        // and therefore disabled there.
        Class<?>[] screens = { HomeActivity.class, null, null, null, null, NotificationActivity.class, SettingActivity.class };
        for (int i = 0; i < screens.length; i++) {
            // Every row's enabled state must match whether it has a screen, which also checks that
            // the hidden rows keep their positions.
            assertEquals(screens[i] != null, items(home).getAdapter().isEnabled(i));
            if (screens[i] != null) {
                // Each started Intent is actually launched to confirm it builds the expected
                // activity.
                assertEquals(screens[i], Units.start(drawer(home, i)).getClass());
            }
        }
        // Set before starting the second activity so the drawer there enables the realtime map
        // row.
        Configuration.set(app, "pref_permission_realtime", true);
        BaseFragmentActivity trips = (BaseFragmentActivity) Units.start(Units.menu(101, 1025));
        screens = new Class<?>[] { MapRealtimeActivity.class, TripActivity.class, CalendarActivity.class, ContractsActivity.class };
        for (int i = 1; i <= 4; i++) {
            // Only the target class of each Intent is compared; these screens are not started.
            assertEquals(screens[i - 1].getName(), drawer(trips, i).getComponent().getClassName());
        }
    }

    @Test
    public void settingsFromDrawerChangeHome() throws Exception {
        ActivityController<HomeActivity> home = Units.login();
        View groupTitle = home.get().findViewById(R.id.home_group_title);
        assertEquals(View.VISIBLE, groupTitle.getVisibility());
        // Home is paused as when another screen covers it; the new setting is expected to show
        // only after resume.
        home.pause();
        PreferenceActivity settings = Units.start(SettingActivity.class, drawer(home.get(), 6));
        ((CheckBoxPreference) settings.findPreference("pref_show_group_selector")).setChecked(false);
        home.resume();
        assertEquals(View.GONE, groupTitle.getVisibility());
    }

    @Test
    public void logoutAfterConfirmOpensLoginScreen() throws Exception {
        Configuration.set(app, "login.userislogged", true);
        HomeActivity home = Units.login().get();
        // The logout row starts no activity at once; it opens a confirmation dialog, found below
        // by its id.
        assertEquals(null, drawer(home, 7));
        ((AlertDialog) Units.dialog(home, 33).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(AuthActivity.class.getName(), Units.next(home).getComponent().getClassName());
        // The default of true makes the assertion fail if the flag was left untouched.
        assertFalse(Configuration.getBoolean(app, "login.userislogged", true));
        // Passes only when the stored group id is gone or equals the default given here.
        assertEquals("none", Configuration.getString(app, "set.groupId", "none"));
    }
}
