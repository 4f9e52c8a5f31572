/*
 * Small screen helpers: converting between dp and pixels using the display density, reading
 * display size and orientation, and toggling the keep-screen-on flag of an activity's window.
 */
package eu.shared.Util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtil {

    public static double dpToPx(Context context, double dp) {
        // E.g. 10 dp on a density of 2.0 gives 20.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static double pxToDp(Context context, int px) {
        // The inverse of dpToPx: 30 px at density 1.5 gives 20.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static Point getDisplaySize(Context context) {
        // Filled in place by Display.getSize, so a new Point is returned on each call.
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The flag keeps the screen on only while this window is visible; clearing it returns the
     * screen to its normal timeout.
     */
    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
