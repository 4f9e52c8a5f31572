/*
 * Holds a time span and a list of tracker events parsed from a JSON array, and carries them across
 * components as a Parcelable. It renders them as a list row that shows the span, the number of
 * events and an SOS icon when any event has type 3.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melrito.model.TrackerEvent;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;

import java.util.ArrayList;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class RecordTrackerEvents implements Parcelable
{
	private Integer timeFrom;
	private Integer timeTo;
	private ArrayList<TrackerEvent> eventList;

	/**
	 * Expects data[1] and data[2] to be the start and end times and data[3] to be an array of
	 * per-event arrays, each passed to TrackerEvent. data[0] is not read. A missing or mistyped
	 * index throws JSONException.
	 */
	public RecordTrackerEvents(JSONArray data) throws JSONException
	{
		eventList = new ArrayList<TrackerEvent>();

		timeFrom = data.getInt(1);
		timeTo = data.getInt(2);

		JSONArray eventData = data.getJSONArray(3);
		int length = eventData.length();
		for (int i = 0; i < length; i++)
		{
			TrackerEvent event = new TrackerEvent(eventData.getJSONArray(i));
			eventList.add(event);
		}
	}

	/**
	 * Reads in the order writeToParcel writes: start time, end time, event list.
	 */
	public RecordTrackerEvents(Parcel in)
	{
		timeFrom = in.readInt();
		timeTo = in.readInt();
		eventList = in.readArrayList(TrackerEvent.class.getClassLoader());
	}

	public ArrayList<TrackerEvent> getEvents()
	{
		return eventList;
	}

	public static final Parcelable.Creator<RecordTrackerEvents> CREATOR = new Parcelable.Creator<RecordTrackerEvents>()
	{
		public RecordTrackerEvents createFromParcel(Parcel p)
		{
			return new RecordTrackerEvents(p);
		}

		public RecordTrackerEvents[] newArray(int size)
		{
			return new RecordTrackerEvents[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(timeFrom);
		dest.writeInt(timeTo);
		dest.writeList(eventList);
	}

	/**
	 * Stops at the first match, and an empty list yields false.
	 */
	private boolean containSos()
	{
		boolean contn = false;
		for (TrackerEvent event : eventList)
		{
			// event type 3 is SOS
			if (event.getType() == 3)
			{
				contn = true;
				break;
			}
		}

		return contn;
	}

	public View getView(Context context, Unit unit, View convertView)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.component_trip_item_tracker_events, null);
		TextView timeFromView = (TextView) view.findViewById(R.id.time_from);
		TextView timeToView = (TextView) view.findViewById(R.id.time_to);
		TextView cntView = (TextView) view.findViewById(R.id.count);

		ImageView sosView = (ImageView) view.findViewById(R.id.sos);
		
        // Compares intValue() rather than the Integer objects, because == on boxed values tests
        // identity. With no end time, or an end equal to the start, only the start time is shown,
        // placed in the end-time field, and the start field is not set.
        if (timeTo != null && timeFrom.intValue() != timeTo.intValue())
        {
            timeFromView.setText(Formater.time(timeFrom, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
            timeToView.setText(Formater.time(timeTo, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
        }
        else
        {
        	timeToView.setText(Formater.time(timeFrom, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
        }
        
        cntView.setText(String.valueOf(eventList.size()));
        
        // When no event matches, the SOS icon is set to GONE, so it takes no space in the row.
        if (containSos())
        {
            sosView.setVisibility(View.VISIBLE);
        }
        else
        {
            sosView.setVisibility(View.GONE);
        }
        
		
		return view;
	}
}
