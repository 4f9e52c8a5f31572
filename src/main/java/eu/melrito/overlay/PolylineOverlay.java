/*
 * Draws a list of colored MapPoints as a chain of polylines and starts a new polyline wherever the
 * color changes between neighboring points.
 */
package eu.melrito.overlay;

import android.content.Context;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.PolylineOptions;

import cz.solledor.nil.graphics.Rect;
import cz.solledor.nil.overlay.MapBounds;

import java.util.ArrayList;
import java.util.Iterator;

public class PolylineOverlay {
	protected ArrayList<MapPoint> pointList = new ArrayList<MapPoint>();
	private Context context;
    private Rect visibleArea ;

	public PolylineOverlay(Context context) {
		this.context  = context;
	}
	
	public void addPoint(MapPoint mapPoint) {
		pointList.add(mapPoint);
	}
	
	public Integer count() {
		return pointList.size();
	}
	
	/**
	 * Width is 5 scaled by screen density. For colors red, red, blue at p0, p1, p2, the red line
	 * gets p0, p0, p1, p1, p2 and a blue line then starts with p1, p2. The switching segment is
	 * therefore drawn in both colors, and the last open polyline is added after the loop.
	 */
	public void draw(GoogleMap gMap) {
		float density = 1;
		if (context != null)
			density = context.getResources().getDisplayMetrics().density;

        visibleArea = MapBounds.getMapBounds(gMap);

        PolylineOptions plineOption = new PolylineOptions().width(5*density);
		MapPoint prevPoint = null;
		
		Iterator<MapPoint> it = pointList.iterator();
		// An empty list adds no polyline at all.
		if (it.hasNext()) {
            while (it.hasNext()) {
                MapPoint mapPoint = it.next();
                
                if (prevPoint == null) {           // first point
                	plineOption.add(mapPoint.getLatLng()).color(mapPoint.getColor());
                } else if (!prevPoint.getColor().equals(mapPoint.getColor())) {    // color change
                    plineOption.add(prevPoint.getLatLng(), mapPoint.getLatLng());
                    gMap.addPolyline(plineOption);                                 // add previous

                    plineOption = new PolylineOptions().width(5*density);          // new option
                    plineOption.add(prevPoint.getLatLng(), mapPoint.getLatLng()).color(mapPoint.getColor());
                } else {
                	plineOption.add(prevPoint.getLatLng(), mapPoint.getLatLng());
                }

                prevPoint = mapPoint;
            }

			gMap.addPolyline(plineOption);
		}
	}

}
