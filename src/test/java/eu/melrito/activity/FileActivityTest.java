package eu.melrito.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void unitMenuPicksFileForUnit() throws Exception {
        Intent started = Units.menu(101, 1038);
        // Both extras are joined into one string so that one assertion reports both values. 0 is
        // the default for a missing extra, so a missing id or type fails too.
        assertEquals(101 + " " + 2, started.getIntExtra("id", 0) + " " + started.getIntExtra("type", 0));
        Activity file = Units.start(FileActivity.class, started);
        file.findViewById(R.id.choose_file).performClick();
        Intent pick = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Robolectric only records the picker intent, so the picker's result is delivered by hand;
        // the label is expected to update only after this.
        shadowOf(file).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/receipt.pdf")));
        assertEquals("receipt.pdf", ((TextView) file.findViewById(R.id.file)).getText().toString());
    }
}
