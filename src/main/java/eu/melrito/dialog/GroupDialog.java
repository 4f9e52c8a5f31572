/*
 * Builds a single-choice list of groups from the argument list, with a neutral "more" button and a
 * negative button labelled OK, both reporting to the listener with the caller's dialog id.
 */
package eu.melrito.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.model.Group;
import eu.melrito.widget.GroupPreferenceAdapter;

import java.util.ArrayList;

import madis.track.R;

/**
 * DialogFrament - Dialo pro výběr skupin
 */
public class GroupDialog extends BaseDialog {

	public static GroupDialog newInstance(int dialogId, ArrayList<Group> groupList, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		arg.putInt("id", dialogId);
		arg.putParcelableArrayList("list", groupList);
		
		GroupDialog frag = new GroupDialog();
		frag.setArguments(arg);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		final int dialogId = arg.getInt("id");
		ArrayList<Group> groupList = arg.getParcelableArrayList("list");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item 0 starts checked and no item listener is set, so picking a group reports nothing;
        // only the two buttons reach the listener.
        builder.setSingleChoiceItems(new GroupPreferenceAdapter(getActivity(), groupList), 0, null);

        builder.setNeutralButton(R.string.menu_more, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener!=null)
					listener.dialogOnBtnClickListener(dialogId, GroupDialog.this, which);
			}
		});
		  
        // OK sits on the negative button, so the listener gets DialogInterface.BUTTON_NEGATIVE as
        // which for OK and BUTTON_NEUTRAL for more.
        builder.setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener!=null)
					listener.dialogOnBtnClickListener(dialogId, GroupDialog.this, which);
			}
		});

        return builder.create();
    }


}
