/*
 * Shows a message with a single OK button that reports to the listener under the caller's dialog
 * id; the title is optional.
 */
package eu.melrito.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.solledor.nil.dialog.BaseDialog;

import madis.track.R;

/**
 * DialogFrament - Dialog s danou zprávou a OK
 */
public class InfoDialog extends BaseDialog {


	/**
	 * Creates the dialog without a title; onCreateDialog then reads a null title and sets none.
	 */
	public static InfoDialog newInstance(int dialogId, String message, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putString("message", message);
		
		InfoDialog frag = new InfoDialog();
		frag.setArguments(arg);
		return frag;
	}
	
	public static InfoDialog newInstance(int dialogId, String title, String message, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putString("title", title);
		arg.putString("message", message);
		
		InfoDialog frag = new InfoDialog();
		frag.setArguments(arg);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		final int dialogId = arg.getInt("id");

        String title = arg.getString("title");
        String message = arg.getString("message");

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();       
		// OK is placed on the neutral button, so the listener receives
		// DialogInterface.BUTTON_NEUTRAL as which.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	        	 if (listener!=null) {
	        		 listener.dialogOnBtnClickListener(dialogId, InfoDialog.this, which);
	        	 }
	         }
	    });
		
		// Null values are skipped rather than set, so a missing title or message leaves that part
		// out.
		if (title!=null)  {
			alertDialog.setTitle(title);
		}
		
		if (message!=null) 
			alertDialog.setMessage(message);
      
		return alertDialog;
	}

	

}
