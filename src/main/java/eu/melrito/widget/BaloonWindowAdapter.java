/*
 * Supplies one shared BaloonLayout as the whole info window for any marker, filling it from the
 * marker each time a window is requested. It also registers the marker with the map wrapper and
 * the close-button listener so taps reach the shown window.
 */
package eu.melrito.widget;

import android.view.View;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.Marker;

import cz.solledor.nil.widget.MapWrapperLayout;

import eu.melrito.Listener.ButtonCloseTouchListener;

/**
 * Provides the baloon info window for google map markers
 * 
 * setInfoWindowAdapter()
 * 
 */
public class BaloonWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private BaloonLayout baloonLayout;
    private MapWrapperLayout mapWrapperLayout;
    private ButtonCloseTouchListener buttonCloseTouchListener;

    public BaloonWindowAdapter(BaloonLayout baloonLayout, MapWrapperLayout mapWrapperLayout, ButtonCloseTouchListener buttonCloseTouchListener) {
        this.baloonLayout = baloonLayout;
        this.mapWrapperLayout = mapWrapperLayout;
        this.buttonCloseTouchListener = buttonCloseTouchListener;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Title must be set before setLatLng, because the street view lookup reads the title view.
        baloonLayout.setTitle(marker.getTitle());
        baloonLayout.setSnippet(marker.getSnippet());
        baloonLayout.setLatLng(marker.getPosition());
        mapWrapperLayout.setMarkerWithInfoWindow(marker, baloonLayout);
        buttonCloseTouchListener.setMarker(marker);

        return baloonLayout;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Unused here, since getInfoWindow never returns null.
        return null;
    }

    public void setMapWrapperLayout(MapWrapperLayout mapWrapperLayout) {
        this.mapWrapperLayout = mapWrapperLayout;
    }
}
