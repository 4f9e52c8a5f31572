/*
 * Shows a ProgressDialog with the given title and message while work runs. Cancelling it reports
 * -3 to the listener under the dialog id, then finishes the host activity unless that activity is
 * HomeActivity.
 */
package eu.melrito.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.activity.HomeActivity;

/**
 * DialogFrament - Dialog pro zobrazení stavu průběhu
 */
public class ProgressStatusDialog extends BaseDialog {

	/**
	 * Without an id, onCreateDialog and onStart fall back to dialog id 1.
	 */
	public static ProgressStatusDialog newInstance(String title, String message, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		
		ProgressStatusDialog frag = new ProgressStatusDialog();
		
		arg.putString("title", title);
		arg.putString("message", message);

		frag.setArguments(arg);
		
		return frag;
	}
	
	public static ProgressStatusDialog newInstance(int dialogId, String title, String message, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		
		ProgressStatusDialog frag = new ProgressStatusDialog();
		
		arg.putString("title", title);
		arg.putString("message", message);
		arg.putInt("id", dialogId);

		frag.setArguments(arg);
		
		return frag;
	}

	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arg = getArguments();

		final String title = arg.getString("title");
		final String message = arg.getString("message");
		final int dialogId = arg.getInt("id", 1);

		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(false);
		
		// This listener is replaced by the one set next and again in onStart; the last one reports
		// the -3 callback to the listener.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener!=null)
					listener.dialogOnBtnClickListener(dialogId, ProgressStatusDialog.this, -3);
			}
		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				Activity activity = getActivity();
				
				if (activity!=null) {
					if (!activity.getClass().equals(HomeActivity.class))
						activity.finish();
				}
			}
		});
		

		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		Dialog dialog = getDialog();
		// Installed here, once the dialog exists, and again on each start, so this is the cancel
		// listener that fires.
		final int dialogId = getArguments().getInt("id", 1);
		// Outside touches no longer cancel, so cancelling comes from the back key or a cancel
		// call.
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener!=null)
					listener.dialogOnBtnClickListener(dialogId, ProgressStatusDialog.this, -3);
				
				Activity activity = getActivity();
				
				if (activity!=null) {
					// The class is compared exactly, so a subclass of HomeActivity is still
					// finished; any other host activity closes along with the dialog.
					if (!activity.getClass().equals(HomeActivity.class))
						activity.finish();
				}
			}
		});
	}
}
