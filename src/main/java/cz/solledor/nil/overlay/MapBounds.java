/*
 * Converts the map's currently visible region into the app's integer Rect.
 */
package cz.solledor.nil.overlay;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLngBounds;

import cz.solledor.nil.graphics.Rect;

public class MapBounds {

    /**
     * The visible area of the map in micro-degrees.
     */
    public static Rect getMapBounds(GoogleMap map) {
        LatLngBounds b = map.getProjection().getVisibleRegion().latLngBounds;
        // Degrees are multiplied by 10^6 and the cast truncates toward zero, so a longitude of
        // 14.4213 gives 14421300.
        return new Rect((int) (b.southwest.longitude * 1E6), (int) (b.northeast.latitude * 1E6), (int) (b.northeast.longitude * 1E6),
                (int) (b.southwest.latitude * 1E6));
    }
}
