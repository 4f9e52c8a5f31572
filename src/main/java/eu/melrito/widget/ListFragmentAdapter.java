/*
 * Shows a filterable single-choice list of integer-keyed searchable entries, each drawn as a
 * checked row. The selection is held as a key in selectedId, with -1 meaning no selection. Tapping
 * a row selects its key, or clears the selection if that key is already selected, and then redraws
 * so exactly the matching row is checked. The filter narrows the shown entries from the full list,
 * while selectedId stays unchanged.
 */
package eu.melrito.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import eu.melrito.model.Searchable;
import eu.shared.Util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

import madis.track.R;

public class ListFragmentAdapter extends BaseAdapter implements Filterable {

	private  Context context;
	
	private ArrayList<Map.Entry<Integer,Searchable>> itemList;
    private ArrayList<Map.Entry<Integer,Searchable>> showItemList;
	private ArrayFilter filter;
	/**
	 * Key of the selected entry, or -1 for none; it is compared against entry keys, not positions.
	 */
	private int selectedId = -1;
	
	public ListFragmentAdapter(Context context, ArrayList<Map.Entry<Integer,Searchable>> itemList, int selectedId){
		this.context = context;
		this.itemList = itemList;
        this.showItemList = itemList;
		this.selectedId = selectedId;
	}
	
	@Override
	public int getCount(){	
		return showItemList.size();
	}

	@Override
	public Map.Entry<Integer,Searchable> getItem(int i){
		return showItemList.get(i);
	}

	/**
	 * Returns the selected item. if no item is selected or nothing found to match the <code>selectedId</code> null is returned
	 *
	 * @return the selected item
	 */
	public Map.Entry<Integer,Searchable> getSelectedItem(){
		if(selectedId != -1){
			// Searches only the shown entries, so a selected entry hidden by the current filter
			// gives null.
			for(Map.Entry<Integer,Searchable> e : showItemList){
				if(e.getKey() == selectedId){
					return e;
				}
			}
		}
		return null;
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		if(convertView == null) {
			Holder holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.component_radio_list_row, parent, false);
			holder.checkedTextView = (CheckedTextView) convertView.findViewById( R.id.checkedTextView );
			convertView.setTag( holder );
		}
		
		Holder holder = (Holder) convertView.getTag();
		Map.Entry<Integer,Searchable> item = getItem( position );
		
		holder.checkedTextView.setText( item.getValue().getText() );
		// The entry key is stored on the row's text view so the click listener can read it later.
		holder.checkedTextView.setTag( item.getKey() );
		
		holder.checkedTextView.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick( View v ){
            	
            	// Tapping the selected row clears the selection, and tapping any other row moves
            	// the selection to that row's key.
            	if(selectedId == ((int)v.getTag())){   	
            		selectedId = -1;
            	}else{
            		selectedId = (int)v.getTag();     	
            	}
                notifyDataSetChanged();
            }
		});
		
		// The checked state is set on every bind because recycled rows keep the previous row's
		// state.
		if(item.getKey() == selectedId){
            holder.checkedTextView.setChecked( true );
		}else{
			holder.checkedTextView.setChecked( false );
		}
		
		return convertView;
	}
	
	public class Holder{
	    public CheckedTextView checkedTextView;
	}
	
    @Override
    public Filter getFilter() {
	
		if ( filter == null )
		    filter = new ArrayFilter();
	
		return filter;
    }
	
    private class ArrayFilter extends Filter {
    
    	@SuppressWarnings("unchecked")
    	@Override
	    protected FilterResults performFiltering( CharSequence needle ){

	    	FilterResults results = new FilterResults();
	    	ArrayList<Map.Entry<Integer,Searchable>> searchedList = new ArrayList<>();
	    	// The query is lower-cased and normalized but the entry text is not lower-cased here,
	    	// so matching relies on getNormalizedText's own form. An empty query matches every
	    	// entry.
	    	String search = StringUtil.normalize( needle.toString().toLowerCase() );
	    	
	    	for(Map.Entry<Integer,Searchable> e: itemList ){
	    		if( e.getValue().getNormalizedText().contains( search )){    
	    			searchedList.add( e );
	    		}                    	
	    	}

	    	results.values = searchedList;
	    	results.count = searchedList.size();     	

	    	return results;
    	}
    	
    	@SuppressWarnings("unchecked")
    	@Override
    	protected void publishResults(CharSequence constraint, FilterResults results) {
    		// Replaces the shown entries on the UI thread; the full list is never changed.
    		showItemList = (ArrayList<Map.Entry<Integer, Searchable>>) results.values;
    		notifyDataSetChanged();
    	}
    }
}
