/*
 * Checks that a ConfirmDialog still reports its button to the owning fragment after the activity
 * is recreated. A Listener fragment records the answering dialog's id. The test shows the dialog,
 * recreates the activity and presses the restored dialog's positive button.
 */
package cz.solledor.nil.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cz.solledor.nil.BaseFragment;

import eu.melrito.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    public static class Listener extends BaseFragment {
        /**
         * Static, because recreation replaces the Listener instance and the test holds only the
         * old one.
         */
        static int answered;

        @Override
        public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {
            answered = dialogId;
        }
    }

    @Test
    public void aRecreatedDialogAnswersItsFragment() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Listener listener = new Listener();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, listener).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is tagged with its id so the restored copy can be found after recreation.
        ConfirmDialog.newInstance(19, "Delete?", listener).show(listener.getFragmentManager(), "19");
        shadowOf(Looper.getMainLooper()).idle();

        // Destroys and rebuilds the activity, so the fragment manager restores both fragments from
        // saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("19");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only a restored dialog that still reaches a Listener can set 19.
        assertEquals(19, Listener.answered);
    }
}
