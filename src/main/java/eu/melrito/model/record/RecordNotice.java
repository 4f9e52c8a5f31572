/*
 * Holds one notice tied to a trip, parsed from a JSON array row or restored from a Parcel, and
 * renders it as a selectable list row with icon, place, time and description. Each JSON-built
 * notice takes its id from a static counter shared by all instances. The Parcel form carries both
 * the instance id and that counter. Checkbox clicks go to the TripFragment passed at construction,
 * together with the row's group and child positions.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.solledor.nil.widget.CheckBox;

import eu.melrito.BaseNotice;
import eu.melrito.fragments.TripFragment;
import eu.melrito.util.Formater;
import eu.shared.Util.ScreenUtil;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class RecordNotice extends BaseNotice {
	private String position;
	private boolean defined;
	private String description;
	private Double lat;
	private Double lng;
	private int time;
	private TripFragment tripFragment;
	private int id;
	/**
	 * Next id to hand out, shared by every instance; the constructors here only ever raise it.
	 */
	private static int count = 0;

    /**
     * Reads positions 1 to 7, setting the inherited type from position 2. The id is the counter
     * value before the increment, so the first two notices built get 0 and 1.
     */
    public RecordNotice(JSONArray row, TripFragment tripFragment) throws JSONException {
        this.time = row.getInt(1);
		this.type = row.getInt(2);
    	this.position = row.getString(3);
    	this.defined =  row.getInt(4) == 1;
    	this.lat = row.getDouble(5);
    	this.lng = row.getDouble(6);
    	this.description = row.getString(7);
		this.id = count;
		count++;
		this.tripFragment = tripFragment;
    }

	/**
	 * Reads type before time, matching writeToParcel. Reading count back can only raise the shared
	 * static counter for every instance.
	 */
	public RecordNotice(Parcel in) {
		this.type = in.readInt();
		this.time = in.readInt();
		this.position = in.readString();
		this.defined = in.readInt() == 1;
		this.lat = in.readDouble();
		this.lng = in.readDouble();
		this.description = in.readString();
		this.id = in.readInt();
		// This assignment goes to the static field, so unparcelling any notice raises the global
		// counter to at least the writer's value.
		count = Math.max(count, in.readInt());
	}

	@Override
    public int getTime() {
    	return time;
    }
    
	@Override
    public String getPosition() {
    	return position;
    }
    
	@Override
    public Double getLat() {
    	return lat;
    }
    
	@Override
    public Double getLng() {
    	return lng;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeInt(this.time);
		dest.writeString(this.position);
		dest.writeInt(defined ? 1 : 0);
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lng);
		dest.writeString(this.description);
		dest.writeInt(this.id);
		dest.writeInt(this.count);
	}

	public static final Parcelable.Creator<RecordNotice> CREATOR = new Parcelable.Creator<RecordNotice>() {
		public RecordNotice createFromParcel(Parcel in) {
			return new RecordNotice(in);
		}

		public RecordNotice[] newArray(int size) {
			return new RecordNotice[size];
		}
	};

	/**
	 * Unlike the other record rows this takes no Unit. The icon comes from the inherited getIcon.
	 */
	public View getView(final Context context, final boolean selected, final int groupPosition,
						final int childPosition) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.component_notice, null);

        TextView destination = (TextView) view.findViewById(R.id.notice_destination);
        TextView time = (TextView) view.findViewById(R.id.notice_time);
        TextView description = (TextView) view.findViewById(R.id.notice_description);
		ImageView icon = (ImageView) view.findViewById(R.id.notice_icon);

		icon.setImageResource(getIcon());

        final CheckBox checkBox = (CheckBox)view.findViewById(R.id.noticeid);

        // The checkbox value is the counter-based id, so selection is tied to this notice's place
        // in creation order.
        checkBox.setValue(Integer.toString(id));

		checkBox.setOnClickListener(new CheckBox.OnClickListener() {
			@Override
			public void onClick(View view) {
				tripFragment.onTripSelect(view, groupPosition, childPosition);
			}
		});

        checkBox.setChecked(selected);

        // Extend the checkbox touch area to the left
        final View checkBoxParent = (View)checkBox.getParent();
        // Posted so getHitRect runs after layout and returns real bounds before the 35 dp
        // widening.
        checkBoxParent.post(new Runnable() {
            public void run() {

                Rect r = new Rect();
                checkBox.getHitRect(r);
                r.left -= ScreenUtil.dpToPx(context, 35);
                checkBoxParent.setTouchDelegate(new TouchDelegate(r, checkBox));
            }
        });

		destination.setText(position);
        // Uses the two-argument time formatter with a fixed HH:mm pattern, so no unit timezone is
        // applied here.
        time.setText(Formater.time(this.time, "HH:mm"));
        description.setText(this.description);
        
        return view;
    }
}
