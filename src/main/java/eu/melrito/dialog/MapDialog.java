/*
 * Builds an OK/Cancel alert around one checkbox, preset from the stored "map.area" setting; both
 * buttons report to the listener given in newInstance, which decides what to keep.
 */
package eu.melrito.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.util.Configuration;

import madis.track.R;

/**
 * Map settings of the trip map (dialog 29): the areas checkbox; the listener reads it on OK.
 */
public class MapDialog extends BaseDialog {

    public static MapDialog newInstance(OnButtonClickListener listener) {
        MapDialog frag = new MapDialog();
        frag.setArguments(newInstace(listener));
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CheckBox mapArea = new CheckBox(getActivity());
        // The id lets the listener find this checkbox inside the dialog to read its state.
        mapArea.setId(R.id.map_area);
        mapArea.setText(R.string.map_area);
        // An unset "map.area" setting shows the box unchecked.
        mapArea.setChecked(Configuration.getBoolean(getActivity(), "map.area", false));
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener, the buttons only close the dialog and the checkbox state is
                // not read.
                if (listener != null) {
                    listener.dialogOnBtnClickListener(29, MapDialog.this, which);
                }
            }
        };
        // Both buttons share one listener; the which argument tells OK from Cancel.
        return new AlertDialog.Builder(getActivity()).setView(mapArea).setPositiveButton(android.R.string.ok, onClick)
                .setNegativeButton(android.R.string.cancel, onClick).create();
    }
}
