/*
 * Drives the trip detail screen against the local test server. A trip is recorded from yesterday's
 * trip list, and its detail activity is started from the intent that recording leaves behind. The
 * test then edits the purpose (through the purpose list and the barcode scanner), the defect, the
 * journey type and the driver. It checks that these edits come back after the list reloads and
 * after a second detail screen opens. Saving and loading finish asynchronously, so each step polls
 * with Units.await until the expected text appears before the next click.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import eu.melrito.activity.BarCodeScannerActivity;
import eu.melrito.activity.PurposeActivity;
import eu.melrito.activity.TripDetailActivity;
import eu.melrito.model.record.DayList;
import eu.melrito.model.record.RecordCarTrip;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class TripDetailFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    private static TextView text(FragmentActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /** Clicks the view and waits until the text shows the value. */
    private static void saved(final FragmentActivity activity, final int textId, final String value) throws Exception {
        // Polls until the label's string form equals the value exactly, so trailing spaces or
        // different casing keep it waiting.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, textId).getText().toString().equals(value);
            }
        });
    }

    private static FragmentActivity detail(FragmentActivity trips) throws Exception {
        // Recording a trip leaves the detail launch as the trips activity's next started intent,
        // which is then replayed into a real TripDetailActivity.
        TripFragmentTest.record(trips, 0, 0, 5);
        final FragmentActivity detail = Units.start(TripDetailActivity.class, shadowOf(trips).getNextStartedActivity());
        // The detail counts as loaded only once the journey type label is non-empty, which is why
        // the test can later read that label as the starting type.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.trip_type).length() > 0;
            }
        });
        return detail;
    }

    @Test
    public void recordMenuDetailChangesPurposeDefectJourneyTypeAndDriver() throws Exception {
        // Camera index 0 is registered with the Robolectric camera shadow before the scanner
        // activity is started later in the test.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FragmentActivity trips = TripFragmentTest.yesterday(101);
        final FragmentActivity detail = detail(trips);

        ((android.view.View) text(detail, R.id.purpose).getParent()).performClick();
        // The dialog looked up under 17 appears after clicking the purpose row's parent. Its list
        // button starts the purpose activity, and that intent is kept so the result can be
        // replayed against it.
        Units.dialog(detail, 17).getView().findViewById(R.id.btn_list).performClick();
        Intent list = shadowOf(detail).getNextStartedActivity();
        FragmentActivity purposes = Units.start(PurposeActivity.class, list);
        ExpandableListView purposeList = (ExpandableListView) purposes.findViewById(R.id.list);
        // In an expandable list, flat position 1 is the first child of group 0 when that group is
        // expanded, because position 0 is the group header. So getChild(0, 0) is the expected
        // purpose text.
        purposeList.performItemClick(null, 1, 0);
        String purpose = (String) purposeList.getExpandableListAdapter().getChild(0, 0);
        // Robolectric does not pass results between activities on its own, so the purpose
        // activity's result code and intent are handed back to the detail by hand.
        shadowOf(detail).receiveResult(list, shadowOf(purposes).getResultCode(), shadowOf(purposes).getResultIntent());
        assertEquals(purpose, ((TextView) Units.dialog(detail, 17).getView().findViewById(R.id.description)).getText().toString());

        Units.dialog(detail, 17).getView().findViewById(R.id.btn_barcode_reader).performClick();
        Intent scan = shadowOf(detail).getNextStartedActivity();
        FragmentActivity scanner = Units.start(BarCodeScannerActivity.class, scan);
        ((EditText) scanner.findViewById(R.id.code)).setText("ORDER-42");
        // OK makes the scanner finish with the typed code as its result, which is replayed into
        // the detail the same way as the purpose result.
        scanner.findViewById(R.id.ok_button).performClick();
        shadowOf(detail).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // After save, the label must show the scanned code rather than the purpose picked from the
        // list, since the scan came last.
        Units.dialog(detail, 17).getView().findViewById(R.id.btn_save).performClick();
        saved(detail, R.id.purpose, "ORDER-42");

        ((android.view.View) text(detail, R.id.defect).getParent()).performClick();
        ((TextView) Units.dialog(detail, 16).getDialog().findViewById(R.id.description)).setText("Flat tyre");
        // The defect dialog's fields are found through getDialog(), not getView() as with the
        // purpose dialog.
        Units.dialog(detail, 16).getDialog().findViewById(R.id.btn_save).performClick();
        saved(detail, R.id.defect, "Flat tyre");

        final String type = text(detail, R.id.trip_type).getText().toString();
        text(detail, R.id.trip_type).performClick();
        AlertDialog types = (AlertDialog) Units.dialog(detail, 26).getDialog();
        // Picks the first item that differs from the current type: index 1 when the type is
        // "Business", otherwise index 0. The wait then ends as soon as the label changes from the
        // starting type.
        shadowOf(types).clickOnItem(type.equals("Business") ? 1 : 0);
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return !text(detail, R.id.trip_type).getText().toString().equals(type);
            }
        });

        text(detail, R.id.driver).performClick();
        Intent drivers = shadowOf(detail).getNextStartedActivity();
        // -1 is Activity.RESULT_OK. The result intent supplies the driver name and id directly, so
        // no driver picker runs.
        shadowOf(detail).receiveResult(drivers, -1, new Intent().putExtra("driverName", "Eva Dvorakova").putExtra("driverId", 3));
        saved(detail, R.id.driver, "Eva Dvorakova");

        // Back finishes the detail with a result code. That code is delivered to the trips
        // fragment's onActivityResult by hand below.
        detail.onBackPressed();
        DayList day = TripFragmentTest.loaded(trips, null);
        trips.getSupportFragmentManager().findFragmentById(R.id.fragment).onActivityResult(0, shadowOf(detail).getResultCode(), null);
        // Row 0 of a day holds the date title, so row 1 of the first day is the trip.
        RecordCarTrip trip = (RecordCarTrip) TripFragmentTest.loaded(trips, day).get(0).get(1).getObject();
        assertEquals("Eva Dvorakova", trip.getDriverName());
        assertNotEquals(type, text(detail, R.id.trip_type).getText().toString());
        // A second detail screen is opened through the same helper, and the saved purpose, defect
        // and type must show there.
        FragmentActivity again = detail(trips);
        assertEquals("ORDER-42", text(again, R.id.purpose).getText().toString());
        assertEquals("Flat tyre", text(again, R.id.defect).getText().toString());
        // The type label must equal the name that the current group's journey type manager gives
        // for the reloaded trip's stored type.
        assertEquals(text(again, R.id.trip_type).getText().toString(), eu.melrito.util.AppState.getActualGroup().getJourneyTypeManager().getJourneyType(trip.getType()).getName());
    }
}
