/*
 * Base list fragment that inflates either a chosen layout or the default list layout and binds the
 * held adapter to the ListView with id list. It forwards item clicks to onListItemClick for
 * subclasses to handle.
 */
package cz.solledor.nil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import madis.track.R;

public class BaseListFragment extends BaseFragment {
	/**
	 * -1 selects R.layout.fragment_list. Call setLayoutId before onCreateView; the chosen layout
	 * needs a ListView with id list.
	 */
	private int layoutId = -1;
	protected ListAdapter listAdapter;
	protected ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView;
		if(layoutId != -1) {
			rootView = inflater.inflate(layoutId, container, false);
		} else {
			rootView = inflater.inflate(R.layout.fragment_list, container, false);
		}
		listView = (ListView) rootView.findViewById(R.id.list);
		if (listAdapter != null) {
			listView.setAdapter(listAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				onListItemClick(listView, view, position, id);
			}
		});
		
		return rootView;
	}
	
	/**
	 * Works before or after the view exists: the adapter is kept, and onCreateView binds it when
	 * the list is created.
	 */
	public void setListAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
		if (listView != null) {
			listView.setAdapter(listAdapter);
		}
	}
	
	public ListView getListView() {
		return listView;
	}
	
	
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Nothing. Overwrite.
	}
	
	public void setLayoutId(int id) {
		layoutId = id;
		
	}
}
