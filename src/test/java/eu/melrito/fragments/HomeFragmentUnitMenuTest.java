/*
 * Checks that the intent from Units.menu(101, 1035) is an ACTION_VIEW with a google.navigation
 * query near latitude 50 and longitude 14, once a maps package is registered with the shadow
 * package manager.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentUnitMenuTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void navigateStartsNavigationToUnitPosition() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Registers the maps package with Robolectric's shadow package manager before the intent
        // is built, so the code under test finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        Intent navigation = Units.menu(101, 1035);
        // The pattern fixes only the whole degrees; any fractional digits pass.
        assertTrue(navigation.getAction().equals(Intent.ACTION_VIEW) && navigation.getDataString().matches("google\\.navigation:q=50\\.\\d+,14\\.\\d+"));
    }
}
