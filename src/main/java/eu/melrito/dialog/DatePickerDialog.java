/*
 * Date picker dialog fragment. The start date and dialog id are kept in the arguments so they
 * survive recreation. The chosen date is reported to the listener together with that id.
 */
package eu.melrito.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import cz.solledor.nil.dialog.BaseDialog;
import cz.solledor.nil.dialog.FixedDatePickerDialog;

public class DatePickerDialog extends BaseDialog{

	/**
	 * month follows the platform picker's numbering, where 0 is January. It passes through
	 * unchanged in both directions.
	 */
	public static DatePickerDialog newInstance(final int dialogId, int year, int month, int day, OnButtonClickListener listener){
		Bundle arg = newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putInt("year", year);
		arg.putInt("month", month);
		arg.putInt("day", day);
		
		DatePickerDialog frag = new DatePickerDialog();
		frag.setArguments(arg);
		
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		final int dialogId = arg.getInt("id");
		int year = arg.getInt("year");
		int month = arg.getInt("month");
		int day = arg.getInt("day");
		
		FixedDatePickerDialog dp = new FixedDatePickerDialog(getActivity(), new android.app.DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Without a listener the chosen date is dropped.
				if (listener != null) {
					listener.dialogOnDateSetListener(dialogId, DatePickerDialog.this, year, monthOfYear, dayOfMonth);
				}
			}
		}, year, month, day);
		
		return dp;
	}
}
