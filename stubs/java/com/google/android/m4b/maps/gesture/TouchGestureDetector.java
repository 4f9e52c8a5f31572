// Stand-in for the map engine's touch gesture detector; it detects none.
package com.google.android.m4b.maps.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.google.android.m4b.maps.mapview.GestureSettings;

public class TouchGestureDetector {
  public void init(Context context, GestureSettings settings) {
  }

  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }
}
