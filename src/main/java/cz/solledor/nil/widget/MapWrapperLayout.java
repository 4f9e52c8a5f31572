/*
 * Sits above the map view. While the current marker's info window is open, it replays each touch
 * into the info window view, shifted to where the map draws that window; touches the window does
 * not consume go on to the map. init must run first, since it supplies the map and the offset. The
 * marker list is kept separately and is scanned to find which marker's window is open.
 */
package cz.solledor.nil.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the map view: passes touches to the open info window (which the map only draws), so its
 * buttons work, and keeps the markers on the map.
 */
public class MapWrapperLayout extends RelativeLayout {

    private GoogleMap map;
    /** pixels from the marker's position to the bottom of its info window */
    private int bottomOffsetPixels;
    private Marker currentMarker;
    private View infoWindow;
    private List<Marker> markerList = new ArrayList<Marker>();

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(GoogleMap map, int bottomOffsetPixels, Context context, int markerDrawableRes) {
        this.map = map;
        // The marker image's height is added because the window sits above the marker's icon, not
        // at its anchor point.
        this.bottomOffsetPixels = bottomOffsetPixels + context.getResources().getDrawable(markerDrawableRes).getIntrinsicHeight();
    }

    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.currentMarker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a map, an open window or a view for it, touches go straight to the map.
        if (map != null && currentMarker != null && currentMarker.isInfoWindowShown() && infoWindow != null) {
            Point point = map.getProjection().toScreenLocation(currentMarker.getPosition());
            MotionEvent copy = MotionEvent.obtain(ev);
            // Shifts the touch so that the window's bottom centre lies bottomOffsetPixels above
            // the marker point. For example, a marker at (300,500) with a 200x120 window and an
            // offset of 60 puts the window's top-left at (200,320), so a tap at (250,350) reaches
            // the window as (50,30).
            copy.offsetLocation(infoWindow.getWidth() / 2 - point.x, infoWindow.getHeight() + bottomOffsetPixels - point.y);
            boolean handled = infoWindow.dispatchTouchEvent(copy);
            // The copy came from obtain and must be returned; the original event goes on
            // unchanged.
            copy.recycle();
            if (handled) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void centerMapOnInfoWindow(Marker marker) {
        // Keeps the current zoom level.
        centerMapOnInfoWindow(marker, map.getCameraPosition().zoom);
    }

    public void centerMapOnInfoWindow(Marker marker, float zoom) {
        // Half-second animation; the info window opens at once, not after the animation ends.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom), 500, null);
        marker.showInfoWindow();
    }

    /**
     * "null" when no info window is open.
     */
    public String getTitleOfMarkerWithInfoWindowShown() {
        // Only markers in this list are checked, and the first one with an open window wins.
        for (Marker marker : markerList) {
            if (marker.isInfoWindowShown()) {
                return String.valueOf(marker.getTitle());
            }
        }
        // The four-letter text, not a null reference; a shown marker whose title is null also
        // yields "null" through String.valueOf.
        return "null";
    }

    public List<Marker> getMarkerList() {
        return markerList;
    }

    public void setMarkerList(List<Marker> markerList) {
        // The given list becomes the live list, so later add and clear calls change it.
        this.markerList = markerList;
    }

    public void addMarkerToMarkelList(Marker marker) {
        markerList.add(marker);
    }

    public void clearMarkerList() {
        markerList.clear();
    }

    public Marker getCurrentMarker() {
        return currentMarker;
    }

    public void setCurrentMarker(Marker currentMarker) {
        this.currentMarker = currentMarker;
    }

    public View getInfoWindow() {
        return infoWindow;
    }

    public void setInfoWindow(View infoWindow) {
        this.infoWindow = infoWindow;
    }
}
