/*
 * Lets the user pick a trip purpose from an expandable list, puts it in the result extra "PURPOSE"
 * and closes itself, so the caller gets it in onActivityResult.
 */
package eu.melrito.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cz.solledor.nil.BaseFragmentActivity;

import eu.melrito.fragments.TripDetailFragment;
import eu.melrito.widget.PurposeAdapter;

import java.util.ArrayList;

import madis.track.R;

/**
 * Predefined purposes come from the app's resources; no history is kept, so that group stays
 * empty. The chosen one is returned with the request code as result code.
 */
public class PurposeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dialog_title_purpose);
		setContentView(R.layout.activity_purpose);
		ArrayList<String[]> purposes = new ArrayList<String[]>();
		purposes.add(getResources().getStringArray(R.array.purposes));
		// Group 1 is an array with no elements rather than null, so it is listed with no children.
		purposes.add(new String[0]);
		final PurposeAdapter adapter = new PurposeAdapter(this, purposes);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		// Only group 0 is expanded up front, so the resource purposes show without an extra tap.
		list.expandGroup(0);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent data = new Intent();
				// The child is cast to String, which relies on the adapter returning the entries
				// of the arrays passed in.
				data.putExtra("PURPOSE", (String) adapter.getChild(groupPosition, childPosition));
				setResult(TripDetailFragment.REQUEST_CODE_PURPOSE, data);
				finish();
				// Returning true marks the click as handled.
				return true;
			}
		});
	}
}
