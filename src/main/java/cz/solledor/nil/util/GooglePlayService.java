/*
 * Tells whether Google Play services are installed and usable on the device.
 */
package cz.solledor.nil.util;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayService {

    public static boolean isAvailable(Activity activity) {
        // Any result other than SUCCESS, such as a required update, counts as unavailable.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }
}
