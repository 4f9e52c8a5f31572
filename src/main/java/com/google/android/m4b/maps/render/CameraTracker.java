package com.google.android.m4b.maps.render;

import com.google.android.m4b.maps.panorama.MathUtil;
import com.google.android.m4b.maps.panorama.PanoramaCamera;

/**
 * Tracks how the camera moves and counts new tiles, zoom changes and large turns of the view in an
 * {@link UpdateTracker}.
 */

public final class CameraTracker {

    private String quadKey;

    private UpdateTracker tracker;

    private float fov;

    private boolean hasView;

    private int stateId;

    private float lookX;

    private float lookY;

    private float lookZ;

    private float extent;

    private boolean suppressed;

    /**
     * fov starts negative so updateView can tell that it is unset. The empty key makes the first
     * setTile always count as a change.
     */
    public CameraTracker() {
        tracker = new UpdateTracker();
        fov = -1;
        suppressed = false;
        quadKey = "";
    }

    /**
     * Set the field of view to use for detecting too much motion.
     */
    public final void setFov(float f) {
        fov = f;
    }

    /**
     * Control the quad key used when pushing the tracker out. When the key changes, the view is captured and the new
     * tile is counted.
     * 
     * @param info the newly current quad key.
     * @param view the initial view within the tile.
     */
    public final void setTile(TileInfo info, PanoramaCamera view) {
        String currentKey = info.quadKey;
        // With the same key nothing is captured or counted, so repeated calls with one tile do no
        // work.
        if (!quadKey.equals(currentKey)) {
            suppressed = info.suppressed;
            quadKey = currentKey;
            stateId = info.stateId;
            captureView(view);

            // A new tile goes to the third count, which makes the tracker flush promptly.
            track(0, 0, 1);
        }
    }

    /**
     * Count a view change and capture the new view when the zoom has changed or the view has turned too far.
     * 
     * @param view the current view to check against.
     */
    public final void updateView(PanoramaCamera view) {
        if (!hasView) {
            captureView(view);
        } else if (Math.abs(lookZ - view.getZoom()) > 0.999f) {
            track(0, 1, 0);
            captureView(view);
        } else {
            boolean restart = false;
            if (hasView) {
                if (fov < 0) {
                    new IllegalStateException("FOV not set").printStackTrace();
                } else {
                    float lookLat = view.getYaw();
                    float lookLng = view.getTilt();
                    if (lookX != lookLat || lookY != lookLng) {
                        // Calculate angle between the look points.
                        float foo = MathUtil.sinDegrees(lookY) * MathUtil.sinDegrees(lookLng);
                        float bar = MathUtil.cosDegrees(lookY) * MathUtil.cosDegrees(lookLng);
                        // Spherical law of cosines on yaw and tilt in degrees. For example, both
                        // tilts 0 and yaws 30 apart give an angle of 30.
                        float baz = foo + bar * MathUtil.cosDegrees(lookX - lookLat);
                        float angle = MathUtil.toDegrees((float) Math.acos(baz));
                        // Restart when twice the angle exceeds the scaled field of view.
                        if (angle * 2 > fov * extent) {
                            restart = true;
                        }
                    }
                }
            }
            if (restart) {
                track(1, 0, 0);
                captureView(view);
            }
        }
    }

    private void track(int lowDelta, int midDelta, int highDelta) {
        // Suppressed tiles count nothing. A frozen tracker has already been sent, so the delta
        // goes to a fresh tracker instead.
        if (!suppressed && !tracker.accumulate(stateId, lowDelta, midDelta, highDelta)) {
            tracker = new UpdateTracker();
            tracker.accumulate(stateId, lowDelta, midDelta, highDelta);
        }
    }

    private void captureView(PanoramaCamera view) {
        // A null view clears hasView, so the next updateView captures rather than compares.
        hasView = view != null;
        if (hasView) {
            lookX = view.getYaw();
            lookY = view.getTilt();
            lookZ = view.getZoom();
            extent = view.getFieldOfView();
        }
    }
}
