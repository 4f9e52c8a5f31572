/*
 * Checks that registering with the messaging service ends with a registration id stored for the
 * app.
 */
package cz.solledor.nil.gcm;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmRegisterTest {

    @Test
    public void registrationIdIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new GcmRegister(app).register();
        // The id may be stored only later, so it is polled up to 50 times at 100 ms, about 5
        // seconds, before the final assertion.
        for (int i = 0; i < 50 && GcmRegister.getRegistrationId(app).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertFalse(GcmRegister.getRegistrationId(app).isEmpty());
    }
}
