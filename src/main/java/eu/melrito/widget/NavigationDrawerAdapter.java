/*
 * Feeds drawer rows to a ListView from an in-order list of items. Items are only ever appended, so
 * a position always means the same item. Hidden items stay in the list, cannot be clicked and
 * render as blank views; visible ones render as simple text rows, with an active one highlighted.
 */
package eu.melrito.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.melrito.model.NavigationDrawerItem;

import java.util.ArrayList;

/**
 * Drawer rows; a hidden item keeps its position, so the positions stay those the activity
 * handles, and is drawn as an empty row.
 */
public class NavigationDrawerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavigationDrawerItem> items = new ArrayList<NavigationDrawerItem>();

	public NavigationDrawerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The new item is visible and inactive, per NavigationDrawerItem's defaults.
	 */
	public void addItem(String text) {
		NavigationDrawerItem item = new NavigationDrawerItem();
		item.setText(text);
		addItem(item);
	}

	public void addItem(NavigationDrawerItem item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, which holds because items are never removed or
		// reordered.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A hidden row reports itself disabled, so the list ignores taps on it.
		return items.get(position).isVisible();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigationDrawerItem item = items.get(position);
		if (!item.isVisible()) {
			// A fresh empty View is returned each time; the instanceof check below keeps it from
			// being reused as a text row.
			return new View(context);
		}
		// Only a recycled TextView is reused, so an empty placeholder view passed back is replaced
		// by a newly inflated row.
		TextView row = convertView instanceof TextView ? (TextView) convertView
				: (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		row.setText(item.getText());
		row.setBackgroundColor(item.isActive() ? Color.LTGRAY : Color.TRANSPARENT);
		return row;
	}
}
