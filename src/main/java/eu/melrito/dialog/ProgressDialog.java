/*
 * Wraps the platform progress dialog in the app's dialog fragment so it is shown and dismissed
 * like the other dialogs.
 */
package eu.melrito.dialog;

import android.app.Dialog;
import android.os.Bundle;

import cz.solledor.nil.dialog.BaseDialog;

import madis.track.R;

/**
 * Indeterminate loading dialog, closed by whoever showed it.
 */
public class ProgressDialog extends BaseDialog {

    public static ProgressDialog newInstance(OnButtonClickListener listener) {
        ProgressDialog frag = new ProgressDialog();
        frag.setArguments(newInstace(listener));
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.progress));
        dialog.setIndeterminate(true);
        // Taps outside do not close it, so the work it covers is not interrupted that way.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
