// Stands in for the maps SDK's CameraUpdateFactory: the camera changes the app asks for.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return newLatLngZoom(latLng, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(latLng != null ? latLng : camera.target, Float.isNaN(zoom) ? camera.zoom : zoom);
            }
        };
    }

    public static CameraUpdate zoomTo(float zoom) {
        return newLatLngZoom(null, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Before layout the view's size is 0, so the fit falls back to a 1-pixel box and the zoom
        // floor of 2; the maps SDK throws IllegalStateException instead.
        return newLatLngBounds(bounds, 0, 0, padding);
    }

    /** A width or height of 0 stands for the map view's own. The zoom fits the box inside the padding, between 2 and 21. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition camera, int mapWidth, int mapHeight) {
                double x1 = Projection.x(bounds.southwest.longitude), x2 = Projection.x(bounds.northeast.longitude);
                double y1 = Projection.y(bounds.northeast.latitude), y2 = Projection.y(bounds.southwest.latitude);
                if (x2 < x1) {
                    x2 += 1;
                }
                double scale = Math.min(Math.max((width > 0 ? width : mapWidth) - 2 * padding, 1) / (x2 - x1),
                        Math.max((height > 0 ? height : mapHeight) - 2 * padding, 1) / (y2 - y1)) / 256;
                float zoom = (float) Math.max(2, Math.min(21, Math.log(scale) / Math.log(2)));
                return new CameraPosition(new LatLng(Projection.latitude((y1 + y2) / 2), (x1 + x2) / 2 * 360 - 180), zoom);
            }
        };
    }
}
