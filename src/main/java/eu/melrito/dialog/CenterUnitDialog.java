/*
 * Single-choice list dialog. The item labels, preselected index and dialog id travel in the
 * fragment arguments, so they survive recreation. Tapping an item reports the id and the tapped
 * index to the listener.
 */
package eu.melrito.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.solledor.nil.dialog.BaseDialog;

public class CenterUnitDialog extends BaseDialog{

	/**
	 * defaultPosition goes to setSingleChoiceItems as is, where -1 means no item is checked.
	 */
	public static CenterUnitDialog newInstance(final int dialogId, CharSequence[] list, int defaultPosition, OnButtonClickListener listener){
		Bundle arg = newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putCharSequenceArray("list", list);
		arg.putInt("item", defaultPosition);
		
		CenterUnitDialog frag = new CenterUnitDialog();
		frag.setArguments(arg);
		
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		final int dialogId = arg.getInt("id");
		CharSequence[] list = arg.getCharSequenceArray("list");
		int defaultPosition = arg.getInt("item");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(list, defaultPosition, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int position) {
				// A tap does not close the dialog, since there are no buttons. Closing is left to
				// the listener.
				if (listener != null) {
					listener.dialogOnBtnClickListener(dialogId, CenterUnitDialog.this, position);
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		
		return alertDialog;
	}
}
