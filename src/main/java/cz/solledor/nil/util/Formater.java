package cz.solledor.nil.util;

import android.content.Context;
import android.graphics.Color;

import com.google.android.m4b.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formatting helpers; the date and time patterns are stored in the settings under the keys the
 * subclass names.
 */
public class Formater {

    public static String getFormat(Context context, String key) {
        // Returns "" when the pattern was never set.
        return Configuration.getString(context, key, "");
    }

    public static void setFormat(Context context, String key, String pattern) {
        Configuration.set(context, key, pattern);
    }

    public static String time(int unixTime, String pattern, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // TimeZone.getTimeZone falls back to GMT for an unknown id.
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        // The 1000L makes the product a long. An int product would overflow for any time past
        // about 24 days after 1970.
        return format.format(new Date(unixTime * 1000L));
    }

    public static String time(int unixTime, String pattern) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat(pattern).format(new Date(unixTime * 1000L));
    }

    /**
     * Seconds as hours and minutes, e.g. 3900 gives "1:05".
     */
    public static String interval(int seconds) {
        // Seconds are dropped and hours do not wrap, e.g. 3959 gives "1:05" and 90000 gives
        // "25:00".
        return String.format("%d:%02d", seconds / 3600, seconds / 60 % 60);
    }

    /**
     * Shifts a UTC time by the zone's offset, so it reads as the zone's wall-clock time in GMT.
     */
    public static int toGmtTime(int unixTime, String timeZone) {
        // The offset at that instant includes daylight saving, e.g. +02:00 adds 7200 seconds.
        return unixTime + TimeZone.getTimeZone(timeZone).getOffset(unixTime * 1000L) / 1000;
    }

    public static int toRGBColor(int color) {
        return toRGBColor(color, 255);
    }

    public static int toRGBColor(int color, int alpha) {
        // The alpha of color is replaced; alpha is expected in 0..255.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Decodes an encoded polyline whose coordinates were multiplied by 10^precision.
     */
    public static ArrayList<LatLng> decodePoly(String encoded, int precision) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        double factor = Math.pow(10, precision);
        int index = 0, lat = 0, lng = 0;
        // An empty string gives an empty list. A string that ends in mid-value throws
        // StringIndexOutOfBoundsException.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 carries 5 bits. The 0x20 bit set means another chunk
                    // follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit is the sign, e.g. result 3 gives -2 and 4 gives 2.
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            // The values are deltas from the previous point, starting at 0. With precision 5,
            // 5000000 becomes 50.0.
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / factor, lng / factor));
        }
        return points;
    }
}
