/*
 * Accumulates per-trip-type totals of distance, duration, fuel cost and consumption, taking them
 * from car-trip day records or from other summaries, and renders them as a coloured summary row.
 * Each quantity lives in its own TreeMap keyed by trip type, so adding the same type twice sums
 * into one entry and iteration runs in ascending type order. getView reads the journey types of
 * the current group to colour each per-type figure, showing the overall total in white followed by
 * the per-type breakdown in parentheses. The object crosses components as a Parcelable, and its
 * write and read orders must stay identical.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import eu.melrito.manager.JourneyTypeManager;
import eu.melrito.model.Group;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Formater;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map.Entry;
import java.util.TreeMap;

import madis.track.R;

public class RecordSummary implements Parcelable
{
	/**
	 * Distance per trip type. The four maps use the same trip-type keys, but a type appears in a
	 * map only after a value for it has been added there.
	 */
	private TreeMap<Integer, Double> length = new TreeMap<Integer, Double>();
	private TreeMap<Integer, Integer> duration = new TreeMap<Integer, Integer>();
	private TreeMap<Integer, Double> fuelCosts = new TreeMap<Integer, Double>();
	private TreeMap<Integer, Double> consumption = new TreeMap<Integer, Double>();

	/**
	 * Chooses the total-summary layout over the plain summary layout in getView, and is parceled
	 * as 1 or 0.
	 */
	private Boolean total;

	/**
	 * Reads fields in the order writeToParcel writes them: length, duration, total flag, fuel
	 * costs, consumption. Changing one side alone shifts every later field. The raw TreeMap casts
	 * rely on the maps having been written with writeSerializable.
	 */
	public RecordSummary(Parcel in)
	{
		length = (TreeMap) in.readSerializable();
		duration = (TreeMap) in.readSerializable();
		total = in.readInt() == 1;
		fuelCosts = (TreeMap) in.readSerializable();
		consumption = (TreeMap) in.readSerializable();
	}

	public RecordSummary(Boolean total)
	{
		this.total = total;
	}

	/**
	 * Only record types 1, 8 and 9 are read as a RecordCarTrip, and a null trip object leaves the
	 * summary unchanged. The key is the trip's own type, not the day record's type, so all four
	 * values land under the same key.
	 */
	public void add(DayRecord dayRecord)
	{
		int recordType = dayRecord.getType();

		if (recordType == 1 || recordType == 8 || recordType == 9)
		{
			RecordCarTrip carTrip = (RecordCarTrip) dayRecord.getObject();
			if (carTrip != null)
			{
				addLength(carTrip.getType(), carTrip.getLength());
				addDuration(carTrip.getType(), carTrip.getDuration());
				addFuelCosts(carTrip.getType(), carTrip.getFuelCosts());
				addConsumption(carTrip.getType(), carTrip.getConsumption());
			}
		}
	}

	/**
	 * Merges another summary by adding each of its per-type entries into this one, and ignores a
	 * null summary. Example: this holds length {1: 10.0} and the other holds {1: 2.5, 2: 4.0},
	 * which gives {1: 12.5, 2: 4.0}.
	 */
	public void add(RecordSummary summary)
	{
		if (summary != null)
		{
			TreeMap<Integer, Double> len = summary.getLengthList();
			for (Entry<Integer, Double> entry : len.entrySet())
			{
				addLength(entry.getKey(), entry.getValue());
			}

			TreeMap<Integer, Integer> dur = summary.getDurationList();
			for (Entry<Integer, Integer> entry : dur.entrySet())
			{
				addDuration(entry.getKey(), entry.getValue());
			}

			TreeMap<Integer, Double> consumption = summary.getConsumptionList();
			for (Entry<Integer, Double> entry : consumption.entrySet())
			{
				addConsumption(entry.getKey(), entry.getValue());
			}

			TreeMap<Integer, Double> fuelConsts = summary.getFuelCostsList();
			for (Entry<Integer, Double> entry : fuelConsts.entrySet())
			{
				addFuelCosts(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Adds the value to the running total for the type, creating the entry on first use. Example:
	 * an existing 10.5 plus a new 4.0 stores 14.5. The other three add methods work the same way.
	 */
	private void addLength(Integer tripType, Double length)
	{
		if (this.length.containsKey(tripType))
		{
			length += this.length.get(tripType);
			this.length.remove(tripType);
		}

		this.length.put(tripType, length);
	}

	private void addDuration(Integer tripType, Integer duration)
	{
		if (this.duration.containsKey(tripType))
		{
			duration += this.duration.get(tripType);
			this.duration.remove(tripType);
		}

		this.duration.put(tripType, duration);
	}

	private void addFuelCosts(Integer tripType, double price)
	{
		if (fuelCosts.containsKey(tripType))
		{
			price += fuelCosts.get(tripType);
			fuelCosts.remove(tripType);
		}

		fuelCosts.put(tripType, price);
	}

	private void addConsumption(Integer tripType, double consumption)
	{
		if (this.consumption.containsKey(tripType))
		{
			consumption += this.consumption.get(tripType);
			this.consumption.remove(tripType);
		}

		this.consumption.put(tripType, consumption);
	}

	/**
	 * Returns the internal map itself, so changes made by the caller alter this summary.
	 */
	public TreeMap<Integer, Double> getLengthList()
	{
		return length;
	}

	public TreeMap<Integer, Integer> getDurationList()
	{
		return duration;
	}

	public TreeMap<Integer, Double> getConsumptionList()
	{
		return consumption;
	}

	public TreeMap<Integer, Double> getFuelCostsList()
	{
		return fuelCosts;
	}

	/**
	 * Sums all per-type durations, and an empty map yields 0.
	 */
	public Integer getDuration()
	{
		Integer duration = 0;

		if (this.duration.size() > 0)
		{
			for (Entry<Integer, Integer> entry : this.duration.entrySet())
			{
				duration += entry.getValue();
			}
		}

		return duration;
	}

	public Double getLength()
	{
		Double length = 0.0;

		if (this.length.size() > 0)
		{
			for (Entry<Integer, Double> entry : this.length.entrySet())
			{
				length += entry.getValue();
			}
		}

		// Rounds the sum to one decimal. Example: 12.345 becomes Math.round(123.45) = 123, which
		// is then divided back to 12.3.
		return (double) Math.round(length * 10) / 10;
	}

	/**
	 * Unlike getLength, this sum and getFuelCosts are returned unrounded. The two-decimal rounding
	 * happens only when they are formatted for display.
	 */
	public Double getConsumption()
	{
		Double consumption = 0.0;

		if (this.consumption.size() > 0)
		{
			for (Entry<Integer, Double> entry : this.consumption.entrySet())
			{
				consumption += entry.getValue();
			}
		}

		return consumption;
	}

	public Double getFuelCosts()
	{
		Double fuelCosts = 0.0;

		if (this.fuelCosts.size() > 0)
		{
			for (Entry<Integer, Double> entry : this.fuelCosts.entrySet())
			{
				fuelCosts += entry.getValue();
			}
		}

		return fuelCosts;
	}

	/**
	 * Converts a packed Android colour into six uppercase hex digits for an HTML font tag,
	 * dropping the alpha channel. Example: Color.rgb(255, 128, 0) gives "FF8000".
	 */
	private String colorToHex(Integer color)
	{
		Integer r = Color.red(color);
		Integer g = Color.green(color);
		Integer b = Color.blue(color);

		// two hex digits per channel
		String hex = String.format("%02X%02X%02X", r, g, b);

		return hex.toUpperCase();
	}

	/**
	 * Inflates a fresh view on each call. This matters because the format helpers append to the
	 * TextViews instead of replacing their text, so a view that was already filled would show its
	 * content twice. The colours come from the journey types of the group that AppState reports as
	 * current.
	 */
	public View getView(Context context, Unit unit, View convertView)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view;
		if (total)
		{
			view = inflater.inflate(R.layout.component_trip_item_total_summary, null);
		}
		else
		{
			view = inflater.inflate(R.layout.component_trip_item_summary, null);
		}

		Group group = AppState.getActualGroup();
		view.destroyDrawingCache();
		view.setBackgroundColor(Color.BLACK);
		view.setDrawingCacheBackgroundColor(Color.BLACK);
		TextView length = (TextView) view.findViewById(R.id.summary_length);
		TextView price = (TextView) view.findViewById(R.id.summary_fuel_costs);
		TextView consumption = (TextView) view.findViewById(R.id.summary_consumption);
		TextView duration = (TextView) view.findViewById(R.id.summary_duration);

		formatLength(unit, length, group);
		formatFuelCosts(unit, price, group);
		formatConsumption(unit, consumption, group);
		formatDuration(duration, group);

		return view;
	}

	/**
	 * Writes the rounded total, then, only when it is above zero, a parenthesised breakdown. Each
	 * type's distance is rounded to two decimals and shown in that type's background colour, with
	 * white slashes between entries, and the unit's distance text comes last. Example: {1:
	 * 3.14159, 2: 5.0} prints "8.1 (3.14 / 5.0)" followed by the unit.
	 */
	private void formatLength(Unit unit, TextView view, Group group)
	{
		String disUnit = unit.getMeasuringUnit().distance;
		JourneyTypeManager journeyTypeManager = group.getJourneyTypeManager();
		String color;

		Double l = getLength();
		view.append(Html.fromHtml("<font color='#ffffff'>" + l.toString() + "</font>"));

		if (l > 0)
		{
			// Puts a separator before every entry except the first.
			Boolean addSlash = false;

			view.append(Html.fromHtml("<font color='#ffffff'>&nbsp;(</font>"));

			for (Entry<Integer, Double> entry : length.entrySet())
			{
				if (addSlash)
				{
					view.append(Html.fromHtml("<font color='#ffffff'> / </font>"));
				}

				Integer color1 = journeyTypeManager.getJourneyType(entry.getKey()).getBackgroundColor();
				double len = Math.round(entry.getValue() * 100) / 100.0;
				color = colorToHex(color1);
				view.append(Html.fromHtml("<font color='#" + color+ "'>" + String.valueOf(len) + "</font>"));
				
				addSlash = true;
			}

			view.append(Html.fromHtml("<font color='#ffffff'>) " + disUnit + "</font>"));
		}
	}

	/**
	 * Always writes the breakdown parentheses, even when there are no entries. It uses a fixed '.'
	 * decimal separator with two decimals whatever the locale, so 7.5 becomes "7.50". The currency
	 * symbol comes from the group, for the currency set on the unit.
	 */
	private void formatFuelCosts(Unit unit, TextView view, Group group)
	{
		Boolean addSlash = false;
		String color;

		char sepDecimal = '.';
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(sepDecimal);

		DecimalFormat df = new DecimalFormat("0.00");
		df.setDecimalFormatSymbols(dfs);

		String currencySymbol = group.getCurrencySymbol(unit.getSetting().currency);
		JourneyTypeManager journeyTypeManager = group.getJourneyTypeManager();

		Double costs = getFuelCosts();

		view.append(Html.fromHtml("<font color='#ffffff'>" + df.format(costs) + "</font>"));
		view.append(Html.fromHtml("<font color='#ffffff'>&nbsp;(</font>"));

		for (Entry<Integer, Double> entry : fuelCosts.entrySet())
		{
			if (addSlash)
			{
				view.append(Html.fromHtml("<font color='#ffffff'> / </font>"));
			}

			Integer color1 = journeyTypeManager.getJourneyType(entry.getKey()).getBackgroundColor();
			Double entryCosts = entry.getValue();
			color = colorToHex(color1);
			view.append(Html.fromHtml("<font color='#" + color + "'>" + df.format(entryCosts) + "</font>"));

			addSlash = true;
		}

		view.append(Html.fromHtml("<font color='#ffffff'>) " + currencySymbol + "</font>"));
	}

	/**
	 * Same layout as formatFuelCosts, including the fixed '.' separator and the breakdown written
	 * even when empty, with the unit's volume text as the suffix.
	 */
	private void formatConsumption(Unit unit, TextView view, Group group)
	{
		Boolean addSlash = false;
		String color;
		char sepDecimal = '.';
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(sepDecimal);

		DecimalFormat df = new DecimalFormat("0.00");
		df.setDecimalFormatSymbols(dfs);

		String consumptionSymbol = unit.getMeasuringUnit().volume;
		JourneyTypeManager journeyTypeManager = group.getJourneyTypeManager();
		Double entryConsumption;
		Integer color1;

		Double consumption = getConsumption();

		view.append(Html.fromHtml("<font color='#ffffff'>" + df.format(consumption) + "</font>"));

		view.append(Html.fromHtml("<font color='#ffffff'>&nbsp;(</font>"));

		for (Entry<Integer, Double> entry : this.consumption.entrySet())
		{
			if (addSlash)
			{
				view.append(Html.fromHtml("<font color='#ffffff'> / </font>"));
			}

			color1 = journeyTypeManager.getJourneyType(entry.getKey()).getBackgroundColor();
			entryConsumption = entry.getValue();
			color = colorToHex(color1);

			view.append(Html.fromHtml("<font color='#" + color + "'>" + df.format(entryConsumption) + "</font>"));

			addSlash = true;
		}

		view.append(Html.fromHtml("<font color='#ffffff'>) " + consumptionSymbol + "</font>"));
	}

	/**
	 * Shows the total through Formater.interval. Only when the total is above zero does it add
	 * each type's duration in that type's colour, and no unit suffix is appended.
	 */
	private void formatDuration(TextView view, Group group)
	{
		Integer color1;
		String color;

		Integer d = getDuration();
		JourneyTypeManager journeyTypeManager = group.getJourneyTypeManager();
		view.append(Html.fromHtml("<font color='#ffffff'>" + Formater.interval(d) + "</font>"));

		if (d > 0)
		{
			view.append(Html.fromHtml("<font color='#ffffff'>&nbsp;(</font>"));
			Boolean addSlash = false;

			for (Entry<Integer, Integer> entry : duration.entrySet())
			{
				if (addSlash)
				{
					view.append(Html.fromHtml("<font color='#ffffff'> / </font>"));
				}

				color1 = journeyTypeManager.getJourneyType(entry.getKey()).getBackgroundColor();
				color = colorToHex(color1);
				view.append(Html.fromHtml("<font color='#" + color + "'>" + Formater.interval(entry.getValue()) + "</font>"));
				addSlash = true;
			}

			view.append(Html.fromHtml("<font color='#ffffff'>)</font>"));
		}
	}

	/**
	 * Android's parcel machinery uses this creator to rebuild instances through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<RecordSummary> CREATOR = new Parcelable.Creator<RecordSummary>()
	{
		public RecordSummary createFromParcel(Parcel p)
		{
			return new RecordSummary(p);
		}

		public RecordSummary[] newArray(int size)
		{
			return new RecordSummary[size];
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
		// The write order must match the read order in the Parcel constructor.
		dest.writeSerializable(length);
		dest.writeSerializable(duration);
		dest.writeInt(total ? 1 : 0);
		dest.writeSerializable(fuelCosts);
		dest.writeSerializable(consumption);
	}
}
