/*
 * Builds WearOpenWHomeActivityService, handles a default intent on the test thread, and checks
 * that the next activity started by the application is the login screen.
 */
package eu.melrito.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import eu.melrito.activity.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WearOpenWHomeActivityServiceTest {

    @Test
    public void startAppActionOpensAppOnPhone() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildIntentService(WearOpenWHomeActivityService.class).create().handleIntent();
        assertEquals(AuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
