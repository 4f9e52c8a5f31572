/*
 * Maps a battery percentage to a drawable named "battery_<percent>", looked up by name; values
 * outside 0 to 100 fall back to "battery_0".
 */
package eu.melrito.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cz.solledor.nil.App;

public class Battery {

    public static Drawable getBattery(int percent) {
        if (percent < 0 || percent > 100) {
            percent = 0;
        }
        Context context = App.getContext();
        String fileName = "battery_" + String.valueOf(percent);
        // For 57 this looks up "battery_57"; getIdentifier returns 0 when no drawable has that
        // name.
        int imageResourceId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
        return context.getResources().getDrawable(imageResourceId);
    }

    public static int getBatteryResourceId(int percent) {
        if (percent < 0 || percent > 100) {
            percent = 0;
        }
        Context context = App.getContext();
        String fileName = "battery_" + String.valueOf(percent);
        // Returns the id alone, or 0 if the drawable does not exist.
        return  context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
    }

}
