package eu.melrito.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cz.solledor.nil.dialog.BaseDialog;

import madis.track.R;

/**
 * Dialog for entering the odometer value.
 */
public class ServiceDialog extends BaseDialog {

    /**
     * Creates a new instance of <code>ServiceDialog</code>.
     *
     * @param totalDistance Last odometer state.
     * @param listener OnButtonClickListener
     * @return New Instace of <code>ServiceDialog</code>.
     */
    public static ServiceDialog newInstance(String totalDistance, OnButtonClickListener listener) {
        // The key must match the one read in onCreateView.
        Bundle arg = newInstace(listener);
        arg.putString("totalDistance", totalDistance);
        ServiceDialog dialog = new ServiceDialog();
        dialog.setArguments(arg);
        return dialog;
    }

    private View rootView;
    private EditText editOdometer;
    private View error;

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.myCoolDialog);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The instance is retained across configuration changes. This is why onDestroyView clears
        // the dismiss listener.
        setRetainInstance(true);

        // Inflate and set the layout for the dialog
        Bundle arg = getArguments();
        // With no attachToRoot argument, the view is attached only if container is non-null. For a
        // dialog, container is null, so the inflated layout itself is returned.
        rootView = inflater.inflate(R.layout.dialog_service, container);

        // Set dialog context
        editOdometer = (EditText) rootView.findViewById(R.id.service_entered_odometer_value);
        Button enterButton = (Button) rootView.findViewById(R.id.service_enter_btn);
        Button cancelButton = (Button) rootView.findViewById(R.id.service_cancel_btn);

        // Set last odometer state
        String lastOdometerState = arg.getString("totalDistance");
        // The field is prefilled, so the empty check below fails only if the user clears it.
        editOdometer.setText(lastOdometerState);

        // Initialize error view
        error = rootView.findViewById(R.id.errors_box);

        // Save button
        enterButton.setOnClickListener(new View.OnClickListener() {

            // When tapped, notify the listener if a value is entered,
            // otherwise show the error box.
            @Override
            public void onClick(View view) {
                // Check
                if (editOdometer.getText() == null || editOdometer.getText().toString().isEmpty()) {
                    // The error box is only shown here and is never hidden again by this class.
                    error.setVisibility(View.VISIBLE);
                } else {
                    // Call listener
                    if (listener != null) {
                        // 32 identifies this dialog to the listener. The dialog stays open after
                        // this call.
                        listener.dialogOnBtnClickListener(32, ServiceDialog.this, Dialog.BUTTON_POSITIVE);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel dismisses directly and never notifies the listener.
                dismiss();
            }
        });
        getDialog().setTitle(getString(R.string.activity_service));

        return rootView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {

        // Clear the dismiss listener of a retained dialog
        if (getDialog() != null && getRetainInstance()) {
            // A retained dialog would otherwise be dismissed while its view is destroyed on
            // rotation, which removes the fragment. Clearing the listener keeps it alive.
            getDialog().setOnDismissListener(null);
        }

        super.onDestroyView();
    }
}
