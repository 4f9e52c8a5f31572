/*
 * Shows a single-choice list built from the given texts with one item pre-checked, and reports
 * each item tap to the listener.
 */
package eu.melrito.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.solledor.nil.dialog.BaseDialog;

/**
 * DialogFrament - Dialog s výběrem položek 
 */
public class ListDialog extends BaseDialog {

	public static ListDialog newInstance(int dialogId, CharSequence[] list, int checkedItem, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putCharSequenceArray("list", list);
		// checkedItem is the zero-based position checked at start; AlertDialog treats -1 as none
		// checked.
		arg.putInt("checkedItem", checkedItem);
		
		ListDialog frag = new ListDialog();
		frag.setArguments(arg);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		final int dialogId = arg.getInt("id");

        CharSequence[] list = arg.getCharSequenceArray("list");

        int checkedItem = arg.getInt("checkedItem");

        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(list, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener!=null) {
                            listener.dialogOnBtnClickListener(dialogId, ListDialog.this, which);
                        }
                    }
                })
                .create();
    }

	

}
