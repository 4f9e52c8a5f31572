/*
 * Keeps journey types keyed by their id and carries them across a Parcel. add stores each type
 * under getId(), so a second type with the same id replaces the first, and getJourneyType returns
 * null for an unknown id. Parceling flattens the map into two parallel lists, keys then values,
 * filled in the same entry order. The Parcel constructor reads them back in that order and pairs
 * them by index.
 */
package eu.melrito.manager;

import android.os.Parcel;
import android.os.Parcelable;

import eu.melrito.model.JourneyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JourneyTypeManager implements Parcelable{
	private HashMap<Integer, JourneyType> journeyTypeList = new HashMap<Integer, JourneyType>();

	public static final Parcelable.Creator<JourneyTypeManager> CREATOR = new Parcelable.Creator<JourneyTypeManager>()
    {
        public JourneyTypeManager createFromParcel(Parcel source)
        {
        	return new JourneyTypeManager(source);
        }
        public JourneyTypeManager[] newArray(int size)
        {
            return new JourneyTypeManager[size];
        }
    };
    
	public JourneyTypeManager(){}
	
	/**
	 * Reads the key list before the value list, mirroring writeToParcel; element i of each list
	 * forms one entry.
	 */
	public JourneyTypeManager(Parcel source) {
		List<Integer> mkey = new ArrayList<Integer>();
		List<JourneyType> mval = new ArrayList<JourneyType>();
		source.readList(mkey, Integer.class.getClassLoader());
		source.readList(mval, JourneyType.class.getClassLoader());
		for(int i = 0; i < mkey.size(); i++) {
			journeyTypeList.put(mkey.get(i), mval.get(i));
		}
	}
	
	/**
	 * Returns the live map, so changes a caller makes to it change this manager.
	 */
	public Map<Integer, JourneyType> getJourneyTypeList(){
		return journeyTypeList;
	}
	
	public void add(JourneyType journeyType) {
		journeyTypeList.put(journeyType.getId(), journeyType);
	}
	
	public JourneyType getJourneyType(Integer jt) {
		return journeyTypeList.get(jt);
	}
	
	@Override
	public String toString()
	{
		return journeyTypeList.toString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if (this.journeyTypeList != null)
		{
			List<Integer> mkey = new ArrayList<Integer>();
			List<JourneyType> mval = new ArrayList<JourneyType>();
			for (Map.Entry<Integer, JourneyType> entry : this.journeyTypeList.entrySet()) {
				mkey.add(entry.getKey());
				mval.add(entry.getValue());
			}
			dest.writeList(mkey);
			dest.writeList(mval);
		}
		
	}
}
