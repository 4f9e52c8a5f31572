package eu.melrito.Listener;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.m4b.maps.model.Marker;

/**
 * Closes the info window of the marker it was last set to.
 */
public class ButtonCloseTouchListener implements View.OnTouchListener {

    /**
     * Null until setMarker is called; touches before then close nothing.
     */
    private Marker marker;

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && marker != null) {
            marker.hideInfoWindow();
        }
        // Consuming every action, ACTION_DOWN included, is what makes the ACTION_UP of the gesture
        // reach this listener.
        return true;
    }
}
