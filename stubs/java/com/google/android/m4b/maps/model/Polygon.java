// Stands in for the maps SDK's Polygon: an area kept on the map with its outline and holes, and whether it shows.
package com.google.android.m4b.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private boolean visible = true;

    /**
     * Options are read live, unlike the SDK.
     */
    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public List<List<LatLng>> getHoles() {
        return options.holes;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
