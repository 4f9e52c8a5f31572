/*
 * Exercises the login screen against the local server: wrong and empty passwords, a good login,
 * accepted conditions, an outdated app version, the demo login, and a server address edited in the
 * settings. login fills in the nick and password and presses the button. answer waits for the
 * dialog with the given id and presses its neutral button. Outcomes are read from the saved
 * preferences and from the activity each screen starts next.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import eu.melrito.activity.AuthActivity;
import eu.melrito.activity.ConditionActivity;
import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.PreferencesAuthActivity;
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
public class AuthFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Application context whose preferences the tests read and write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Types the login into the login screen and presses the button. */
    private AuthActivity login(String nick, String pass) {
        AuthActivity auth = Units.start(AuthActivity.class, null);
        ((TextView) auth.findViewById(R.id.user)).setText(nick);
        ((TextView) auth.findViewById(R.id.pass)).setText(pass);
        auth.findViewById(R.id.btnlogin).performClick();
        return auth;
    }

    /** Waits for the dialog and presses its button. */
    private void answer(final AuthActivity auth, final int id) throws Exception {
        // The login reply arrives asynchronously, so the dialog is polled for rather than looked
        // up once.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return Units.dialog(auth, id) != null;
            }
        });
        AlertDialog dialog = (AlertDialog) Units.dialog(auth, id).getDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    }

    @Test
    public void loginRefusesWrongOrEmptyAndOpensHome() throws Exception {
        // Both refusals answer with dialog 5, and neither may set the logged flag.
        answer(login("demo", "wrong"), 5);
        answer(login("demo", ""), 5);
        assertFalse(Configuration.getBoolean(app, "login.userislogged", false));
        // A good login both opens home and stores the logged flag and the nick.
        assertEquals(HomeActivity.class.getName(), Units.next(login("jan", "jan123")).getComponent().getClassName());
        assertTrue(Configuration.getBoolean(app, "login.userislogged", false));
        assertEquals("jan", Configuration.getString(app, "login.usernick", ""));
    }

    @Test
    public void conditionsAcceptedOpenHome() throws Exception {
        // This account is sent to the conditions screen first, which is started from the intent
        // the login records.
        ConditionActivity condition = Units.start(ConditionActivity.class, Units.next(login("eva", "eva123")));
        assertTrue(((TextView) condition.findViewById(R.id.condition)).getText().toString().contains("terms of use"));
        condition.findViewById(R.id.accept).performClick();
        // Accepting the conditions continues to home.
        assertEquals(HomeActivity.class.getName(), shadowOf(condition).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void outdatedAppWarnsThenOpensHome() throws Exception {
        // Setting the installed version code to 0 makes the login answer with dialog 3 first.
        // After its button is pressed, home still opens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        AuthActivity auth = login("demo", "demo");
        answer(auth, 3);
        assertEquals(HomeActivity.class.getName(), Units.next(auth).getComponent().getClassName());
    }

    @Test
    public void demoLoginOpensHomeWithoutKeepingLogin() throws Exception {
        // Clears the saved nick so the demo button is shown to work without one.
        Configuration.set(app, "login.usernick", "");
        AuthActivity auth = Units.start(AuthActivity.class, null);
        auth.findViewById(R.id.demo).performClick();
        assertEquals(HomeActivity.class.getName(), Units.next(auth).getComponent().getClassName());
        assertTrue(Configuration.getBoolean(app, "login.is_demo", false));
        // The demo flag is set while the logged flag stays false, unlike a real login.
        assertFalse(Configuration.getBoolean(app, "login.userislogged", false));
    }

    @Test
    public void serverSettingOfLoginScreenIsUsed() throws Exception {
        // Keeps the working address, then stores one on port 1, so the login can only succeed if
        // the address edited in the settings is used.
        String host = Configuration.getString(app, "server", "");
        Configuration.set(app, "server", "127.0.0.1:1");
        AuthActivity auth = Units.start(AuthActivity.class, null);
        shadowOf(auth).clickMenuItem(R.id.setting);
        // The menu click only records an intent, so the settings screen is started from it by
        // hand.
        PreferenceActivity settings = Units.start(PreferencesAuthActivity.class, shadowOf(auth).getNextStartedActivity());
        ((EditTextPreference) settings.findPreference("server")).setText(host);
        ((TextView) auth.findViewById(R.id.pass)).setText("demo");
        auth.findViewById(R.id.btnlogin).performClick();
        assertEquals(HomeActivity.class.getName(), Units.next(auth).getComponent().getClassName());
    }
}
