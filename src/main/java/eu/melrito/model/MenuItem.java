/*
 * Describes one menu entry, either a header or a selectable item with an icon and a tag. The
 * single-argument constructor builds a header, which is always double size with tag 0 and
 * iconResId left at 0. The other constructors build non-header items, which are double size only
 * when asked. Parcels carry the fields as ints and a string, with booleans stored as 1 or 0.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItem implements Parcelable {
	private int tag;
	private int iconResId;
	private String title;
	private boolean isDoubleSize;
	private boolean isHeader;
	
	public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>()
			{
		public MenuItem createFromParcel(Parcel source) { return new MenuItem(source); }
		public MenuItem[] newArray(int size) { return new MenuItem[size]; }
			};

	/**
	 * Reads in the order writeToParcel writes: icon, title, double-size flag, header flag, tag.
	 */
	public MenuItem(Parcel source){
		iconResId = source.readInt();
		title = source.readString();
		isDoubleSize = source.readInt() == 1;
		isHeader = source.readInt() == 1;
		tag = source.readInt();
	}
	
	public MenuItem(String title) {
		this.title = title;
		this.isDoubleSize = true;
		this.isHeader = true;
		this.tag = 0;
	}
	
	public MenuItem(int iconResId, String title, int tag) {
		this.iconResId = iconResId;
		this.title = title;
		this.isDoubleSize = false;
		this.isHeader = false;
		this.tag = tag;
	}
	public MenuItem(int iconResId, String title, int tag, boolean isDoubleSize) {
		this.iconResId = iconResId;
		this.title = title;
		this.isDoubleSize = isDoubleSize;
		this.isHeader = false;
		this.tag = tag;
	}
	
	public boolean isDubleSize() {
		return isDoubleSize;
	}
	
	public int getIconResId() {
		return iconResId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public boolean isHeader() {
		return isHeader;
	}
	
	public int getTag() {
		return tag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iconResId);
		dest.writeString(title);
		dest.writeInt(isDoubleSize ? 1 : 0);
		dest.writeInt(isHeader ? 1 : 0);
		dest.writeInt(tag);
	}
}
