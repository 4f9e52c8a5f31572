/*
 * Flattens the rows of several menu item groups into one list and draws each row as a header, a
 * single item or a pair of items. Each row holds one or more menu items. A one-item row is either
 * a header or a full-width item, and rows with more items use a two-button layout. Clicking an
 * item sends its tag, along with the dialog and its id, to the listener the menu dialog holds at
 * click time. Rows that do not follow a header are pulled up slightly.
 */
package eu.melrito.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.dialog.MenuDialog;
import eu.melrito.model.MenuItem;
import eu.melrito.model.MenuItemGroup;
import eu.shared.Util.ScreenUtil;

import java.util.ArrayList;

import madis.track.R;

public class MenuAdapter extends BaseAdapter {

	private MenuDialog menuDialog;
	private ArrayList<ArrayList<MenuItem>> rows;
	private Context context;


	public MenuAdapter(MenuDialog dialog, ArrayList<MenuItemGroup> dataItem) {
		this.menuDialog = dialog;
		this.context = dialog.getActivity();


		// Rows are added in group order, so positions run through each group's rows in turn.
		rows = new ArrayList<>();

		for (MenuItemGroup item : dataItem) {
			ArrayList<ArrayList<MenuItem>> listArr = item.getRows(menuDialog.getActivity());
			rows.addAll(listArr);
		}

	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public ArrayList<MenuItem> getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = LayoutInflater.from(this.context);

		View rowView;


		final ArrayList<MenuItem> row = getItem(position);

		// A one-item row is either a header or a single full-width item; any larger row goes to
		// the two-button branch.
		if (row.size() == 1) {
			final MenuItem item = row.get(0);


			// DIALOGGROUP
			if (item.isHeader()) {
				// Dialog group title not there
				if (item.getTitle().isEmpty()) {
					// Headers with an empty title use a separate layout that has no title text.
					rowView = layoutInflater.inflate(R.layout.menu_component_empty_group, parent, false);
				} else {
					rowView = layoutInflater.inflate(R.layout.menu_component_group, parent, false);
					rowView.setVisibility(View.VISIBLE);
					((TextView) rowView.findViewById(R.id.title)).setText(item.getTitle());

				}
			} else
				// CLASSIC SINGLE ITEM
			{
				rowView = layoutInflater.inflate(R.layout.menu_component_item, parent, false);
				((ImageView) rowView.findViewById(R.id.icon)).setImageResource(item.getIconResId());
				((TextView) rowView.findViewById(R.id.title)).setText(item.getTitle());
				// A negative top margin of 2.5 dp pulls a row up against the row above it, but
				// only when that row is not a header.
				if (!isFirstRowInGroup(position)) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, -(int) Math.round(ScreenUtil.dpToPx(context, 2.5)), 0, 0); //substitute parameters for left, top, right, bottom
					rowView.findViewById(R.id.menu_row).setLayoutParams(params);
				}

				// The item's tag is read back as an Integer in the click handler and passed to the
				// listener.
				rowView.setTag(item.getTag());
				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is fetched on each click, so clicks do nothing while the
						// dialog has no listener.
						BaseDialog.OnButtonClickListener listener = menuDialog.getListener();
						if (listener != null) {
							listener.dialogOnBtnClickListener(menuDialog.getDialogId(), menuDialog, (Integer) v.getTag());
						}
					}
				});
			}
		} else {
			// Only the first two items of the row are shown, one on each button.
			rowView = layoutInflater.inflate(R.layout.menu_component_double_item, parent, false);

			final MenuItem item1 = row.get(0);
			((ImageView) rowView.findViewById(R.id.icon)).setImageResource(item1.getIconResId());
			((TextView) rowView.findViewById(R.id.title)).setText(item1.getTitle());
			View btn1 = rowView.findViewById(R.id.menu_btn1);
			btn1.setTag(item1.getTag());
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseDialog.OnButtonClickListener listener = menuDialog.getListener();
					if (listener != null) {
						listener.dialogOnBtnClickListener(menuDialog.getDialogId(), menuDialog, (Integer) v.getTag());
					}
				}
			});

			final MenuItem item2 = row.get(1);
			((ImageView) rowView.findViewById(R.id.icon2)).setImageResource(item2.getIconResId());
			((TextView) rowView.findViewById(R.id.title2)).setText(item2.getTitle());
			View btn2 = rowView.findViewById(R.id.menu_btn2);
			btn2.setTag(item2.getTag());
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseDialog.OnButtonClickListener listener = menuDialog.getListener();
					if (listener != null) {
						listener.dialogOnBtnClickListener(menuDialog.getDialogId(), menuDialog, (Integer) v.getTag());
					}
				}
			});



			// Uses the same overlap rule as single-item rows.
			if (!isFirstRowInGroup(position)) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, -(int) Math.round(ScreenUtil.dpToPx(context, 2.5)), 0, 0); //substitute parameters for left, top, right, bottom
				rowView.findViewById(R.id.menu_row).setLayoutParams(params);
			}

			
		}
		return rowView;
	}

	/**
	 * Position 0 counts as first, and so does any row right after a header. For example, with a
	 * header, an item and another item, the item at position 1 is first and the one at position 2
	 * is not.
	 */
	private boolean isFirstRowInGroup(int position) {
		boolean isFirst = true;
		if (position > 0) {
			final ArrayList<MenuItem> row = getItem(position -1);
			if (row.get(0).isHeader()) {
				isFirst = true;
			} else {
				isFirst =  false;
			}
		}
		return isFirst;
	}

}
