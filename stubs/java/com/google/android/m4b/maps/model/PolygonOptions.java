// Stands in for the maps SDK's PolygonOptions: the outline and holes of a new area.
package com.google.android.m4b.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    final List<List<LatLng>> holes = new ArrayList<List<LatLng>>();

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addHole(Iterable<LatLng> hole) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (LatLng point : hole) {
            points.add(point);
        }
        holes.add(points);
        return this;
    }

    /**
     * Like fillColor and strokeWidth below, drops its value; the SDK's PolygonOptions stores all
     * three.
     */
    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }
}
