/*
 * Represents a group with an id, a display name, its journey types and its currencies. setName
 * also stores a lowercased, StringUtil-normalized copy, which getNormalizedText returns for the
 * Searchable interface. Currencies sit in two lists kept parallel by index, with the code and
 * symbol of one pair at the same position. The whole state, including the nested
 * JourneyTypeManager, round-trips through a Parcel in one fixed order.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import eu.melrito.manager.JourneyTypeManager;
import eu.shared.Util.StringUtil;

import java.util.ArrayList;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class Group implements Parcelable, Searchable {
	private Integer id;
	private String name;
	private String normalizedName;
	private JourneyTypeManager journeyTypeManager;
	private ArrayList<String> currencyCodeList = new ArrayList<String>();
	private ArrayList<String> currencySymbolList = new ArrayList<String>();
	
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>()
    {
        public Group createFromParcel(Parcel source)
        {
            return new Group(source);
        }
        public Group[] newArray(int size)
        {
            return new Group[size];
        }
    };
    
	/**
	 * Only this constructor creates an empty JourneyTypeManager; the Parcel constructor takes
	 * whatever was written.
	 */
	public Group(){ 
		super();
		journeyTypeManager = new JourneyTypeManager();
	}

	public Group(Parcel source)
	{
		id = source.readInt();
		name = source.readString();
		normalizedName = source.readString();
		journeyTypeManager = source.readParcelable(JourneyTypeManager.class.getClassLoader());		
		source.readStringList(currencyCodeList);
		source.readStringList(currencySymbolList);
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
		this.normalizedName = StringUtil.normalize(name).toLowerCase();
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String getText() {
		return getName();
	}
	
	@Override
	public String getNormalizedText() {
		return normalizedName;
	}
	
	/**
	 * Expects an array of [code, symbol] pairs and appends them, so a second call keeps the
	 * earlier entries. A malformed pair ends the loop, and the pairs read before it are kept.
	 */
	public void setCurrencyList(JSONArray jCurrency) {
		try {
			int lenght = jCurrency.length();
			for (int i = 0; i < lenght; i++) {
				JSONArray currency = jCurrency.getJSONArray(i);
				currencyCodeList.add(currency.getString(0));
				currencySymbolList.add(currency.getString(1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<String> getCurrencyCodeList() {
		return currencyCodeList;
	}

	/**
	 * Looks up the code's index and reads the symbol at that index; an unknown code gives index
	 * -1, so get throws IndexOutOfBoundsException.
	 */
	public String getCurrencySymbol(String currencyCode) {
		return currencySymbolList.get(currencyCodeList.indexOf(currencyCode));
	}
	
	@Override
	public String toString() {
		return name;
	}
		
	public JourneyTypeManager getJourneyTypeManager(){
		return journeyTypeManager;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(normalizedName);
		dest.writeParcelable(journeyTypeManager, 0 /* no flags */);
		dest.writeStringList(currencyCodeList);
		dest.writeStringList(currencySymbolList);
		
	}
}
