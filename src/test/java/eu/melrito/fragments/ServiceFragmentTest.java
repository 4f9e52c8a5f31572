/*
 * Drives unit 101's service list: it confirms a service with an odometer value, after an empty
 * value has shown the error box, and then deletes a row. The helpers share the list field: await
 * waits on its adapter count and renders a row through the adapter, and button takes the confirm
 * or delete button from the row's third child.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import eu.melrito.activity.ServiceActivity;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Must be set before any helper is called, since every helper reads it.
     */
    private ListView list;

    /** Waits for the list to hold that many services; the row's text. */
    private String await(final int count, int row) throws Exception {
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        // The row is built by the adapter's getView with no recycled view rather than read from
        // the screen, so it needs no layout.
        return ((TextView) row(row).findViewById(R.id.service_text_view)).getText().toString();
    }

    private ViewGroup row(int row) {
        return (ViewGroup) list.getAdapter().getView(row, null, list);
    }

    /** The confirm (0) or delete (1) button of the row. */
    private View button(int row, int button) {
        // Relies on the row layout keeping the button group at child index 2.
        return ((ViewGroup) row(row).getChildAt(2)).getChildAt(button);
    }

    @Test
    public void confirmWithOdometerValueThenDelete() throws Exception {
        FragmentActivity services = Units.start(ServiceActivity.class, Units.menu(101, 1031));
        list = (ListView) services.findViewById(R.id.service_listView);
        assertTrue(await(2, 0).startsWith("Oil change"));
        button(0, 0).performClick();
        Dialog dialog = Units.dialog(services, 32).getDialog();
        EditText value = (EditText) dialog.findViewById(R.id.service_entered_odometer_value);
        // An empty value must show the error box while the dialog stays open for a second try.
        value.setText("");
        dialog.findViewById(R.id.service_enter_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.errors_box).getVisibility());
        value.setText("60000");
        dialog.findViewById(R.id.service_enter_btn).performClick();
        // Clearing the adapter makes await wait for the list to be filled again, instead of
        // passing at once on the old adapter, which also holds 2.
        list.setAdapter(null);
        // After 60000 was entered, the refreshed first row must contain 75000 km.
        assertTrue(await(2, 0).contains(" 75000 km"));
        // Deleting through row 1's button leaves one service, and row 0 is still the oil change.
        button(1, 1).performClick();
        list.setAdapter(null);
        assertTrue(await(1, 0).startsWith("Oil change"));
    }
}
