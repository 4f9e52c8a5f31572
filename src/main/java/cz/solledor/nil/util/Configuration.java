/*
 * Static helpers that read and write typed values by key, plus a few read-only facts about the
 * package, the default locale, the build and the device's cameras.
 */
package cz.solledor.nil.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Settings kept in the default SharedPreferences, the store the preference screens write.
 */
public class Configuration {

    private static SharedPreferences prefs(Context context) {
        // Looked up on every call, and every accessor here uses this same store.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        // SharedPreferences throws ClassCastException when the key holds another type, so each key
        // must be read with the type it was written with.
        return prefs(context).getInt(key, def);
    }

    public static void set(Context context, String key, String value) {
        // commit writes synchronously, so the value is saved before set returns.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void set(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void set(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void remove(Context context, String key) {
        // Removing a key makes later reads return the caller's default again.
        prefs(context).edit().remove(key).commit();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version code when the package lookup fails.
            return 0;
        }
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isDebugBuild(Context context) {
        // True when the debuggable flag is set for the installed app.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean hasCamera() {
        // Counts every camera the platform reports, front or back.
        return Camera.getNumberOfCameras() > 0;
    }
}
