/*
 * Adapts a list of string arrays to a two-level expandable list, where each array is one group and
 * its strings are that group's children. Group titles come from fixed string resources by
 * position: the first group gets the predefined-purpose title, the second gets the history title,
 * and any other position gets an empty title. A group whose array is empty shows a disabled
 * header.
 */
package eu.melrito.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import madis.track.R;

public class PurposeAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Each entry is one group, and its size and array lengths are read again on every adapter
	 * call.
	 */
	private ArrayList<String[]> predefinedList;

	public PurposeAdapter(Context context, ArrayList<String[]> predefinedList) {
		this.context = context;
		this.predefinedList = predefinedList;
	}

	@Override
	public int getGroupCount() {
		return predefinedList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the length of the group's array, so an empty array gives a group with
		// no children.
		return predefinedList.get(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		String group = "";

		switch (groupPosition) {
		case 0:
			group = context.getString(R.string.purpose_predefined);
			break;
		case 1:
			group = context.getString(R.string.purpose_history);
			break;
		}

		return group;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String[] childs = predefinedList.get(groupPosition);
		return childs[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// A new header is inflated on every call and convertView is ignored, so each group row is
		// built from scratch.
		TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.expendable_purpose_group, null);
		row.setText((String) getGroup(groupPosition));

		if (predefinedList.get(groupPosition).length == 0)
			row.setEnabled(false);

		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(context).inflate(R.layout.expendable_purpose_child, null);
		}

		row.setText((String) getChild(groupPosition, childPosition));

		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
