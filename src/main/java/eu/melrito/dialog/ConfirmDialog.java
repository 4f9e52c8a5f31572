/*
 * Yes/no alert dialog that reports the dialog id and the pressed button to the listener. Title and
 * message come from the arguments and each may be absent. For dialog id 2, a five-second countdown
 * rewrites the message every second, then confirms with the positive button and dismisses.
 * Pressing either button or pausing the fragment cancels the countdown.
 */
package eu.melrito.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;

import cz.solledor.nil.dialog.BaseDialog;

import madis.track.R;

public class ConfirmDialog extends BaseDialog{

	/**
	 * Set in onCreateDialog and read in onResume, which runs after it.
	 */
	private int dialogId;
	private CountDownTimer downTimer;
	
	/**
	 * Variant that names the listener by fragment tag instead of passing it.
	 */
	public static ConfirmDialog newInstance(final int dialogId, String title, String message, String listenerFragTag) {
		Bundle arg = newInstace(listenerFragTag);
		arg.putInt("id", dialogId);
		arg.putString("title", title);
		arg.putString("message", message);
		
		ConfirmDialog frag = new ConfirmDialog();
		frag.setArguments(arg);
		
		return frag;
	}
	
	public static ConfirmDialog newInstance(final int dialogId, String message, OnButtonClickListener listener){
		Bundle arg = newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putString("message", message);
		
		ConfirmDialog frag = new ConfirmDialog();
		frag.setArguments(arg);
		
		return frag;
	}

	public static ConfirmDialog newInstance(final int dialogId, String title, String message, OnButtonClickListener listener) {
		Bundle arg = newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putString("title", title);
		arg.putString("message", message);
		
		ConfirmDialog frag = new ConfirmDialog();
		frag.setArguments(arg);
		
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		dialogId = arg.getInt("id");
		String title = arg.getString("title");
		final String message = arg.getString("message");
		
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		
		// 5000 ms total with 1000 ms ticks. Integer division truncates the remaining time, so 3
		// 999 ms shows as 3.
		downTimer = new CountDownTimer(5000, 1000){

			@Override
			public void onTick(long millisUntilFinished) {
				alertDialog.setMessage(message + "\n" + getString(R.string.again_in) + " " + String.valueOf(millisUntilFinished / 1000).concat(getString(R.string.second)));
			}

			@Override
			public void onFinish() {
				// The final message always shows 0, since onTick may not fire at the very end.
				alertDialog.setMessage(message + "\n" + getString(R.string.again_in) + " " + String.valueOf(0).concat(getString(R.string.second)));
				if (listener != null) {
					listener.dialogOnBtnClickListener(dialogId, ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
			
		};
		
		// The listener is told after cancelling, so the countdown cannot confirm a second time.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
			 
			   public void onClick(DialogInterface dialog, int which) {
				   downTimer.cancel();
				   if (listener != null) {
						listener.dialogOnBtnClickListener(dialogId, ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
					}
			   }
		   });
 
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
 
			   public void onClick(DialogInterface dialog, int which) {
				   downTimer.cancel();
				   if (listener != null) {
						listener.dialogOnBtnClickListener(dialogId, ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
					}
			   }
 
		   });

		// Without a title the alert has no title bar, as with the message-only factory.
		if (title != null) {
			alertDialog.setTitle(title);
		}
		
		if(message != null){
			alertDialog.setMessage(message);
		}
		
		return alertDialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the dialog with id 2 confirms itself after the countdown
		if (downTimer != null && dialogId == 2) {
			// start() counts from the full five seconds, so returning from a pause restarts the
			// countdown.
			downTimer.start();
		}
	}
	
	@Override
	public void onPause() {
		if (downTimer != null) {
			// Stops the countdown so it cannot confirm while the dialog is not in front.
			downTimer.cancel();
		}
		super.onPause();
	}
	
}
