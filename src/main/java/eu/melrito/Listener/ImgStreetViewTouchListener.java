/*
 * Touch handler that asks the given balloon to open Street View when a finger lifts.
 */
package eu.melrito.Listener;

import android.view.MotionEvent;
import android.view.View;

import eu.melrito.widget.BaloonLayout;

/**
 * Opens Street View at the balloon's position.
 */
public class ImgStreetViewTouchListener implements View.OnTouchListener {

    private final BaloonLayout baloon;

    public ImgStreetViewTouchListener(BaloonLayout baloon) {
        this.baloon = baloon;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            baloon.showStreetView();
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }
}
