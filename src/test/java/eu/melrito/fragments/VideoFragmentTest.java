/*
 * Checks that the camera screen opened with menu code 1029 for unit 101 keeps replacing its image,
 * under both the phone and xlarge configurations. showsFrames polls the image view and passes once
 * it has seen a drawable that is a different object from the first one seen.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import eu.melrito.activity.VideoActivityTablet;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    /** The started camera screen shows a frame, then the next one. */
    private static void showsFrames(Intent started) throws Exception {
        Activity video = Units.start(started);
        final ImageView image = (ImageView) video.findViewById(R.id.video);
        final Drawable[] frames = new Drawable[2];
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                // The first poll fills slot 0 and every later poll overwrites slot 1. So the
                // latest drawable is always compared with the first: while the view still holds
                // the first frame object, polling goes on.
                frames[frames[0] == null ? 0 : 1] = image.getDrawable();
                return frames[1] != null && frames[1] != frames[0];
            }
        });
        // If await returns without the condition holding, this repeated check still fails the
        // test.
        assertTrue(frames[1] != null && frames[1] != frames[0]);
    }

    @Test
    public void phoneShowsCameraFrame() throws Exception {
        Intent started = Units.menu(101, 1029);
        assertEquals("eu.melrito.activity.VideoActivity", started.getComponent().getClassName());
        showsFrames(started);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletShowsCameraFrame() throws Exception {
        Intent started = Units.menu(101, 1029);
        assertEquals(VideoActivityTablet.class.getName(), started.getComponent().getClassName());
        showsFrames(started);
    }
}
