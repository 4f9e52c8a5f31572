/*
 * Holds a titled list of menu items and, on first request, arranges them into display rows: a
 * header row from the title, narrow items two per row, an odd narrow leftover alone, then each
 * wide item alone. Only the title and items go into a Parcel, while the rows are cached and
 * rebuilt after unparcelling.
 */
package eu.melrito.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import eu.melrito.util.MenuUtil;
import eu.shared.Util.ScreenUtil;

import java.util.ArrayList;

public class MenuItemGroup implements Parcelable {

	private String title;
	private ArrayList<MenuItem> items;
	/**
	 * Cached layout built by initRows on the first getRows call; items added afterwards do not
	 * appear in it.
	 */
	private ArrayList<ArrayList<MenuItem>> rows;

	public MenuItemGroup() {
		this.title = "";
		this.items = new ArrayList<MenuItem>();
	}

	public MenuItemGroup(String title) {
		this.title = title;
		this.items = new ArrayList<MenuItem>();
	}

	/**
	 * Reads the title and then the items, the same order writeToParcel writes them.
	 */
	public MenuItemGroup(Parcel in) {
		title = in.readString();
		items = in.readArrayList(MenuItem.class.getClassLoader());
	}

	public void addItem(MenuItem menuItem) {

		items.add(menuItem);
	}

	public ArrayList<ArrayList<MenuItem>> getRows(Context context) {

		if (rows == null)
			initRows(context);
		return rows;
	}

	public int size() {
		return items.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeList(items);
	}
	
	private void initRows(Context context) {

		rows = new ArrayList<ArrayList<MenuItem>>();
		// This view is never attached to a layout and is used only to measure titles at text size
		// 14.
		TextView textView = new TextView(context);
		textView.setTextSize(14);
		MenuItem even = null;
		ArrayList<MenuItem> normalSizeItems = new ArrayList<MenuItem>();
		ArrayList<MenuItem> doubleSizeItems = new ArrayList<MenuItem>();

		// An item is wide when it is flagged double size or when its title is wider than
		// getMaxTextWidth.
		for (MenuItem item : items) {
			if (item.isDubleSize()) {
				doubleSizeItems.add(item);
			} else {
				if (MenuUtil.getTextWidth(item.getTitle(), textView) > getMaxTextWidth(context)) {
					doubleSizeItems.add(item);
				} else {
					normalSizeItems.add(item);
				}
			}
		}

		// With an odd count the last narrow item is set aside so the rest pair evenly; e.g. five
		// narrow items give rows [1,2] and [3,4], then [5] alone.
		if (normalSizeItems.size() % 2 != 0) {
			even = normalSizeItems.remove(normalSizeItems.size() - 1);
		}

		ArrayList<MenuItem> row = new ArrayList<MenuItem>();
		row.add(new MenuItem(title));
		rows.add(row);

		// normal size items are paired two per row
		row = new ArrayList<MenuItem>();
		int cnt = 0;
		int size = normalSizeItems.size();
		for (MenuItem item : normalSizeItems) {
			row.add(item);
			if (cnt % 2 != 0 || size == cnt + 1) {
				rows.add(row);
				row = new ArrayList<MenuItem>();
			}
			cnt++;
		}
		if (even != null) {
			row = new ArrayList<MenuItem>();
			row.add(even);
			rows.add(row);
		}

		for (MenuItem item : doubleSizeItems) {
			row = new ArrayList<MenuItem>();
			row.add(item);
			rows.add(row);
		}
	}

	/**
	 * Takes the portrait width (display y in landscape, x otherwise), caps it at 450 dp, halves it
	 * and subtracts 68 dp; e.g. a 1080 px portrait width under the cap gives 540 px minus the
	 * pixel value of 68 dp.
	 */
	private int getMaxTextWidth(Context context) {
		int w;
		if (ScreenUtil.isLandScape(context))
			w = ScreenUtil.getDisplaySize(context).y;
		else
			w = ScreenUtil.getDisplaySize(context).x;

		// The dp value is compared and the cap of 450 dp is converted back to pixels.
		if (ScreenUtil.pxToDp(context, w) > 450)
			w = (int) ScreenUtil.dpToPx(context, 450.0);

		return w / 2 - (int) ScreenUtil.dpToPx(context, 68.0);
	}

	public static final Parcelable.Creator<MenuItemGroup> CREATOR = new Parcelable.Creator<MenuItemGroup>() {
		@Override
		public MenuItemGroup createFromParcel(Parcel in) {
			return new MenuItemGroup(in);
		}

		@Override
		public MenuItemGroup[] newArray(int size) {
			return new MenuItemGroup[size];
		}
	};
}
