/*
 * Tells whether a package with the given name is installed on the device.
 */
package eu.melrito.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for basic package info only; the call throws NameNotFoundException when
            // no such package exists, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
