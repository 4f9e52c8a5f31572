/*
 * Holds one tracked unit's attributes and loads its record lists from the server. The attributes
 * come from two positional JSON arrays: setStaticValues reads the fixed data, and setDynamicValues
 * reads the live values, including the shared LastMeter. The unit moves between Android components
 * as a Parcelable, and the constructor that takes a Parcel reads fields in exactly the order
 * writeToParcel writes them. Each load method builds POST pairs through getPostValuePair, sends
 * them through the given TripFragment and wraps any returned JSONArray in a DayList. toString
 * supplies both the search text and the cached normalized text, and compareTo orders units by
 * title.
 */
package eu.melrito.model.unit;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import cz.solledor.nil.exception.ServerErrorException;

import eu.melrito.fragments.TripFragment;
import eu.melrito.model.Searchable;
import eu.melrito.model.record.DayList;
import eu.melrito.util.Battery;
import eu.melrito.util.RequestData;
import eu.shared.Util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Unit implements Parcelable, Searchable,Comparable<Unit> {
	private Integer id;

    private Integer type;
    private Integer license;
    private String  title;
    private Integer state;
    private Integer time;
    private String  position;
    private Boolean defPoint;
    private Integer speed;
    private Setting setting;
    private LastMeter lastMeter;

    private Option option;
    private Info   info;
    private MeasuringUnit measuringUnit;
    /**
     * Bit mask tested by hasPermission; it is set only through setPermission and the Parcel
     * constructor.
     */
    private int permission;

    /**
     * Selection flag that starts false and travels through the parcel as 1 or 0.
     */
    private Boolean isSelected = false;

    /**
     * Creates setting, lastMeter, info and measuringUnit so that setLastMeter and getBatteryImg
     * have objects to fill or read. option stays null until setOption, and the other boxed fields
     * stay null until the JSON setters run.
     */
    public Unit(Integer id, Integer branchId) {
        this.id = id;
        this.branchId = branchId;
        setting = new Setting();
        lastMeter = new LastMeter();

        info = new Info();
        measuringUnit = new MeasuringUnit();

    }

    /**
     * Built on the first getNormalizedText call and reused afterwards; setPosition does not clear
     * it, so the cached text keeps the position seen at first use.
     */
    private String normalizedText;
    private Integer branchId;
    private String spz;
    private Integer startLicense;
    /**
     * Raw service code from index 13 of the dynamic array; any non-zero value makes hasService
     * true.
     */
    private int service;


    /**
     * Reads five fixed positions: 0 type, 1 license, 2 title, 3 startLicense, 4 spz. A missing or
     * unconvertible entry throws JSONException, and fields assigned before that point keep their
     * new values.
     */
    public void setStaticValues(JSONArray staticAttributes) throws JSONException {
        type = staticAttributes.getInt(0);
        license = staticAttributes.getInt(1);
        title = staticAttributes.getString(2);
        startLicense = staticAttributes.getInt(3);
        spz = staticAttributes.getString(4);
    }

    /**
     * Expects at least 14 entries: indices 0 to 4 are read here, 5 to 12 by setLastMeter, and 13
     * is the service code. defPoint is true only when index 3 is exactly 1; 0, 2 or any other
     * number gives false.
     */
    public void setDynamicValues(JSONArray dynamicAttributes) throws JSONException {
        state      = dynamicAttributes.getInt(0);
        time       = dynamicAttributes.getInt(1);
        position   = dynamicAttributes.getString(2);
        defPoint   = (dynamicAttributes.getInt(3)==1);
        speed      = dynamicAttributes.getInt(4);

        setLastMeter(dynamicAttributes);
        service = dynamicAttributes.getInt(13);
    }

    /**
     * Fills the existing lastMeter object instead of replacing it, so lastMeter must be non-null,
     * which both constructors provide. Indices 5 to 10 are read as strings and 11 and 12 as
     * integer distances.
     */
    public void setLastMeter(JSONArray dynamicAttributes) throws JSONException {
        lastMeter.altitude           = dynamicAttributes.getString(5);
        lastMeter.temperature        = dynamicAttributes.getString(6);
        lastMeter.temperaturePt100   = dynamicAttributes.getString(7);
        lastMeter.pressure           = dynamicAttributes.getString(8);
        lastMeter.light              = dynamicAttributes.getString(9);
        lastMeter.humidity           = dynamicAttributes.getString(10);
        lastMeter.totalDistance      = dynamicAttributes.getInt(11);
        lastMeter.monthDistance      = dynamicAttributes.getInt(12);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order is a contract with Unit(Parcel): both sides must list the same fields in the
	 * same order, so a new field goes into both at the same position. The Integer and Boolean
	 * fields are unboxed here, so they must be non-null by now, which means both JSON setters must
	 * have run.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(branchId);
		dest.writeInt(type);
		dest.writeInt(license);
		dest.writeString(title);
		dest.writeInt(state);
		dest.writeInt(startLicense);
		dest.writeString(spz);
		dest.writeInt(time);
        dest.writeString(position);
        dest.writeInt( (defPoint)? 1:0 );
		dest.writeInt(speed);


        dest.writeParcelable(lastMeter,  flags);
		dest.writeParcelable(setting,    flags);
        dest.writeParcelable(option,     flags);
        dest.writeParcelable(info,       flags);
        dest.writeParcelable(measuringUnit, flags);
        dest.writeInt(permission);
        dest.writeInt(service);
        // Booleans travel as 1 or 0 because the reader maps only 1 back to true.
        dest.writeInt((isSelected)? 1 : 0);

	}

	public Integer getId() {
		return id;
	}

	public Integer getBranchId() {
		return branchId;
	}

	public void setLicense(Integer license) {
		this.license = license;
	}

	public Integer getLicense() {
		return license;
	}

	public String getTitle() {
		return title;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getState() {
		return state;
	}

    public Integer getStartLicense() {
        return startLicense;
    }

	public void setTime(Integer time) {
		this.time = time;
	}

	public Integer getTime() {
		return time;
	}
	
	public void setPosition(String position) {
		this.position = position;
	}
	
	public String getPosition() {
		return position;
	}
	
	public Boolean getDefPoint() {
		return defPoint;
	}
	
	public void setDefPoint(boolean def) {
		this.defPoint = def;
	}
	
	public void setSpeed(Integer speed) {
		this.speed = speed;
	}
	
	public Integer getSpeed() {
		return speed;
	}


    public String getSpz() {
        return spz;
    }

	public LastMeter getLastMeter() {
		return lastMeter;
	}

    public void setOption(Option option) {
        this.option = option;
    }

    public Option getOption() {
        return option;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    public void setMeasuringUnit(MeasuringUnit measuringUnit) {
        this.measuringUnit = measuringUnit;
    }

    public MeasuringUnit getMeasuringUnit() {
        return measuringUnit;
    }

    public boolean hasService() {
    	return !(service==0);
    }

    public int getServiceState() {
    	return service;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
    
    /**
     * True when the static type code is 4; loadTripList then passes mode 2 instead of 1 to
     * DayList.setData.
     */
    public Boolean isTracker() {
      return type==4;
    }

    /**
     * Only state codes 2, 101, 102 and 108 count as moving; any other value returns false.
     */
    public boolean isMoving() {
        return state == 2 || state == 102 || state == 101 || state == 108 ;
    }

    public Drawable getBatteryImg() {
        return Battery.getBattery(info.batteryLevel);
    }
    

	/**
	 * Posts d, e and k to the car trip list. When the request returns null, the empty DayList
	 * built from timeTo is returned, so callers get a non-null object unless an exception
	 * propagates.
	 */
	public DayList loadTripList(long timeFrom, long timeTo, TripFragment tripFragment) throws IOException, JSONException, ServerErrorException {
        DayList dayList = new DayList(timeTo);

        List<NameValuePair> nameValuePair = getPostValuePair(timeFrom, timeTo);
        String url = RequestData.prepareUrl("/cnt/mobile/carTripList", true);
        JSONArray data = tripFragment.executeRequest(url, nameValuePair);
        if (data != null)
            dayList.setData(data, (isTracker()) ? 2 : 1, tripFragment);

        return dayList;
    }

    /**
     * Posts to the tracker trip list and appends g from valid. The DayList mode still follows
     * isTracker, not the endpoint that was called.
     */
    public DayList loadTripList(long timeFrom, long timeTo, boolean valid, TripFragment tripFragment) throws IOException, JSONException, ServerErrorException {
        DayList dayList = new DayList(timeTo);

        List<NameValuePair> nameValuePair = getPostValuePair(timeFrom, timeTo, valid);
        String url = RequestData.prepareUrl("/cnt/mobile/trackerTripList", true);
        JSONArray data = tripFragment.executeRequest(url, nameValuePair);
        if (data != null)
            dayList.setData(data, (isTracker()) ? 2 : 1, tripFragment);

        return dayList;
    }


    /**
     * Parses the notice list with mode 6, whatever the unit type.
     */
    public DayList loadNoticeList(long timeFrom, long timeTo, TripFragment tripFragment) throws IOException, JSONException, ServerErrorException {
        DayList dayList = new DayList(timeTo);

        List<NameValuePair> nameValuePair = getPostValuePair(timeFrom, timeTo);
        String url = RequestData.prepareUrl("/cnt/mobile/noticeList", true);

        JSONArray data =  tripFragment.executeRequest(url, nameValuePair);

        if (data != null)
            dayList.setData(data, 6, tripFragment);

        return dayList;
    }

    /**
     * Appends h with objectId after d, e and k, and parses the result with mode 7.
     */
    public DayList loadInputList(long timeFrom, long timeTo, int objectId, TripFragment tripFragment) throws IOException, JSONException, ServerErrorException {
        DayList dayList = new DayList(timeTo);

        List<NameValuePair> nameValuePair = getPostValuePair(timeFrom, timeTo);
        nameValuePair.add(new BasicNameValuePair("h", String.valueOf(objectId)));
        String url = RequestData.prepareUrl("/cnt/mobile/inputList", true);

        JSONArray data =  tripFragment.executeRequest(url, nameValuePair);

        if (data != null)
            dayList.setData(data, 7, tripFragment);

        return dayList;
    }


	
	/**
	 * Returns a fresh mutable list on each call, so callers may append to it. Example: id 12,
	 * timeFrom 1000 and timeTo 2000 give d=12, e=1000, k=2000. id must be non-null, since toString
	 * is called on it.
	 */
	private List<NameValuePair> getPostValuePair(long timeFrom, long timeTo) {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("d", id.toString()));
        nameValuePair.add(new BasicNameValuePair("e", String.valueOf(timeFrom)));
        nameValuePair.add(new BasicNameValuePair("k", String.valueOf(timeTo)));
        return nameValuePair;
	}

    /**
     * Appends g to the base list: valid true gives g=1, false gives g=0.
     */
    private List<NameValuePair> getPostValuePair(long timeFrom, long timeTo, boolean valid) {
        List<NameValuePair> nameValuePair = getPostValuePair(timeFrom, timeTo);
        nameValuePair.add(new BasicNameValuePair("g", (valid) ? "1" : "0"));

        return nameValuePair;
    }


	/**
	 * Uses String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
	 */
	@Override
	public int compareTo(Unit another) {
		return this.title.compareTo(another.getTitle());
	}

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Boolean isSelected() {
        return isSelected;
    }

    /**
     * Produces title(id) - position: title Van, id 7 and position Main St give "Van(7) - Main St",
     * and a null part prints as null.
     */
    @Override
    public String toString() {
        return title + "("+id+")" + " - " + position;
    }

    /**
     * Bitwise AND with the stored mask, true if any requested bit is set. With permission 5
     * (binary 101), hasPermission(4) and hasPermission(6) are true and hasPermission(2) is false.
     */
    public boolean hasPermission(int permission) {
        return (this.permission&permission)>0;
    }

    /**
     * Only license codes 2 and 3 pass; license must be set, because the comparison unboxes it.
     */
    public boolean isLicenseOk() {
        return (getLicense()==2 || getLicense()==3);
    }

    /**
     * The search text is the whole toString, so a search can match the title, the id or the
     * position.
     */
    @Override
    public String getText() {
        return toString();
    }

    @Override
    public String getNormalizedText() {
        if(normalizedText == null){
            normalizedText =  StringUtil.normalize(toString()).toLowerCase();
        }
        return normalizedText;
    }

    /**
     * Reads in exactly the write order. Each nested object uses its own class loader so that its
     * CREATOR resolves, and a null option written by writeParcelable comes back as null.
     */
    public Unit(Parcel in) {
		id				= in.readInt();
		branchId		= in.readInt();
		type			= in.readInt();
		license		    = in.readInt();
		title			= in.readString();
		state	        = in.readInt();
        startLicense   = in.readInt();
        spz            = in.readString();
		time	        = in.readInt();
        position        = in.readString();
        defPoint        = (in.readInt() == 1);
		speed	        = in.readInt();


        lastMeter = in.readParcelable(LastMeter.class.getClassLoader());
        setting = in.readParcelable(Setting.class.getClassLoader());
        option   = in.readParcelable(Option.class.getClassLoader());
        info = in.readParcelable(Info.class.getClassLoader());
        measuringUnit = in.readParcelable(MeasuringUnit.class.getClassLoader());
        permission = in.readInt();
        service = in.readInt();
        isSelected = (in.readInt()==1);
	}



	/**
	 * Lets Android rebuild single units and arrays of units from a Parcel.
	 */
	public static final Parcelable.Creator<Unit> CREATOR = new Parcelable.Creator<Unit>() {

		@Override
		public Unit createFromParcel(Parcel source) {
			 return new Unit(source);
		}
		
		@Override
		public Unit[] newArray(int size) {
			return new Unit[size];
		}
	};
}
