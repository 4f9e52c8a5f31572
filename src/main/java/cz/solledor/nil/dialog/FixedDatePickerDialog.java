package cz.solledor.nil.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The platform date picker; it reports the date only when it is confirmed.
 */
public class FixedDatePickerDialog extends DatePickerDialog {

    /**
     * Arguments pass through unchanged; monthOfYear counts from 0.
     */
    public FixedDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
