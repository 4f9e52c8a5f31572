/*
 * Lists groups by name in a checked-text row and filters them by a typed text. The adapter holds
 * the full group list and a separate list of groups to show. ArrayFilter builds the show list from
 * the full list, then publishes it and refreshes the view. Counts, items and rows all read the
 * show list.
 */
package eu.melrito.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import eu.melrito.model.Group;
import eu.shared.Util.StringUtil;

import java.util.ArrayList;

import madis.track.R;

public class GroupPreferenceAdapter extends BaseAdapter implements Filterable{

    /**
     * Full list; filtering always searches this one.
     */
    private final ArrayList<Group> groupList;
    /**
     * Starts as the same object as the full list and is replaced by each filter result.
     */
    private ArrayList<Group> showGroupList;
	private LayoutInflater inflater;
	private ArrayFilter filter;
	
	public GroupPreferenceAdapter(Context context, ArrayList<Group> groupList) {
		this.groupList = groupList;
        this.showGroupList = groupList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return showGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return showGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Group g = showGroupList.get(position);
		GroupPreferenceViewHolder holder;
			
		if ( convertView == null ){
			// Inflated without a parent, which is why the InflateParams lint warning is
			// suppressed.
			convertView = inflater.inflate(R.layout.my_checked_textview, null, false);
			holder = new GroupPreferenceViewHolder();
			holder.name = (CheckedTextView) convertView.findViewById(R.id.tv);
			convertView.setTag( holder );
		}else{   
			holder = (GroupPreferenceViewHolder) convertView.getTag();
		}
		
		holder.name.setText(g.getName());

		return convertView;

	}

	
	@Override
    public Filter getFilter(){

	if(filter == null) {
		filter = new ArrayFilter();
	}	

	return filter;
}
	
@SuppressWarnings("unchecked")
private class ArrayFilter extends Filter{
	
	@Override
    protected FilterResults performFiltering( CharSequence constraint ){
			
		FilterResults results = new FilterResults();
		ArrayList<Group> searchedGroupList = new ArrayList<Group>();
	
		// A null or empty query shows all groups.
		if( constraint != null && constraint.length() > 0 ){
		
			// The query is lower-cased and normalized, and each group's normalized text is
			// lower-cased, so matching ignores case; any group whose text contains the query is
			// kept.
			String requery = StringUtil.normalize( constraint.toString().toLowerCase() );
		
			for( Group g: groupList ){
				if( g.getNormalizedText().toLowerCase().contains(requery) ){    
					searchedGroupList.add(g);
				}
			}
		
			results.values = searchedGroupList;
			results.count = searchedGroupList.size();
		
		}else{
			// The full list itself, not a copy, becomes the result, under a lock on that list.
			synchronized ( groupList ){
				results.values = groupList;
				results.count = groupList.size();
			}
		}
	
		return results;
	
	}

	@Override
	protected void publishResults(CharSequence constraint,FilterResults results){
			
		// Runs on the UI thread and swaps the show list that getCount and getView read.
		showGroupList = (ArrayList<Group>) results.values;
		notifyDataSetChanged();
	}
}

static class GroupPreferenceViewHolder{
		CheckedTextView name;
}
	
}
