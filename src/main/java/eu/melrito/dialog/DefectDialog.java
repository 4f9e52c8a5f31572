/*
 * Shows a form for entering a defect: a spinner preselected with the defect type position and a
 * text field with the description, both taken from the fragment arguments. Save and cancel only
 * report to the listener, and the caller can push validation messages back through setError. Those
 * messages are kept in jsonError, written to the saved state and restored in onCreate, so
 * onCreateView can show them again after the fragment is recreated.
 */
package eu.melrito.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cz.solledor.nil.dialog.BaseDialog;
import cz.solledor.nil.util.SerializableJSONArray;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

/** 
 * Dialog pro zadaní závady
 */
public class DefectDialog extends BaseDialog {
	
	/**
	 * Kept after onCreateView so setError can reach the errors box later.
	 */
	private View rootView;
	private TextView errors;
	/**
	 * Last error list shown; null hides the errors box.
	 */
	private JSONArray jsonError;
	
	public static DefectDialog newInstance(int defectType, String defectDescription, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		arg.putInt("defectType", defectType);
		arg.putString("defectDescription", defectDescription);
		
		DefectDialog dialog = new DefectDialog();
		dialog.setArguments(arg);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.myCoolDialog);
		
		if (savedInstanceState!=null) {
			// Unwrapped here, before onCreateView runs, so the view can show the errors again.
			SerializableJSONArray arrayJson = (SerializableJSONArray) savedInstanceState.getSerializable("jsonError");
			if (arrayJson!=null)
				jsonError = arrayJson.getJSONArray();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			outState.putSerializable("jsonError", new SerializableJSONArray(jsonError));
		} catch (JSONException e) {
			// If wrapping fails, the exception is only logged and the errors are not saved.
			e.printStackTrace();
		}
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_defect, container, false);
		
		Bundle arg = getArguments();
		int defectType = arg.getInt("defectType");
		String defectDescription = arg.getString("defectDescription");
		
		Spinner type = (Spinner) rootView.findViewById(R.id.type);
		TextView description = (TextView) rootView.findViewById(R.id.description);
		
		// defectType is a zero-based spinner position; a missing argument reads as 0.
		type.setSelection(defectType);
		description.setText(defectDescription);
		
		rootView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save and cancel both report dialog id 16; the last argument tells them apart.
				if (listener!=null)
					listener.dialogOnBtnClickListener(16, DefectDialog.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
		
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null)
					listener.dialogOnBtnClickListener(16, DefectDialog.this, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		
		getDialog().setTitle(R.string.dialog_title_defect);
		errors = (TextView) rootView.findViewById(R.id.errors);
		
		if (jsonError!=null)
			setError(jsonError);
		else
			rootView.findViewById(R.id.errors_box).setVisibility(View.GONE);
		
		return rootView;
	}
	
	
	/**
	 * Needs the view from onCreateView, since it uses rootView and errors. Entries are joined with
	 * a blank line between them and nothing after the last, so ["A", "B"] becomes "A\n\nB". An
	 * entry that cannot be read as a string is logged and skipped.
	 */
	public void setError(JSONArray array) {
		jsonError = array;
		
		errors.setText("");
		
		rootView.findViewById(R.id.errors_box).setVisibility(View.VISIBLE);
		
		for (int i = 0; i < array.length(); i++) {
			try {
				if (i==array.length()-1) {
					errors.append(array.getString(i));
				}
				else {
					errors.append(array.getString(i)+"\n");
					errors.append("\n");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	
}
