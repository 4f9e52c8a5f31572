/*
 * Contract-assign form dialog with cancel, save and barcode-reader buttons. Each button reports
 * the fixed id 35 to the listener. Cancel and save pass BUTTON_NEGATIVE and BUTTON_POSITIVE, and
 * the barcode button passes its view id. The dialog holds a tag text field that the caller can
 * read or fill. It also holds a JSON array of error messages, which is shown in an error box and
 * kept across recreation through the saved state.
 */
package eu.melrito.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cz.solledor.nil.dialog.BaseDialog;
import cz.solledor.nil.util.SerializableJSONArray;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class ContractAssignDialog extends BaseDialog {

    private TextView errors;
    private View rootView;

    private EditText historyTag;

    /**
     * Last errors shown. Restored in onCreate so onCreateView can show them again.
     */
    private JSONArray jsonError;

    public static ContractAssignDialog newInstance(BaseDialog.OnButtonClickListener listener) {
        Bundle arg = newInstace(listener);

        ContractAssignDialog dialog = new ContractAssignDialog();
        dialog.setArguments(arg);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up to API 10 a custom theme is applied. Later versions use the default dialog theme,
        // always without a title.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            setStyle(STYLE_NO_TITLE, R.style.myMapDialog);
        } else {
            setStyle(STYLE_NO_TITLE, 0);
        }

        if (savedInstanceState != null) {
            SerializableJSONArray arrayJson = (SerializableJSONArray) savedInstanceState.getSerializable("jsonError");
            if (arrayJson != null) {
                jsonError = (arrayJson).getJSONArray();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // A JSONException while wrapping the array is only logged, and the rest of the state
            // is still saved.
            outState.putSerializable("jsonError", new SerializableJSONArray(jsonError));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_contract_assign, container, false);

        (rootView.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dialogOnBtnClickListener(35, ContractAssignDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        (rootView.findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dialogOnBtnClickListener(35, ContractAssignDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        (rootView.findViewById(R.id.btn_barcode_reader)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The barcode view id is passed as the which value so the listener can tell it
                    // from the two dialog buttons.
                    listener.dialogOnBtnClickListener(35, ContractAssignDialog.this, R.id.btn_barcode_reader);
                }
            }
        });

        errors = (TextView) rootView.findViewById(R.id.errors);
        historyTag = (EditText) rootView.findViewById(R.id.eTtag);

        // Without errors the error box stays hidden.
        if (jsonError != null) {
            setError(jsonError);
        } else {
            rootView.findViewById(R.id.errors_box).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Has no effect before onCreateView has created the field.
     */
    public void setHistoryTag(String text) {
        if (historyTag != null) {
            historyTag.setText(text);
        }
    }

    public String getHistoryTag() {
        // Returns an empty string while the view does not exist.
        return (historyTag != null) ? historyTag.getText().toString() : "";
    }

    /**
     * Needs onCreateView to have run, since rootView and errors are used directly. Calling it
     * shows the box and replaces any earlier text.
     */
    public void setError(JSONArray array) {
        jsonError = array;
        rootView.findViewById(R.id.errors_box).setVisibility(View.VISIBLE);
        errors.setText("");

        // Entries are separated by a blank line, with nothing after the last one. For example
        // ["a","b"] becomes a, two line breaks, then b. An entry that cannot be read as a string
        // is logged and skipped.
        for (int i = 0; i < array.length(); i++) {
            try {
                if (i == array.length() - 1) {
                    errors.append(array.getString(i));
                } else {
                    errors.append(array.getString(i) + "\n");
                    errors.append("\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
