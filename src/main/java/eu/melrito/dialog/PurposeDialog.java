/*
 * Shows a purpose dialog with a description, an optional barcode-reader button and an error box.
 * Its four buttons only report back through the inherited listener, each with dialog id 17 and a
 * code for the button pressed. newInstance puts the camera flag and the description into the
 * Bundle that BaseDialog's newInstace creates for the listener, and onCreateView reads them back.
 * The error array lives in jsonError: onSaveInstanceState saves it wrapped in a
 * SerializableJSONArray, onCreate restores it, and onCreateView redraws it through setError.
 * setError needs the view to exist, because it writes into errors and rootView.
 */
package eu.melrito.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cz.solledor.nil.dialog.BaseDialog;
import cz.solledor.nil.util.SerializableJSONArray;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

/**
 * Fragment that appears in the dialog_purpose.
 */
public class PurposeDialog extends BaseDialog {

    /**
     * Returns a new instance of <code>PurposeDialog</code>.
     *
     * @param cameraAvailble Boolean (indicates if barcode reader option will be shown)
     * @param purposeDescription String
     * @return New Instace of <code>PurposeDialog</code>.
     */
    public static PurposeDialog newInstance(boolean cameraAvailble, String purposeDescription, OnButtonClickListener listener) {
        // newInstace belongs to BaseDialog and returns the argument Bundle it built for the
        // listener. The keys added here must match the ones read in onCreateView.
        Bundle arg = newInstace(listener);
        arg.putBoolean("cameraAvailble", cameraAvailble);
        arg.putString("purposeDescription", purposeDescription);
        PurposeDialog dialog = new PurposeDialog();
        dialog.setArguments(arg);
        return dialog;
    }

    /**
     * Holds the last error array shown. When it is null at view creation, the error box is hidden.
     */
    private JSONArray jsonError;
    private TextView errors;
    /**
     * Kept so that setError can reach errors_box after onCreateView has returned.
     */
    private View rootView;

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The style is applied in onCreate, which runs before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.myCoolDialog);

        // Only a recreated fragment has saved state. An absent key or a null wrapper leaves
        // jsonError null, so no error box is shown.
        if (savedInstanceState != null) {
            SerializableJSONArray arrayJson = (SerializableJSONArray) savedInstanceState.getSerializable("jsonError");
            if (arrayJson != null)
                jsonError = arrayJson.getJSONArray();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // If the wrapper's constructor throws JSONException, the key is not written. On
            // recreation onCreate then finds null and restores no errors.
            outState.putSerializable("jsonError", new SerializableJSONArray(jsonError));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.DialogFragment#onCreateView(android.view. LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_purpose, container, false);

        // Retrieve arguments
        Bundle arg = getArguments();
        // A missing key gives false, so the barcode button keeps the visibility set in the layout.
        boolean cameraAvailble = arg.getBoolean("cameraAvailble");
        String purposeDescription = arg.getString("purposeDescription");

        // Initialize barcode reader button
        if (cameraAvailble) {
            // The button is only ever made visible here. Without a camera it keeps the layout's
            // own visibility, but its click listener below is still attached.
            final Button barcodeReader = (Button) rootView.findViewById(R.id.btn_barcode_reader);
            barcodeReader.setVisibility(View.VISIBLE);
        }

        // Set description
        final TextView descriptionPurpose = (TextView) rootView.findViewById(R.id.description);
        descriptionPurpose.setText(purposeDescription);

        // Action when 'Cancel' is clicked
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Call listener
                if (listener != null) {
                    listener.dialogOnBtnClickListener(17, PurposeDialog.this, Dialog.BUTTON_NEGATIVE);
                }
            }
        });

        // Action when 'Save' is clicked
        rootView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Call listener
                if (listener != null) {
                    listener.dialogOnBtnClickListener(17, PurposeDialog.this, Dialog.BUTTON_POSITIVE);
                }
            }
        });

        // Action when 'Barcode Reader' is clicked
        rootView.findViewById(R.id.btn_barcode_reader).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Call listener
                if (listener != null) {
                    // Cancel and Save pass Dialog button constants, while Barcode and List pass
                    // their own view ids as the which value. The listener tells the four buttons
                    // apart by that one int.
                    listener.dialogOnBtnClickListener(17, PurposeDialog.this, R.id.btn_barcode_reader);
                }
            }
        });

        // Action when 'List' is clicked
        rootView.findViewById(R.id.btn_list).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Call listener
                if (listener != null) {
                    listener.dialogOnBtnClickListener(17, PurposeDialog.this, R.id.btn_list);
                }
            }
        });

        // Initialize errors
        errors = (TextView) rootView.findViewById(R.id.errors);
        // Titles the dialog that hosts this view, using a string resource.
        getDialog().setTitle(R.string.dialog_title_purpose);

        // Restore values
        if (jsonError != null) {
            // Redraws errors after recreation. setError also makes the error box visible again.
            setError(jsonError);
        } else {
            // With no errors, the whole box is removed from the layout rather than left empty.
            rootView.findViewById(R.id.errors_box).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Shows the given errors in the error box.
     * 
     * @param array Array of errors
     */
    public void setError(JSONArray array) {

        // Initialization
        jsonError = array;
        // Clears earlier text first, so a repeated call replaces the old errors instead of adding
        // to them.
        errors.setText("");

        // Display error box
        rootView.findViewById(R.id.errors_box).setVisibility(View.VISIBLE);

        // Show errors in the box
        for (int i = 0; i < array.length(); i++) {
            try {
                // Items are separated by a blank line, and the last item gets no trailing newline.
                // For ["A","B"], the text becomes A, two newlines, then B.
                if (i == (array.length() - 1)) {
                    errors.append(array.getString(i));
                } else {
                    errors.append(array.getString(i) + "\n");
                    errors.append("\n");
                }
            } catch (JSONException e) {
                // An entry that getString rejects is skipped, and the loop continues with the next
                // one.
                e.printStackTrace();
            }
        }
    }

}
