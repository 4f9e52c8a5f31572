/*
 * Checks where the splash screen sends the user, based on the saved login preferences. With
 * nothing saved it opens the login screen, and once the logged flag is set it opens home. With the
 * flag still set but a wrong password stored, it opens the login screen again.
 */
package eu.melrito.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import eu.melrito.util.Configuration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Starts a new splash screen on each call, so it reads the current preferences, and returns
     * the class name of the activity it launched.
     */
    private String started() throws Exception {
        return Units.next(Units.start(SplashScreenActivity.class, null)).getComponent().getClassName();
    }

    @Test
    public void savedLoginOpensHomeElseLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AuthActivity.class.getName(), started());
        Configuration.set(app, "login.userislogged", true);
        assertEquals(HomeActivity.class.getName(), started());
        // The logged flag is still true here, so the stored password alone turns the result back
        // to the login screen.
        Configuration.set(app, "login.userpass", "wrong");
        assertEquals(AuthActivity.class.getName(), started());
    }
}
