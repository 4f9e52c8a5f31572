/*
 * Runs LogIn.login against the local server and checks the two numbers it returns in each case.
 * The second number matches the HTTP status, or is 0 where no status is given. The cases are a
 * good and a bad password, an empty password, another user, a set group id, a package version code
 * of 0 and an unreachable server.
 */
package eu.melrito.util;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void statusOfEachAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        LogIn logIn = LogIn.create(app);
        assertArrayEquals(new int[] { 1, 200 }, logIn.login("demo", "demo"));
        assertArrayEquals(new int[] { 2, 401 }, logIn.login("demo", "wrong"));
        assertArrayEquals(new int[] { 2, 0 }, logIn.login("demo", ""));
        assertArrayEquals(new int[] { 8, 200 }, logIn.login("eva", "eva123"));
        // A group id of "x" turns the same good login into code 3 with status 500; setting it back
        // to empty keeps the later cases free of it.
        Configuration.set(app, "set.groupId", "x");
        assertArrayEquals(new int[] { 3, 500 }, logIn.login("demo", "demo"));
        Configuration.set(app, "set.groupId", "");
        // A package version code of 0 changes only the first number, to 5, while the server still
        // answers 200.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        assertArrayEquals(new int[] { 5, 200 }, logIn.login("demo", "demo"));
        // Port 1 on the loopback address is expected to refuse the connection, so the status stays
        // 0 and the code is 4.
        Configuration.set(app, "server", "127.0.0.1:1");
        assertArrayEquals(new int[] { 4, 0 }, logIn.login("demo", "demo"));
    }
}
